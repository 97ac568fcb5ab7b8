/*
 * Runs an Android service that keeps one low-priority background worker thread for each kind of
 * job, and a repeating alarm that queues an SD-card check. Every worker is held in a static field
 * and reached through a pair of static methods. The initial method creates the thread, or replaces
 * it if it has terminated. The queue method hands an item to the worker class's static enQueue,
 * makes sure a live thread exists, then calls notify on that thread under its monitor. onCreate
 * registers an inner receiver and sets a one-shot RTC_WAKEUP alarm. Each time the alarm fires, the
 * receiver queues the check and sets the alarm again.
 */
package com.solrino.curve.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.solrino.curve.global.D;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.residentthread.AddFBUserDataResident;
import com.solrino.curve.residentthread.CheckSDCardResident;
import com.solrino.curve.residentthread.DoneTripResident;
import com.solrino.curve.residentthread.DupCheckResident;
import com.solrino.curve.residentthread.FriendRankResident;
import com.solrino.curve.residentthread.MyUserProfileResident;
import com.solrino.curve.residentthread.NewScoreResident;
import com.solrino.curve.residentthread.Others_Badge_Resident;
import com.solrino.curve.residentthread.Others_Profile_Resident;
import com.solrino.curve.residentthread.StoreScoreResident;
import com.solrino.curve.residentthread.UpdateUserTokenResident;
import com.solrino.curve.residentthread.UserBadgeInfoResident;
import com.solrino.curve.residentthread.UserInTotalRankWorldResident;
import com.solrino.curve.residentthread.WeeklyRankResident;
import com.solrino.curve.residentthread.WinBadgeResident;
import com.solrino.curve.residentthread.WorldRankListResident;
import com.solrino.curve.residentthread.WorldRankMapResident;

public class DrivingCurveService extends Service {
	
	/**
	 * Static slots shared by all service instances and all callers, one per worker kind. A slot is
	 * null until its initial method first runs, and it is swapped for a fresh object whenever the
	 * stored thread has reached TERMINATED.
	 */
	private static DupCheckResident dupcheckResident = null;
	private static UpdateUserTokenResident updateUserTokenResident = null;
	private static AddFBUserDataResident addfbuserdataResident = null;
	private static WeeklyRankResident weeklyRankResident = null;
	private static MyUserProfileResident userProfileResident = null;
	private static Others_Profile_Resident others_profile_resident = null;
	private static Others_Badge_Resident others_badge_resident = null;
	private static NewScoreResident newScoreResident = null;
	private static DoneTripResident doneTripResident = null;
	private static StoreScoreResident storescoreResident = null;
	private static WinBadgeResident winbadgeResident = null;
	private static UserBadgeInfoResident userbadgeinfoResident = null;
	private static FriendRankResident friendRankResident = null;
	private static WorldRankMapResident worldRankMapResident = null;
	private static WorldRankListResident worldRankListResident = null;
	private static UserInTotalRankWorldResident userInTotalRankWorldResident = null;
	private static CheckSDCardResident checkSDCardResident = null;
	
	/**
	 * Prefix for the L.d messages written by the lifecycle methods.
	 */
	String name=DrivingCurveService.class.getSimpleName();
	/**
	 * The IntentFilter in onCreate and every Intent wrapped in the alarm's PendingIntent use this
	 * action string. If the two ever differ, the alarm fires but this receiver never gets it.
	 */
	String ALARM_NAME=DrivingCurveService.class.getSimpleName() + "AlarmManagerBroadcastReceiver";
	
	/**
	 * Belongs to the service instance, not the class. Null means nothing is registered, and
	 * onDestroy sets it back to null after unregistering.
	 */
	private AlarmManagerBroadcastReceiver mAlarmManagerBroadcastReceiver=null;
	
	/**
	 * Three cases. A null slot gets a new worker, passed to T.startThread with MIN_PRIORITY. A
	 * TERMINATED worker is joined and replaced. Any other state (NEW, RUNNABLE, WAITING, BLOCKED)
	 * is left alone, so a live worker is never duplicated. The later pairs repeat this pattern,
	 * differing only in the worker class.
	 */
	public static void initialCheckSDCardResident(){
		try{
			if(checkSDCardResident==null){
				checkSDCardResident=new CheckSDCardResident();
				T.startThread(checkSDCardResident,Thread.MIN_PRIORITY);
			}else if(checkSDCardResident.getState()==Thread.State.TERMINATED){
				// join on a thread that has already terminated returns at once. The fresh instance
				// is needed because a Java Thread cannot be started a second time.
				checkSDCardResident.join();
				checkSDCardResident=new CheckSDCardResident();
				T.startThread(checkSDCardResident,Thread.MIN_PRIORITY);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	/**
	 * The order is enqueue, then ensure a thread, then notify. The item is in the queue before the
	 * worker is woken, and initialCheckSDCardResident runs first so the synchronized block below
	 * has a non-null monitor in the usual case.
	 */
	public static void queueCheckSDCardResident(Long time){
		CheckSDCardResident.enQueue(time);
		initialCheckSDCardResident();
		// Object.notify throws IllegalMonitorStateException unless the caller holds the object's
		// monitor, hence the synchronized block on the worker itself. If the worker is not waiting
		// at that moment, the notify wakes nobody.
		synchronized(checkSDCardResident){
			checkSDCardResident.notify();
		}
	}
	
	/**
	 * Same create-or-replace logic as initialCheckSDCardResident, applied to the DupCheckResident
	 * slot.
	 */
	public static void initialDupCheckResident(){
		try{
			if(dupcheckResident==null){
				dupcheckResident=new DupCheckResident();
				T.startThread(dupcheckResident,Thread.MIN_PRIORITY);
			}else if(dupcheckResident.getState()==Thread.State.TERMINATED){
				dupcheckResident.join();
				dupcheckResident=new DupCheckResident();
				T.startThread(dupcheckResident,Thread.MIN_PRIORITY);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	/**
	 * Takes a String command, whereas the SD-card, ranking and profile queues take a Long time.
	 * The value goes unchanged to the static DupCheckResident.enQueue.
	 */
	public static void queueDupCheckResident(String command){
		DupCheckResident.enQueue(command);
		initialDupCheckResident();
		synchronized(dupcheckResident){
			dupcheckResident.notify();
		}
	}
	
	/**
	 * Same create-or-replace logic, for the token-update worker slot.
	 */
	public static void initialUpdateUserTokenResident(){
		try{
			if(updateUserTokenResident==null){
				updateUserTokenResident=new UpdateUserTokenResident();
				T.startThread(updateUserTokenResident,Thread.MIN_PRIORITY);
			}else if(updateUserTokenResident.getState()==Thread.State.TERMINATED){
				updateUserTokenResident.join();
				updateUserTokenResident=new UpdateUserTokenResident();
				T.startThread(updateUserTokenResident,Thread.MIN_PRIORITY);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	/**
	 * The enqueue, ensure, notify order here matches queueCheckSDCardResident.
	 */
	public static void queueUpdateUserTokenResident(String command){
		UpdateUserTokenResident.enQueue(command);
		initialUpdateUserTokenResident();
		synchronized(updateUserTokenResident){
			updateUserTokenResident.notify();
		}
	}
	
	/**
	 * Same create-or-replace logic, for the AddFBUserDataResident slot.
	 */
	public static void initialaddFBUserDataResident(){
		try{
			if(addfbuserdataResident==null){
				addfbuserdataResident=new AddFBUserDataResident();
				T.startThread(addfbuserdataResident,Thread.MIN_PRIORITY);
			}else if(addfbuserdataResident.getState()==Thread.State.TERMINATED){
				addfbuserdataResident.join();
				addfbuserdataResident=new AddFBUserDataResident();
				T.startThread(addfbuserdataResident,Thread.MIN_PRIORITY);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	public static void queueaddFBUserDataResident(String command){
		AddFBUserDataResident.enQueue(command);
		initialaddFBUserDataResident();
		synchronized(addfbuserdataResident){
			addfbuserdataResident.notify();
		}
	}
	
	/**
	 * Same create-or-replace logic, for the weekly-rank worker.
	 */
	public static void initialWeeklyRankResident(){
		try{
			if(weeklyRankResident==null){
				weeklyRankResident=new WeeklyRankResident();
				T.startThread(weeklyRankResident,Thread.MIN_PRIORITY);
			}else if(weeklyRankResident.getState()==Thread.State.TERMINATED){
				weeklyRankResident.join();
				weeklyRankResident=new WeeklyRankResident();
				T.startThread(weeklyRankResident,Thread.MIN_PRIORITY);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	/**
	 * Takes a Long time, like the other ranking queues, and passes it unchanged to
	 * WeeklyRankResident.enQueue.
	 */
	public static void queueWeeklyRankResident(Long time){
		WeeklyRankResident.enQueue(time);
		initialWeeklyRankResident();
		synchronized(weeklyRankResident){
			weeklyRankResident.notify();
		}
	}
	
	/**
	 * The slot is named userProfileResident but holds a MyUserProfileResident.
	 */
	public static void initialUserProfileResident(){
		try{
			if(userProfileResident==null){
				userProfileResident=new MyUserProfileResident();
				T.startThread(userProfileResident,Thread.MIN_PRIORITY);
			}else if(userProfileResident.getState()==Thread.State.TERMINATED){
				userProfileResident.join();
				userProfileResident=new MyUserProfileResident();
				T.startThread(userProfileResident,Thread.MIN_PRIORITY);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	public static void queueUserProfileResident(Long time){
		MyUserProfileResident.enQueue(time);
		initialUserProfileResident();
		synchronized(userProfileResident){
			userProfileResident.notify();
		}
	}
	
	/**
	 * Same create-or-replace logic, for the Others_Profile_Resident slot.
	 */
	public static void initialOthersProfileResident(){
		try{
			if(others_profile_resident==null){
				others_profile_resident=new Others_Profile_Resident();
				T.startThread(others_profile_resident,Thread.MIN_PRIORITY);
			}else if(others_profile_resident.getState()==Thread.State.TERMINATED){
				others_profile_resident.join();
				others_profile_resident=new Others_Profile_Resident();
				T.startThread(others_profile_resident,Thread.MIN_PRIORITY);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	public static void queueOthersProfileResident(Long time){
		Others_Profile_Resident.enQueue(time);
		initialOthersProfileResident();
		synchronized(others_profile_resident){
			others_profile_resident.notify();
		}
	}
	
	/**
	 * Same create-or-replace logic, for the Others_Badge_Resident slot.
	 */
	public static void initialOthersBadgeResident(){
		try{
			if(others_badge_resident==null){
				others_badge_resident=new Others_Badge_Resident();
				T.startThread(others_badge_resident,Thread.MIN_PRIORITY);
			}else if(others_badge_resident.getState()==Thread.State.TERMINATED){
				others_badge_resident.join();
				others_badge_resident=new Others_Badge_Resident();
				T.startThread(others_badge_resident,Thread.MIN_PRIORITY);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	public static void queueOthersBadgeResident(Long time){
		Others_Badge_Resident.enQueue(time);
		initialOthersBadgeResident();
		synchronized(others_badge_resident){
			others_badge_resident.notify();
		}
	}
	
	/**
	 * Same create-or-replace logic, for the NewScoreResident slot.
	 */
	public static void initialNewScoreResident(){
		try{
			if(newScoreResident==null){
				newScoreResident=new NewScoreResident();
				T.startThread(newScoreResident,Thread.MIN_PRIORITY);
			}else if(newScoreResident.getState()==Thread.State.TERMINATED){
				newScoreResident.join();
				newScoreResident=new NewScoreResident();
				T.startThread(newScoreResident,Thread.MIN_PRIORITY);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	/**
	 * Takes a String command, passed unchanged to NewScoreResident.enQueue before the worker is
	 * ensured and woken.
	 */
	public static void queueNewScoreResident(String command){
		NewScoreResident.enQueue(command);
		initialNewScoreResident();
		synchronized(newScoreResident){
			newScoreResident.notify();
		}
	}
	
	/**
	 * Same create-or-replace logic, for the DoneTripResident slot.
	 */
	public static void initialDoneTripResident(){
		try{
			if(doneTripResident==null){
				doneTripResident=new DoneTripResident();
				T.startThread(doneTripResident,Thread.MIN_PRIORITY);
			}else if(doneTripResident.getState()==Thread.State.TERMINATED){
				doneTripResident.join();
				doneTripResident=new DoneTripResident();
				T.startThread(doneTripResident,Thread.MIN_PRIORITY);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	public static void queueDoneTripResident(String command){
		DoneTripResident.enQueue(command);
		initialDoneTripResident();
		synchronized(doneTripResident){
			doneTripResident.notify();
		}
	}
	
	/**
	 * Same create-or-replace logic, for the StoreScoreResident slot.
	 */
	public static void initialStoreScoreResident(){
		try{
			if(storescoreResident==null){
				storescoreResident=new StoreScoreResident();
				T.startThread(storescoreResident,Thread.MIN_PRIORITY);
			}else if(storescoreResident.getState()==Thread.State.TERMINATED){
				storescoreResident.join();
				storescoreResident=new StoreScoreResident();
				T.startThread(storescoreResident,Thread.MIN_PRIORITY);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	public static void queueStoreScoreResident(String command){
		StoreScoreResident.enQueue(command);
		initialStoreScoreResident();
		synchronized(storescoreResident){
			storescoreResident.notify();
		}
	}
	
	/**
	 * Same create-or-replace logic, for the WinBadgeResident slot.
	 */
	public static void initialWinBadgeResident(){
		try{
			if(winbadgeResident==null){
				winbadgeResident=new WinBadgeResident();
				T.startThread(winbadgeResident,Thread.MIN_PRIORITY);
			}else if(winbadgeResident.getState()==Thread.State.TERMINATED){
				winbadgeResident.join();
				winbadgeResident=new WinBadgeResident();
				T.startThread(winbadgeResident,Thread.MIN_PRIORITY);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	public static void queueWinBadgeResident(String command){
		WinBadgeResident.enQueue(command);
		initialWinBadgeResident();
		synchronized(winbadgeResident){
			winbadgeResident.notify();
		}
	}
	
	/**
	 * Same create-or-replace logic, for the UserBadgeInfoResident slot.
	 */
	public static void initialUserBadgeInfoResident(){
		try{
			if(userbadgeinfoResident==null){
				userbadgeinfoResident=new UserBadgeInfoResident();
				T.startThread(userbadgeinfoResident,Thread.MIN_PRIORITY);
			}else if(userbadgeinfoResident.getState()==Thread.State.TERMINATED){
				userbadgeinfoResident.join();
				userbadgeinfoResident=new UserBadgeInfoResident();
				T.startThread(userbadgeinfoResident,Thread.MIN_PRIORITY);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	public static void queueUserBadgeInfoResident(String command){
		UserBadgeInfoResident.enQueue(command);
		initialUserBadgeInfoResident();
		synchronized(userbadgeinfoResident){
			userbadgeinfoResident.notify();
		}
	}
	
	/**
	 * Same create-or-replace logic, for the FriendRankResident slot.
	 */
	public static void initialfriendRankResident(){
		try{
			if(friendRankResident==null){
				friendRankResident=new FriendRankResident();
				T.startThread(friendRankResident,Thread.MIN_PRIORITY);
			}else if(friendRankResident.getState()==Thread.State.TERMINATED){
				friendRankResident.join();
				friendRankResident=new FriendRankResident();
				T.startThread(friendRankResident,Thread.MIN_PRIORITY);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	public static void queuefriendRankResident(Long time){
		FriendRankResident.enQueue(time);
		initialfriendRankResident();
		synchronized(friendRankResident){
			friendRankResident.notify();
		}
	}
	
	/**
	 * Same create-or-replace logic, for the WorldRankMapResident slot.
	 */
	public static void initialWorldRankMapResident(){
		try{
			if(worldRankMapResident==null){
				worldRankMapResident=new WorldRankMapResident();
				T.startThread(worldRankMapResident,Thread.MIN_PRIORITY);
			}else if(worldRankMapResident.getState()==Thread.State.TERMINATED){
				worldRankMapResident.join();
				worldRankMapResident=new WorldRankMapResident();
				T.startThread(worldRankMapResident,Thread.MIN_PRIORITY);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	public static void queueWorldRankMapResident(Long time){
		WorldRankMapResident.enQueue(time);
		initialWorldRankMapResident();
		synchronized(worldRankMapResident){
			worldRankMapResident.notify();
		}
	}
	
	/**
	 * Same create-or-replace logic, for the WorldRankListResident slot.
	 */
	public static void initialWorldRankListResident(){
		try{
			if(worldRankListResident==null){
				worldRankListResident=new WorldRankListResident();
				T.startThread(worldRankListResident,Thread.MIN_PRIORITY);
			}else if(worldRankListResident.getState()==Thread.State.TERMINATED){
				worldRankListResident.join();
				worldRankListResident=new WorldRankListResident();
				T.startThread(worldRankListResident,Thread.MIN_PRIORITY);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	public static void queueWorldRankListResident(Long time){
		WorldRankListResident.enQueue(time);
		initialWorldRankListResident();
		synchronized(worldRankListResident){
			worldRankListResident.notify();
		}
	}
	
	/**
	 * Same create-or-replace logic, for the UserInTotalRankWorldResident slot.
	 */
	public static void initialUserInTotalRankWorldResident(){
		try{
			if(userInTotalRankWorldResident==null){
				userInTotalRankWorldResident=new UserInTotalRankWorldResident();
				T.startThread(userInTotalRankWorldResident,Thread.MIN_PRIORITY);
			}else if(userInTotalRankWorldResident.getState()==Thread.State.TERMINATED){
				userInTotalRankWorldResident.join();
				userInTotalRankWorldResident=new UserInTotalRankWorldResident();
				T.startThread(userInTotalRankWorldResident,Thread.MIN_PRIORITY);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	/**
	 * The last queue pair. Like the others, it depends only on static state, so it can be called
	 * whether or not the service is running.
	 */
	public static void queueUserInTotalRankWorldResident(Long time){
		UserInTotalRankWorldResident.enQueue(time);
		initialUserInTotalRankWorldResident();
		synchronized(userInTotalRankWorldResident){
			userInTotalRankWorldResident.notify();
		}
	}

	/**
	 * Returning null means clients cannot bind. They start the service instead, and they reach the
	 * workers through the static queue methods.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		try{
			L.d(name + " onCreate");
			D.c=this.getApplicationContext();
			
			if(mAlarmManagerBroadcastReceiver==null){
				mAlarmManagerBroadcastReceiver=new AlarmManagerBroadcastReceiver();
				L.d("mAlarmManagerBroadcastReceiver = new AlarmManagerBroadcastReceiver()");
				IntentFilter ff=new IntentFilter(ALARM_NAME);
        		registerReceiver(mAlarmManagerBroadcastReceiver, ff);
			}
			    
			AlarmManager am=(AlarmManager) getSystemService(android.content.Context.ALARM_SERVICE);
			// The action alone identifies the broadcast. Because this PendingIntent and the one
			// built in onReceive share the action, request code 0 and no extras,
			// Intent.filterEquals treats them as the same, so the receiver can cancel what this
			// method set.
			Intent intent=new Intent(ALARM_NAME);
			PendingIntent pi=PendingIntent.getBroadcast(this, 0, intent, 0);
			if(am!=null){
				// A one-shot wake-up alarm at the current time plus CHECK_APP_STATUS_INTERVAL ms.
				// For example, if the interval is 60000 and now is 1000000, it fires at 1060000.
				// Later firings are set by the receiver.
				am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + CheckSDCardResident.CHECK_APP_STATUS_INTERVAL, pi);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		try{
			L.d(name + " onStart");
		}catch(Exception e){
			L.e(e);
		}
		return Service.START_STICKY;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		try{
			L.d(name + " onDestroy");
			if(mAlarmManagerBroadcastReceiver!=null){
				unregisterReceiver(mAlarmManagerBroadcastReceiver);
				mAlarmManagerBroadcastReceiver=null;
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	/**
	 * A non-static inner class, so it reads ALARM_NAME from the enclosing service instance when it
	 * rebuilds the Intent.
	 */
	public class AlarmManagerBroadcastReceiver extends BroadcastReceiver{
    	
    	@Override
    	public void onReceive(Context context, Intent intent){
    		try{
    			// If D.c is still unset, it falls back to the application context of the
    			// delivering context. D.c is used below to get AlarmManager.
    			if(D.c==null){
    				D.c=context.getApplicationContext();
    			}
    			// Passes the current time in ms as the queued item, which starts, restarts or
    			// wakes the SD-card worker. If this throws, the outer catch runs and the alarm is
    			// not set again, so no further firing is scheduled until onCreate runs again.
    			queueCheckSDCardResident(System.currentTimeMillis());
    			try{
    				// Re-arm the alarm so this receiver keeps firing periodically
    		    	AlarmManager am=null;
    				am=(AlarmManager) D.c.getSystemService(android.content.Context.ALARM_SERVICE);
    				Intent intents=new Intent(ALARM_NAME);
    				PendingIntent pi=PendingIntent.getBroadcast(D.c, 0, intents, 0);
    				if(am!=null){
    					// Cancelling the matching PendingIntent first removes any alarm still
    					// pending for it, so only one future firing stays scheduled.
    					am.cancel(pi);
    					// Sets the next firing one interval from now, measured from this receipt
    					// rather than from the previous scheduled time. Any delay in delivery
    					// therefore shifts every later firing.
    					am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + CheckSDCardResident.CHECK_APP_STATUS_INTERVAL, pi);
    				}
    			}catch(Exception e){
    				L.e(e);
    			}
    		}catch(Exception e){
    			L.e(e);
    		}
    	}
    }
}
