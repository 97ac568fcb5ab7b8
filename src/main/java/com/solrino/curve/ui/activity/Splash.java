/*
 * Shows a splash screen that starts crash reporting and analytics, writes default settings on
 * first install, starts the background driving service and runs a one-time score repair for
 * version "1.0.6". After a 3-second delay it opens the login page or the start page, depending on
 * the stored login_check flag. onDestroy drops that delayed jump if the activity is destroyed
 * first.
 */
package com.solrino.curve.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.solrino.curve.R;
import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.HistoryTable;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.db.UserScoreTable;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.entity.User;
import com.solrino.curve.entity.UserScore;
import com.solrino.curve.global.C;
import com.solrino.curve.global.D;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.service.DrivingCurveService;
import com.solrino.curve.util.SystemTools;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import java.io.File;
import java.io.IOException;

public class Splash extends BaseActivity {
	String name = this.getClass().getSimpleName();
	Handler handler = new Handler();
	/**
	 * Read once in onCreate from the "login_check" setting. The delayed runnable compares it with
	 * "Y".
	 */
	String Login_check = null;
	TextView version = null;
	String update_check = null;

	public Tracker gTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Crashlytics.start(this);
		// Any Throwable during setup is logged rather than crashing the app. If it happens before
		// postDelayed, no navigation is scheduled.
		try {

			setContentView(R.layout.splash);
			
			EasyTracker.getInstance().setContext(this);
			gTracker = EasyTracker.getTracker();
			gTracker.trackEvent("Home Screen", "Home Screen", "open", 0L);
			
			T.initEnviroment(this);
	
			// First launch is detected only by whether this database file exists. The default
			// settings are written only in that case.
			File dbfs = new File(C.DB_PATH + "DrivingCurve");
			try {
				// first launch: copy the bundled database and set default settings
				if (!dbfs.exists()) {
					T.copyDataBase(D.c, "db.zip");
					StatusProperty.setProperty(DCDB.getDbCommon(), "login_check", "N");
					StatusProperty.setProperty(DCDB.getDbCommon(), "kmh_or_mph", "0");
					StatusProperty.setProperty(DCDB.getDbCommon(), "speedunit", "KMH");
					StatusProperty.setProperty(DCDB.getDbCommon(), "running_voice", "0");
					StatusProperty.setProperty(DCDB.getDbCommon(), "endlocation", "0,0");
					StatusProperty.setProperty(DCDB.getDbCommon(), "restore", "N");
					// A fresh install starts with "N", so the upgrade repair below is skipped.
					StatusProperty.setProperty(DCDB.getDbCommon(), "update_ok", "N");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// start background service
			Intent intentsvr = new Intent(D.c, com.solrino.curve.service.DrivingCurveService.class);
			startService(intentsvr);

			Login_check = StatusProperty.getProperty(DCDB.getDbCommon(), "login_check");
			version = (TextView) findViewById(R.id.version);
			version.setText("version :" + SystemTools.getVersionName(this));
			L.d("This version = " + SystemTools.getVersionName(this));
			
			//更新版本,立刻檢查行車設定
			update_check = StatusProperty.getProperty(DCDB.getDbCommon(), "update_ok");
			// A missing update_ok key (null) is treated as pending and set to "Y", so the repair
			// block runs on this launch.
			if (update_check == null) {
				StatusProperty.setProperty(DCDB.getDbCommon(), "update_ok", "Y");
				L.d("This update_check = null ");
			}
			if (StatusProperty.getProperty(DCDB.getDbCommon(), "update_ok").equals("Y")){
				// The repair needs both update_ok "Y" and a version name of exactly "1.0.6". On
				// any other version the flag stays "Y" and nothing runs.
				if (SystemTools.getVersionName(this).equals("1.0.6")) {
					//行車解說關掉
					StatusProperty.setProperty(DCDB.getDbCommon(), "running_voice","0");
					//確認是否要補上分數
					User userInfo = UserTable.getInstance().getuserInfo();
					UserScore userscore = UserScoreTable.getInstance().getuserScoreInfo();
					int score = HistoryTable.getInstance().getHistoryScore();
					if (userInfo!=null && userscore!=null){
						// Only a zero stored total triggers the queue. The record is
						// comma-separated as millis, drid, history score, country: history score
						// 85 for drid 7 gives "<millis>,7,85,<country>".
						if (Integer.parseInt(userscore.totalscore)==0){
							DrivingCurveService.queueNewScoreResident(System.currentTimeMillis()+ "," + userInfo.drid + ","+ score +  "," + userInfo.country);
					 	}
					}
					//更新更新狀態
					StatusProperty.setProperty(DCDB.getDbCommon(), "update_ok", "N");
					L.d("This fix score");
				}
			}
			
			// After 3000 ms, "Y" leads to Start_Page and any other value to Login_Page. finish()
			// removes the splash from the back stack.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						if (!Login_check.equals("Y")) {
							Intent intent = new Intent();
							intent.setClass(Splash.this, Login_Page.class);

							Splash.this.startActivity(intent);
							
							Splash.this.finish();
						} else {
							Intent intent = new Intent();
							intent.setClass(Splash.this, Start_Page.class);
							Splash.this.startActivity(intent);
							Splash.this.finish();
						}
					} catch (Exception e) {
						L.e(e);
					}

				}
			}, 3000);

		} catch (Throwable t) {
			L.e(t);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Analytics session start; it pairs with activityStop in onStop.
			EasyTracker.getInstance().activityStart(this);
		} catch (Throwable t) {
			L.e(t);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null token removes every pending callback, including the delayed navigation.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			EasyTracker.getInstance().activityStop(this);
		} catch (Throwable t) {
			L.e(t);
		}
	}
}
