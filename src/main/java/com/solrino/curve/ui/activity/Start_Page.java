/*
 * Home screen of the driving-score app: it shows the user's photo, country flag, total and average
 * score, world rank, level progress, credits, a weekly ranking list and a GPS signal icon, and its
 * start button opens Running_Page. onCreate builds the views, registers two broadcast receivers
 * that hold a reference back to this page, and queues profile, badge, score and trip sync requests
 * on DrivingCurveService. Each onResume does several things in turn: it starts location updates,
 * queues history rows not yet uploaded, loads the weekly ranking from the database or refreshes it
 * through callApi, and refills every score field from the tables. The fields weeklyrankingList and
 * userScore are shared by loadTable, setData, callApi and setWeekly. onPause and onDestroy undo
 * the location updates, and onDestroy also undoes the receivers and the photo loader.
 */
package com.solrino.curve.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.curve.R;
import com.solrino.curve.customization.RoundedImageView;
import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.HistoryTable;
import com.solrino.curve.db.ImageTable;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.db.TopFourHistoryTable;
import com.solrino.curve.db.UserScoreTable;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.db.WeeklyRankingTable;
import com.solrino.curve.entity.History;
import com.solrino.curve.entity.Image;
import com.solrino.curve.entity.User;
import com.solrino.curve.entity.UserScore;
import com.solrino.curve.entity.WeeklyRanking;
import com.solrino.curve.global.D;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.global.V;
import com.solrino.curve.receiver.StartReceiver;
import com.solrino.curve.receiver.WeeklyRankReceiver;
import com.solrino.curve.service.DrivingCurveService;
import com.solrino.curve.ui.adapter.WeeklyRankingAdapter;
import com.solrino.curve.util.Country;
import com.solrino.curve.util.ImageLoader;
import com.flurry.android.FlurryAgent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Registers itself as the LocationListener in locationServiceInitial, so onLocationChanged drives
 * the gps_level icon while the page is resumed.
 */
public class Start_Page extends BaseActivity implements LocationListener {
	
	private RoundedImageView avatar = null;
	private ImageView flag = null;
	private	TextView total_score=null;
	private	LinearLayout week_area=null;
	private	TextView world_ranking=null;
	private TextView score_total=null;
	private TextView score_avg=null;
	private TextView score_avg_title=null;
	private TextView world_total=null;
	private TextView world_all=null;
	
	private ImageView week_icon=null;
	private Button week_button_title=null;
	private Button week_button=null;
	private ImageButton start_button=null;
	
	private LinearLayout week_detail_area=null;
	private ListView week_listView=null;
	private WeeklyRankingAdapter weeklyrankingAdapter=null;
	WeeklyRankReceiver weeklyRankReceiver = null;
	StartReceiver startReceiver = null;
	/**
	 * Filled by onResume from UserTable; onCreate declares its own local userInfo and does not
	 * touch this field.
	 */
	User userInfo=null;

	private LocationManager locationManager; 
	private String best;
	private ImageView gps_level = null;
	/**
	 * Copy of userScore.totalscore that the level loop in onResume tests against each level's
	 * range; it stays 0 when there is no score row.
	 */
	int totalscore=0;
	/**
	 * Upper and lower score bounds of the current level, recomputed on each onResume and shown in
	 * level_max and level_min.
	 */
	int maxexplabel=0;
	int minexplabel=0;
	private TextView level_text = null;
	private TextView level_min = null;
	private TextView level_max = null;
	private TextView credit_text = null;
	ProgressBar myProgressBar;
	/**
	 * Percentage, from 0 to 100, of the way from minexplabel to maxexplabel; it is passed to
	 * myProgressBar.
	 */
	int myProgress=0;
	// GPS Location status
	boolean isGpsProvider;
	// Network Location Status
	boolean isNetworkProvider;
	/**
	 * Set the first time both location providers are found off, so the toast and the settings
	 * screen in locationServiceInitial appear at most once per activity instance, however many
	 * times onResume runs.
	 */
	boolean locationSettingsShown = false;
	private boolean week_check=true;
	
	Image userPhoto = null;
	ImageLoader imageloaderUserPhoto = null;
	
	Animation animation1 = null;
	Animation animation2 = null;
	Animation animation3 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = getLayoutInflater().inflate(R.layout.start_page, null);
		mSlidingMenu.setContent(app);
		findNavigation();
		V.setVisibility(back, View.GONE);
		V.setVisibility(menuButton, View.VISIBLE);
		V.setVisibility(titleText, View.VISIBLE);
		V.setVisibility(pushNavigation, View.INVISIBLE);
		
		avatar = (RoundedImageView) findViewById(R.id.avatar);
		flag = (ImageView) findViewById(R.id.flag);
		total_score = ((TextView) findViewById(R.id.score_title));
		week_area = ((LinearLayout) findViewById(R.id.week_area));
		world_ranking=((TextView) findViewById(R.id.world_title));
		score_total = ((TextView) findViewById(R.id.score_total));
		score_avg = ((TextView) findViewById(R.id.score_avg));
		score_avg_title = ((TextView) findViewById(R.id.score_avg_title));
		world_total = ((TextView) findViewById(R.id.world_total));
		world_all=((TextView) findViewById(R.id.world_all));
		week_detail_area = ((LinearLayout) findViewById(R.id.week_detail_area));
		week_icon = ((ImageView) findViewById(R.id.week_icon));
		week_button_title = ((Button) findViewById(R.id.week_button_title));
		week_button = ((Button) findViewById(R.id.week_button));
		start_button = ((ImageButton) findViewById(R.id.start_button));
		gps_level = ((ImageView) findViewById(R.id.gps_level));

		start_button = (ImageButton) findViewById(R.id.start_button);
		
		week_listView = (ListView) findViewById(R.id.week_listView);	
		// Fixes the list's width and height to the intrinsic size of the start_weeklyrankbg
		// drawable, so the ranking list matches its background image.
		LinearLayout.LayoutParams week_listViewParams = new LinearLayout.LayoutParams(getResources().getDrawable(
			      R.drawable.start_weeklyrankbg).getIntrinsicWidth(), getResources().getDrawable(
			          R.drawable.start_weeklyrankbg).getIntrinsicHeight());
			    week_listView.setLayoutParams(week_listViewParams);
		
		weeklyrankingAdapter=new WeeklyRankingAdapter(Start_Page.this, weeklyrankingList, imageLoader);
		week_listView.setAdapter(weeklyrankingAdapter);
		
		
		Typeface FuturaStd_Condensed = Typeface.createFromAsset(getAssets(), "fonts/FuturaStd-Condensed.otf");
		total_score.setTypeface(FuturaStd_Condensed);
		world_ranking.setTypeface(FuturaStd_Condensed);
		score_total.setTypeface(FuturaStd_Condensed);
		score_avg.setTypeface(FuturaStd_Condensed);
		score_avg_title.setTypeface(FuturaStd_Condensed);
		world_total.setTypeface(FuturaStd_Condensed);
		world_all.setTypeface(FuturaStd_Condensed);
		id_text.setTypeface(FuturaStd_Condensed);
		week_button.setTypeface(FuturaStd_Condensed);
		week_button_title.setTypeface(FuturaStd_Condensed);
				
		// Load animation
		animation1 = AnimationUtils.loadAnimation(this, R.anim.up_to_down);
		animation2 = AnimationUtils.loadAnimation(this, R.anim.down_to_up);
		animation3 = AnimationUtils.loadAnimation(this, R.anim.rotate);
    
    // Opens Running_Page, plays the ENGINE sound and logs a Flurry event on each tap; this page
    // stays on the back stack.
    start_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(Start_Page.this, Running_Page.class);
				startActivity(intent);		
				playSounds(ENGINE);
				FlurryAgent.logEvent("Running_Android");
			}
		});

    // Registered to receive information from service
    weeklyRankReceiver = new WeeklyRankReceiver();
    // The receiver gets a reference to this page so it can call back into it; onDestroy clears
    // this reference before unregistering.
    weeklyRankReceiver.startpage = this;
    IntentFilter filter = new IntentFilter();        
    filter.addAction("com.solrino.curve.ntreceiver");        
    // Both receivers are registered for the same action string, so each broadcast with that action
    // reaches both of them.
    registerReceiver(weeklyRankReceiver, filter);
    
    // Registered to receive information from service
    startReceiver = new StartReceiver();
    startReceiver.startpage = this;
    IntentFilter filter2 = new IntentFilter();        
    filter2.addAction("com.solrino.curve.ntreceiver");        
    registerReceiver(startReceiver, filter2);
    
    level_text = ((TextView) findViewById(R.id.level_text));
    myProgressBar = (ProgressBar) findViewById(R.id.level);
    level_min = ((TextView) findViewById(R.id.level_min));
    level_max = ((TextView) findViewById(R.id.level_max));
    credit_text = ((TextView) findViewById(R.id.credit_text));
    
    level_text.setTypeface(FuturaStd_Condensed);
    level_min.setTypeface(FuturaStd_Condensed);
    level_max.setTypeface(FuturaStd_Condensed);
    credit_text.setTypeface(FuturaStd_Condensed);
    
    // check for restore.
    if (StatusProperty.getProperty(DCDB.getDbCommon(), "restore").equals("N")) {
        DrivingCurveService.queueUserProfileResident(System.currentTimeMillis());
        DrivingCurveService.queueUserBadgeInfoResident(String.valueOf(System.currentTimeMillis()));
        if (StatusProperty.getProperty(DCDB.getDbCommon(), "update_ok").equals("Y")) {
        }
    }
    
    // Local variable that hides the userInfo field; only this block in onCreate uses it.
    User userInfo = UserTable.getInstance().getuserInfo();
    // Runs only when the stored drid contains "invalidemail". It queues a comma-joined Facebook
    // user record led by the current time in milliseconds, with the name sent twice and the
    // literal "NULL" as the last field, and then queues profile and badge sync.
    if (userInfo != null && userInfo.drid.indexOf("invalidemail") != -1) {
      // Send facebook data to server.
      DrivingCurveService.queueaddFBUserDataResident(
          String.valueOf(System.currentTimeMillis()) + "," + 
          userInfo.email + "," + 
          userInfo.fbid + "," + 
          userInfo.sexual + "," + 
          userInfo.bday + "," + 
          userInfo.name + "," + 
          userInfo.name + "," + 
          userInfo.country + "," + 
          "NULL"
      );
      // Send user profile information.
      DrivingCurveService.queueUserProfileResident(System.currentTimeMillis());
      // Send user badge information.
      DrivingCurveService.queueUserBadgeInfoResident(String.valueOf(System.currentTimeMillis()));
      
      UserScore userscore = UserScoreTable.getInstance().getuserScoreInfo();
      int score = HistoryTable.getInstance().getHistoryScore();
      // A historical score is queued only when the stored total score parses to 0. parseInt throws
      // on a non-numeric totalscore, and onCreate does not catch that.
      if (userInfo != null && userscore != null && Integer.parseInt(userscore.totalscore) == 0) {
        // Sync historical scores.
        if (userInfo.country == null) userInfo.country = "NULL";
        // The payload is time,drid,score,country. A null country is first replaced by the text
        // "NULL", so the server never receives the word null from string concatenation.
        DrivingCurveService.queueNewScoreResident(String.valueOf(System.currentTimeMillis()) + "," +
            userInfo.drid + "," + 
            score + "," + 
            userInfo.country); 
      }
      
      // Marks update_ok as "N" after the resync, in the common database the restore check reads.
      StatusProperty.setProperty(DCDB.getDbCommon(), "update_ok", "N");      
      L.d("This fix score"); 
    }
    
    // These fields are filled again here, after the sync above, and the trip summary is queued
    // only when both the score row and the top-four history row exist.
    userScore = UserScoreTable.getInstance().getuserScoreInfo();
    topfourhistory = TopFourHistoryTable.getInstance().getTopFourHistoryInfo();
    
    if (userScore != null && topfourhistory != null) {
      L.d(
          userScore.drid + "," + 
          userScore.totaltrip + "," +
          userScore.totaldistance + "," +
          userScore.credit + "," +
          userScore.totaltime + "," +
          topfourhistory.bestscore + "," +
          topfourhistory.farthestdistance + "," +
          topfourhistory.longesttime + "," +
          topfourhistory.fastestsp
      );
      
      // The comma-joined payload is time, drid, total trips, total distance, credit, total time,
      // best score, farthest distance, longest time and fastest speed, in that order; the
      // receiving side depends on this order.
      DrivingCurveService.queueDoneTripResident(
          String.valueOf(System.currentTimeMillis()) + "," + 
          userScore.drid + "," +
          userScore.totaltrip + "," + 
          userScore.totaldistance + "," + 
          userScore.credit + "," + 
          userScore.totaltime + "," +
          topfourhistory.bestscore + "," + 
          topfourhistory.farthestdistance + "," + 
          topfourhistory.longesttime + "," + 
          topfourhistory.fastestsp
      ); 
    }	
    
    // Send user profile information to server.
    DrivingCurveService.queueUserProfileResident(System.currentTimeMillis());
    // Send user badge information.
    DrivingCurveService.queueUserBadgeInfoResident(String.valueOf(System.currentTimeMillis()));
}

  public void Week_Area_Click (View v) {  }
  
  @Override
  public void onResume() {
      super.onResume();
      // A single try covers the whole resume. Any exception is logged and every step after the
      // failing one is skipped, including the UI refresh and the GPS dialog.
      try {
        locationServiceInitial();
        
        // One History object is reused for each row. Only its id and transport are set, so each
        // update call works from those two fields.
        History historyUpload = new History();
        historyList = HistoryTable.getInstance().getNoUpload();
        if (historyList != null) {
          for (int i = 0; i < historyList.size(); i++) {
            // Each row not yet uploaded is queued as one comma-joined record that starts with the
            // current time in milliseconds, followed by the row's stored fields.
            DrivingCurveService.queueStoreScoreResident(String.valueOf(System.currentTimeMillis()) + "," +
              historyList.get(i).id + "," +
              historyList.get(i).score + "," +
              historyList.get(i).totaldistance + "," +
              historyList.get(i).totaltime + "," +
              historyList.get(i).badspeedup + "," +
              historyList.get(i).totalspeedup + "," +
              historyList.get(i).badspeeddown + "," +
              historyList.get(i).totalspeeddown + "," +
              historyList.get(i).holdcounttime + "," +
              historyList.get(i).avgspeed + "," +
              historyList.get(i).maxspeed + "," +
              historyList.get(i).maxholdcount + "," +
              historyList.get(i).worstspeedup + "," +
              historyList.get(i).worstspeeddown + "," +
              historyList.get(i).lowspddis + "," +
              historyList.get(i).highspddis + "," +
              historyList.get(i).idletime
            );
            // After its record is queued, the row is marked with transport "1", so getNoUpload
            // should not return it again on the next resume.
            historyUpload.id = historyList.get(i).id;
            historyUpload.transport = "1";
            HistoryTable.getInstance().update(historyUpload);
          }
        }
        
        // A non-null list means a previous load already ran, so only a network refresh is needed.
        if (weeklyrankingList != null) {
          //Data is already loaded: call api to refresh it.
          callApi();
        } else {
          //Load DB to set data and call api to get data.
          long delay = 1000;
          // On the first resume the database load runs one second later on the handler, and then
          // calls callApi itself.
          handler.postDelayed(loadDBToSetData, delay);
        }

          userPhoto = new Image();
          // Replaces the empty Image created just above; a null result means there is no stored
          // photo, and the placeholder is shown instead.
          userPhoto = ImageTable.getInstance().getUserPhoto();
          if (userPhoto != null) {
            //Load user image.
            int wishWidth = getResources().getDrawable(
                R.drawable.start_head).getIntrinsicWidth();
            int wishHeight = getResources().getDrawable(
                R.drawable.start_head).getIntrinsicHeight();
            // The photo is sized to the intrinsic size of the start_head drawable, for example a
            // 120×120 head image gives screenW 120 and screenH 120.
            userPhoto.screenW = wishWidth;
            userPhoto.screenH = wishHeight;
            
            if (imageloaderUserPhoto == null) imageloaderUserPhoto = new ImageLoader(Start_Page.this);
            // The tag is set to the photo URL before DisplayImage is called. The else branch sets
            // an empty tag so the view no longer carries an older URL.
            avatar.setTag(userPhoto.url);
            imageloaderUserPhoto.DisplayImage(avatar, userPhoto, 0, R.drawable.profile_headbg2_transparent);
          } else {
            L.d("Run This C.EMPTY");
            avatar.setTag("");
            avatar.setImageResource(R.drawable.profile_headbg2_transparent);
          }
          
          // A missing user row shows a bare "Hi!" and clears the flag.
          userInfo=UserTable.getInstance().getuserInfo();
          if(userInfo!=null)
          {
        	  titleText.setText("Hi,"+userInfo.name);
        	  id_text.setText("ID:"+userInfo.drid);
        	  
        	  //country flag
        	  if (T.isNullOrEmpty(userInfo.country) == false) {
        	    // Country.country_change turns the stored country into a drawable name, and
        	    // getIdentifier looks it up by name at run time.
        	    flag.setImageResource(getResources().getIdentifier(Country.country_change(userInfo.country), "drawable", getPackageName()));
        	    L.d(" Run This Flag");
        	  } else {
        	    flag.setImageBitmap(null);
        	  }
          }
          else
          {
        	  titleText.setText("Hi!");
        	  flag.setImageBitmap(null);
          }
          
          
          //Set weekly rank on the week button
          userScore = UserScoreTable.getInstance().getuserScoreInfo();
          // The week button is filled here only for a drid containing "invalidemail"; setWeekly
          // fills it for any user with a score row.
          if (userScore != null && userScore.drid.indexOf("invalidemail") != -1) {
            //Get weekly rank.
            weeklyranking = WeeklyRankingTable.getInstance().getweeklyrankingContent(userScore.drid);
            L.d("userScore.drid = " + userScore.drid.replace(" ", ""));
            L.d("weeklyranking =" + weeklyranking);
            
            if(weeklyranking != null)
              week_button.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(weeklyranking.score)));     
          }
          
          //set score, world rank
          if (userScore != null) {
            // parseInt throws on a non-numeric score, and the outer catch then skips the rest of
            // the refresh.
            totalscore = Integer.parseInt(userScore.totalscore);
            score_total.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(userScore.totalscore)));
            // With zero trips the total itself is shown as the average, so nothing is divided by
            // zero.
            if (Integer.parseInt(userScore.totaltrip) == 0) {
              score_avg.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(String.valueOf(Integer.parseInt(userScore.totalscore)))));
            } else {
              // Integer division: a total of 5000 over 4 trips shows "1,250", and 5001 over 4 also
              // shows "1,250".
              score_avg.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(String.valueOf(Integer.parseInt(userScore.totalscore)/Integer.parseInt(userScore.totaltrip)))));
            }

            // With no trips recorded the world rank shows "--"; the total number of ranked users
            // is shown in both cases.
            if(userScore.totaltrip.equals("0")) {
              world_total.setText("--");
            } else {
              world_total.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(userScore.worldrank)));
            }
            world_all.setText(" / "+NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(userScore.totalrank)));
            
          }
          
          
          // Find the level whose score range contains totalscore
          for (int lv = 1; ; lv++) {
            // Level lv covers scores from 1000·lv(lv−1)/2 up to, but not including,
            // 1000·lv(lv+1)/2. For totalscore 4500, lv 1 [0,1000) and lv 2 [1000,3000) fail and lv
            // 3 [3000,6000) matches. The loop ends only through the break inside.
            if((((lv - 1 + 1) * (lv - 1) / 2) * 1000 <= totalscore) & (totalscore < (lv + 1) * lv / 2 * 1000)) {
              level_text.setText("Lv "+ lv);
              // For lv 3 this gives a maximum of 6000 and a minimum of 6000 − 3000 = 3000, so each
              // level spans lv·1000 points.
              maxexplabel = ((lv + 1) * lv / 2) * 1000;
              minexplabel = maxexplabel-lv*1000;
              double tmp = 0.0;
              // Fraction of the way through the level: with 4500 in [3000,6000) it is 1500/3000 =
              // 0.5, so myProgress is 50.
              tmp = (totalscore-minexplabel)/(double)(lv*1000);
              myProgress = (int)(tmp*100);
              level_min.setText(String.valueOf(minexplabel));
        			level_max.setText(String.valueOf(maxexplabel));
        			
        			FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(getResources().getDrawable(
        				    R.drawable.profile_lvbar1).getIntrinsicWidth(), getResources().getDrawable(
        				          R.drawable.profile_lvbar1).getIntrinsicHeight());
        				// The bar is sized to the profile_lvbar1 drawable and centred vertically
        				// in its FrameLayout.
        				progressBarParams.gravity = Gravity.CENTER_VERTICAL;
        				myProgressBar.setLayoutParams(progressBarParams);
        			myProgressBar.setProgress(myProgress);
        			
        			// Credits are shown as " X" followed by the stored value, or " X 0" when there
        			// is no score row.
        			if (userScore != null) {
              	credit_text.setText(" X"+userScore.credit);
                }else{
  	              credit_text.setText(" X 0");
  	            }
        			break;
            }
          }          

          
          // 檢查GPS定位服務是否開啟
          locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);        
          // The dialog is shown on every resume while the GPS provider is off, even when the
          // network provider is on and location updates are already running.
          if( !locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {  	          
  	          // 詢問使用者開啟 GPS 定位服務
  	          AlertDialog.Builder builder = new AlertDialog.Builder(this);
  	          builder.setMessage(R.string.gps_warning);
  	          builder.create();
  	          builder.setPositiveButton(R.string.gps_ok, new DialogInterface.OnClickListener() {
  	              @Override
  	              public void onClick(DialogInterface dialog, int which) {              	  
  	                  // Opens the system location settings. The user comes back through onResume,
  	                  // which checks the provider again.
  	                  startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)); 
  	              }
  	          });
  	          // The negative button only closes the dialog, so this resume carries on without GPS.
  	          builder.setNegativeButton(R.string.gps_allow, new DialogInterface.OnClickListener() {
  	              @Override
  	              public void onClick(DialogInterface dialog, int which) { 		                
  	              }
  	          });
  	          builder.show();
  	      }
      } catch (Exception e) {
        L.e(e);
      }
  }
  
  /**
   * Queues a weekly ranking download when T.isNetworkOK(D.c) is true. Otherwise it always closes
   * the loading indicator, and shows the no-network alert only when there is no local ranking data
   * to show.
   */
  public void callApi() {
    if (T.isNetworkOK(D.c)) {
      //Call service to download weekly ranking.
      DrivingCurveService.queueWeeklyRankResident(System.currentTimeMillis());
    } else {
      //Without network, alert only when there is no local data.
      if (weeklyrankingList == null || weeklyrankingList.size() == 0) {
        this.noNetworkAlert();  
        closeLoading();
      } else {
        closeLoading();
      }
    }
  }
  
  /**
   * Loads the stored weekly ranking into weeklyrankingList; on failure the error is logged and the
   * list keeps its previous value, which may be null.
   */
  public void loadTable() {
    try {
      weeklyrankingTable = WeeklyRankingTable.getInstance();
      weeklyrankingList = weeklyrankingTable.getweeklyranking();
    } catch (Exception e) {
      L.e(e);
    }
  }
  
  /**
   * Runs on the handler after onResume's one-second delay: it loads the table, fills the adapter
   * and then asks for fresh data. The finally block closes the loading indicator only when a list
   * was loaded; when it was not, callApi handles it.
   */
  public Runnable loadDBToSetData = new Runnable() {
    @Override
    public void run() {
      try {
        loadTable();
        setData();
        callApi();
      } catch (Exception e) {
        L.e(e);
      } finally {
        if (weeklyrankingList != null) closeLoading();
      }
    }
  };
  
  /**
   * Hands the adapter a copy of weeklyrankingList and redraws the list; a null list leaves the
   * adapter as it was.
   */
  public void setData() {
    try {
      //Set weekly rank list.
      if (weeklyrankingList != null) {
        // ArrayList.clone is a shallow copy: the adapter gets its own list but shares the
        // WeeklyRanking objects with weeklyrankingList.
        ArrayList<WeeklyRanking> contents = (ArrayList<WeeklyRanking>)weeklyrankingList.clone();
        weeklyrankingAdapter.setData(contents);
        weeklyrankingAdapter.notifyDataSetChanged();
      } else {
        L.d("no data ");
      }
    } catch (Exception e) {
      L.e(e);
    }
  }
  
  /**
   * Reads the score row again and shows that user's weekly score on the week button, formatted
   * with US grouping such as "12,345"; nothing changes when either row is missing.
   */
  public void setWeekly()
  {
	  userScore = UserScoreTable.getInstance().getuserScoreInfo();
	  
	  
	  //Get weekly rank.
	  if(userScore != null) {
		  weeklyranking = WeeklyRankingTable.getInstance().getweeklyrankingContent(userScore.drid);
		  L.d("userScore.drid = " + userScore.drid.replace(" ", ""));
		  L.d("weeklyranking =" + weeklyranking);
		  
		  if(weeklyranking != null)
		  	week_button.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(weeklyranking.score)));	  		
		  
	  	 }
  }
	
  @Override
  protected void onPause() {
      super.onPause();
      try{
          // Stops location updates while the page is hidden; onResume registers them again through
          // locationServiceInitial.
          if(locationManager != null){
        	  locationManager.removeUpdates(this);
     	      locationManager = null;
          }
      }catch(Throwable e){
    	  L.e(e);
      }
  }
  
  @Override
  protected void onDestroy() {
      super.onDestroy();
      try{
          if(locationManager != null){
        	  locationManager.removeUpdates(this);
     	      locationManager = null;
          }
          // Clears each receiver's back-reference to this page before unregistering it, and nulls
          // the field so the block runs once. The photo loader's thread is stopped last.
          if (weeklyrankingAdapter != null) weeklyrankingAdapter.release();
          if(weeklyRankReceiver != null){
  		        weeklyRankReceiver.startpage =null;
  		        unregisterReceiver(weeklyRankReceiver);        		
  		        weeklyRankReceiver=null;
  		    }
  		
  		if(startReceiver != null){
  		        startReceiver.startpage =null;
  		        unregisterReceiver(startReceiver);        		
  		        startReceiver=null;
  		    }
  		if(imageloaderUserPhoto != null){
	      imageloaderUserPhoto.stopThread();
	      imageloaderUserPhoto = null;
		}
      }catch(Exception e){
          L.e(e);
      }
  }
  
  /**
   * Click handler that passes this activity, the shared handler and the fixed name "DrivingCurve"
   * to T.sendlog.
   */
  public void sendLog(View v) {
    T.sendlog(this, handler, "DrivingCurve");
  }
  
  @SuppressWarnings("deprecation")
private void locationServiceInitial() {    
      // When neither GPS nor network location is on, the user is sent to the settings screen once
      // per instance. Otherwise updates are requested from the best enabled provider.
      locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
      // Get Location status for GPS
      isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      isNetworkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
      if (!(isGpsProvider || isNetworkProvider)) {
            // GPS, network for positioning service designed to prompt settings, once
            if (locationSettingsShown) return;
            // The flag is set before the settings screen opens, so returning from it and resuming
            // again will not prompt a second time.
            locationSettingsShown = true;
            Toast.makeText(Start_Page.this, "請開啟定位服務", Toast.LENGTH_LONG).show();
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
      } else {            
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            // getBestProvider with enabledOnly true picks among enabled providers only, preferring
            // fine accuracy, low power use, and no altitude or bearing.
            best = locationManager.getBestProvider(criteria, true);
            L.d("GPS","Best GPS ="+best);  //Return best provider
            // Updates are requested at most every 3000 ms with no minimum distance, so the icon
            // refreshes even when the device is not moving.
            locationManager.requestLocationUpdates(best, 3000, 0, this);
      }      
  }
  
  @Override
  public void onLocationChanged(Location location) {
	      //location.getAccuracy() is meter;
      
        float accuracy;
        // getAccuracy is a radius in metres, so a smaller value is a better fix. Under 10 m shows
        // signal5, 10 to 30 m signal4, 30 to 65 m signal3, 65 to 100 m signal2, and over 100 m
        // signal1.
        accuracy = location.getAccuracy();
        if(accuracy<10){
        	gps_level.setImageResource(R.drawable.signal5);
        }else if(accuracy>10 && accuracy<30){
        	gps_level.setImageResource(R.drawable.signal4);
        }else if(accuracy>30 && accuracy<65){
        	gps_level.setImageResource(R.drawable.signal3);
        }else if(accuracy>65 && accuracy<100){
        	gps_level.setImageResource(R.drawable.signal2);
        }else if(accuracy>100){
        	gps_level.setImageResource(R.drawable.signal1);
        }
      
  }     

  /**
   * Provider changes are not handled here; the provider state is checked again only on the next
   * onResume.
   */
  @Override
  public void onProviderDisabled(String provider) {
  }

  @Override
  public void onProviderEnabled(String provider) {
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }
  
  
}
