/*
 * Runs the sign-in screen: a six-page vertical pager of slogans over a background that pans back
 * and forth, a Facebook login button, links to the service and privacy texts, and a skip link to
 * Start_Page. The Facebook UiLifecycleHelper is forwarded onCreate, onResume, onPause,
 * onActivityResult and onDestroy. Session changes, onResume and the login button's user-info
 * callback all lead to updateUI, which copies the fetched GraphUser into fields, saves a User row
 * and a photo Image row, and queues a duplicate check with DrivingCurveService. A LoginReceiver
 * registered in onCreate holds this activity until onDestroy clears it, and goToStartPage marks
 * login_check as Y before leaving for Start_Page.
 */
package com.solrino.curve.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.curve.R;
import com.solrino.curve.customization.VerticalViewPager;
import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.ImageTable;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.db.UpdateTimeTable;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.entity.Image;
import com.solrino.curve.entity.User;
import com.solrino.curve.global.D;
import com.solrino.curve.global.L;
import com.solrino.curve.receiver.LoginReceiver;
import com.solrino.curve.service.DrivingCurveService;
import com.solrino.curve.ui.adapter.VerticalPagerAdapter;
import com.solrino.curve.util.SystemTools;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Page extends BaseActivity {
	
	// Facebook
	private UiLifecycleHelper uiHelper;
	/**
	 * NONE is the only value; performPublish and onSessionStateChange store it and compare against
	 * it to decide whether a cancelled or refused permission request shows a dialog.
	 */
	private enum PendingAction {
	    NONE
	}

	// Screen
	public int screenW;
	/**
	 * Filled in onCreate from SystemTools.getScreenRect; the width sizes the two panning
	 * background images.
	 */
	public int screenH;
	RelativeLayout background = null;
	private LoginButton fb_login = null;
	private TextView login_service = null;
	private TextView login_privacy = null;
	private TextView skip = null;
	/**
	 * runAnimation builds both pans; each one's end listener starts the other on the other image,
	 * so they alternate for as long as the activity runs.
	 */
	TranslateAnimation left;
	TranslateAnimation right;
	/**
	 * Loaded in onCreate from alpha_in, alpha_out and up_to_down; the first two fade the
	 * background images in and out between pans, the third runs on the extra image of the last
	 * pager page.
	 */
	Animation animation1 = null;
	Animation animation2 = null;
	Animation animation3 = null;
	private ImageView runImage1;
	private ImageView runImage2;
	
	// GraphUser
	private GraphUser user;
	/**
	 * Copied from user by updateUI and sent by callAddFBUserData, so each holds null until a
	 * Facebook user has been fetched.
	 */
	private String fbUserPhoto = null;
	private String username = null;
	private String fbId = null;
	private String gender = null;
	private String birthday = null;
	private String firstName = null;
	private String lastName = null;
	private String nation = null;
	private String deviceToken = null;
	private String email = null;
	
	// UserData
	User userData = null;
	Image image = null;
	
	// ViewPager
	private VerticalViewPager mViewPager; // ViewPager Object
	
	// Receiver
	LoginReceiver loginReceiver = null;
	
	// 字型設定
	Typeface Roboto_Regular = null;
	Typeface FuturaStd_Condensed = null;
	
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Every Facebook session state change goes to onSessionStateChange.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };
    
    /**
     * Given to uiHelper.onActivityResult, so results of a Facebook dialog are only logged.
     */
    private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
        @Override
        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
            L.d("Facebook" + String.format("Error: %s", error.toString()));
        }

        @Override
        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        	L.d("Facebook Success!");
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Disk and network use on the main thread is only logged, while a leaked SQLite object
		// ends the process through penaltyDeath.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
	    .detectDiskReads()
	    .detectDiskWrites()
	    .detectNetwork()
	    .penaltyLog()
	    .build());
	StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
	    .detectLeakedSqlLiteObjects()
	    .penaltyLog()
	    .penaltyDeath()
	    .build());
		super.onCreate(savedInstanceState);
		// The helper is created and given savedInstanceState straight after super.onCreate so it
		// can restore and track the active Facebook session before any view uses it.
		uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
		
		// 頁面
		setContentView(R.layout.login_page);
		
		// 開啟GPS
		locationCheck();
		
		// 動畫背景
        runImage1 = (ImageView) findViewById(R.id.run_image1);
        runImage2 = (ImageView) findViewById(R.id.run_image2);
		
		// 按鈕
		fb_login = (LoginButton) findViewById(R.id.fb_login);
		mViewPager = (VerticalViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new MyPagerAdapter());
		login_service = (TextView) findViewById (R.id.login_service);
		login_privacy = (TextView) findViewById (R.id.login_privacy);
		skip = (TextView) findViewById (R.id.skip);
		
		// 取得螢幕
		Rect rect = SystemTools.getScreenRect(this);
        screenW = rect.width();
        screenH = rect.height();
        // Each background image is twice the screen width, so at every offset runAnimation uses,
        // from -0.1 to -1 of the parent width, it still spans the screen; at -1 it covers from -W
        // to +W.
        LinearLayout.LayoutParams runImageParams = new LinearLayout.LayoutParams(screenW*2, LinearLayout.LayoutParams.MATCH_PARENT);
        runImage1.setLayoutParams(runImageParams);
        runImage2.setLayoutParams(runImageParams);
        
        // 讀取動畫
        animation1 = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		animation2 = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		animation3 = AnimationUtils.loadAnimation(this, R.anim.up_to_down);
		// Runs after the three animations are loaded, because the pan listeners use animation1 and
		// animation2.
		runAnimation();
		
		// 字型
		FuturaStd_Condensed = Typeface.createFromAsset(getAssets(), "fonts/FuturaStd-Condensed.otf");
		Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		
		fb_login.setTypeface(FuturaStd_Condensed);
		login_service.setTypeface(Roboto_Regular);
		login_privacy.setTypeface(Roboto_Regular);
		skip.setTypeface(Roboto_Regular);
		
		// The reminder dialog appears on every onCreate, including recreation after rotation.
		remind();
		
		// 透明按鈕
		fb_login.getBackground().setAlpha(100);
		
		// FB登入
		fb_login.setReadPermissions(Arrays.asList("user_birthday", "email", "user_location"));
		// user is set before updateUI runs, because updateUI does nothing while user is null.
		fb_login.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
            @Override
            public void onUserInfoFetched(GraphUser user) {
                Login_Page.this.performPublish(PendingAction.NONE);
                Login_Page.this.user = user;
                // Update the UI after we have the user information.
                updateUI();
            }
        });
		
		// 跳過
		skip = (TextView) findViewById(R.id.skip);
		// Skipping goes straight to Start_Page without setting login_check, unlike goToStartPage.
		skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent();
				intent.setClass(Login_Page.this, Start_Page.class);
				startActivity(intent);
				finish();
            }
        });

		// service
		login_service = (TextView) findViewById(R.id.login_service);
		// Text_Page chooses its text from text_id: 1 here for the service terms, 2 for the privacy
		// link below.
		login_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
				intent.setClass(Login_Page.this, Text_Page.class);
				Bundle bunble = new Bundle();
				bunble.putInt("text_id", 1);
				intent.putExtras(bunble);
				startActivity(intent);
            }
        });

		// privacy
		login_privacy = (TextView) findViewById(R.id.login_privacy);
		login_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
				intent.setClass(Login_Page.this, Text_Page.class);
				Bundle bunble = new Bundle();
				bunble.putInt("text_id", 2);
				intent.putExtras(bunble);
				startActivity(intent);
            }
        });
		
		// 註冊廣播
		loginReceiver = new LoginReceiver();
		// The receiver gets a back reference to this activity; onDestroy clears it before
		// unregistering. Only broadcasts with action com.solrino.curve.ntreceiver reach it.
		loginReceiver.loginpage = this;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.solrino.curve.ntreceiver");
		registerReceiver(loginReceiver, intentFilter);
	}
	
	/**
	 * When the GPS provider is off, offers to open the system location settings; the other button
	 * just closes the dialog, and nothing runs when GPS is already on.
	 */
	private void locationCheck()
	{
		final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
		if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) )
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.gps_warning);
			builder.create();
			
			builder.setPositiveButton(R.string.gps_ok, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					Login_Page.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
			});

			builder.setNegativeButton(R.string.gps_allow, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){}
			});

			builder.show();
	    }
	}
	
	public void callAddFBUserData()
	{
		DrivingCurveService.queueaddFBUserDataResident(System.currentTimeMillis() + "," + email + "," + fbId + "," + gender + "," + birthday + "," + firstName + "," + lastName + "," + nation + "," + deviceToken);
	}
	
	/**
	 * Public, so it can be reached through the activity reference given to loginReceiver. Closes
	 * the loading view opened in updateUI and stores login_check Y in the common database before
	 * moving on and finishing.
	 */
	public void goToStartPage()
	{
		L.d("Login Success");
		closeLoading();
		StatusProperty.setProperty(DCDB.getDbCommon(),"login_check","Y");
		Intent intent = new Intent();
		intent.setClass(this, Start_Page.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    uiHelper.onResume();
	    // Runs after every resume, so a user already fetched is saved again and another duplicate
	    // check is queued.
	    updateUI();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    uiHelper.onDestroy();
	    try
	    {
	    	// Clearing loginpage first stops the receiver from reaching this activity once it is
	    	// destroyed; any exception from unregistering is logged instead of thrown.
	    	if(loginReceiver != null)
		    {
		    	loginReceiver.loginpage = null;
		    	unregisterReceiver(loginReceiver);
		    	loginReceiver = null;
		    }
	    }
	    catch(Exception e)
	    {
	    	L.e(e);
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	    uiHelper.onPause();
	}
	
	/**
	 * Resets pendingAction on a cancelled or refused authorization, showing a dialog if an action
	 * was pending, or on a token update; every state change then refreshes through updateUI.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (pendingAction != PendingAction.NONE &&
                (exception instanceof FacebookOperationCanceledException ||
                exception instanceof FacebookAuthorizationException)) {
            new AlertDialog.Builder(Login_Page.this)
                .setTitle(R.string.cancelled)
                .setMessage(R.string.permission_not_granted)
                .setPositiveButton(R.string.ok, null)
                .show();
                pendingAction = PendingAction.NONE;
        } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
            pendingAction = PendingAction.NONE;
        }
        updateUI();
	}
	
	/**
	 * Does nothing while user is null. Otherwise it copies the profile, resolves the photo
	 * address, saves a User row, opens the loading view, queues a duplicate check and saves an
	 * Image row for the photo. Any exception stops the remaining steps and is only logged.
	 */
	private void updateUI() {
		try
		{
			if (user != null) 
			{
				email = (String) user.getProperty("email");
				username = user.getName();
				fbId = user.getId();
				gender = (String) user.getProperty("gender");
				// Facebook gives MM/DD/YYYY, reordered here to YYYY-MM-DD, e.g. 04/15/1990 becomes
				// 1990-04-15; a null birthday becomes the text null, splits into one part and
				// leaves birthday null.
				String[] b_day = String.valueOf(user.getBirthday()).split("/");
				birthday = b_day.length == 3 ? b_day[2] + "-" + b_day[0] + "-" + b_day[1] : null;
				firstName = user.getFirstName();
				lastName = user.getLastName();
				// With no locale property this throws, and the outer catch skips saving the user.
				nation	= user.getProperty("locale").toString();
				fbUserPhoto = "http://graph.facebook.com/" + user.getId() + "/picture?type=large";
				Log.i("test", "test url=" + fbUserPhoto);
				try 
				{
					// After connecting, getURL gives the address the request finally reached, so a
					// redirect replaces the Graph link with the image's own address; if the
					// request fails, the Graph link is kept.
					URL url = new URL(fbUserPhoto);
					URLConnection con = url.openConnection();
					con.connect();
					InputStream is = con.getInputStream();
					fbUserPhoto = con.getURL().toString();
					is.close();
				}
				catch (MalformedURLException e) 
				{
					e.printStackTrace();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				Log.i("test", "test url=" + fbUserPhoto);
				L.d("Facebook UserID:" + fbId + ", UserName:" +  username 
									  	+ ", email:" +  email
									  	+", birthday:" +  birthday
									  	+", sex:" +  gender
									  	+", Location:" +  user.getProperty("locale"), true);
				
				// 資料
				userData = new User();
				userData.fbid = fbId;
				userData.name = username;
				userData.bday = birthday;
				userData.sexual = gender;
				userData.userphotourl = fbUserPhoto;
				userData.email = email;
				try
				{
					// A locale that cannot be parsed leaves country null, and the user is still
					// saved.
					userData.country = country(user.getProperty("locale").toString());
				}
				catch(Exception e)
				{
					L.e(e);
				}
				L.d("userData.country = " + userData.country);
				UserTable userTable = UserTable.getInstance();
				userTable.save(userData);
				
				// 登入
				openLoading();
				// Payload is time, email and the literal 1, joined with commas.
				DrivingCurveService.queueDupCheckResident(System.currentTimeMillis() + "," + email + "," + "1");
					
				// 取得頭貼
				ImageTable imageTable = ImageTable.getInstance();
				image = new Image();
				image.imageType = ImageTable.TYPE_USER;
				image.mode = UpdateTimeTable.MODE_USER;
				image.contentId = "UserPhoto";
				image.url = fbUserPhoto;
				image.absPath = imageTable.generateAbsPath(ImageTable.TYPE_USER, fbUserPhoto);
				imageTable.save(image);	
			}
		}
		catch (Exception e)
		{
			L.e(e);
		}
	}

	/**
	 * True only when an active session already holds both email and user_birthday; user_location
	 * is not checked.
	 */
	private boolean hasPublishPermission() {
	    Session session = Session.getActiveSession();
	    return session != null && session.getPermissions().contains("email") && session.getPermissions().contains("user_birthday");
	}

	/**
	 * With no active session nothing changes. With both permissions present pendingAction goes
	 * back to NONE; otherwise an open session asks again for birthday, email and location.
	 */
	private void performPublish(PendingAction action) {
	    Session session = Session.getActiveSession();
	    if (session != null) {
	        pendingAction = action;
	        if (hasPublishPermission()) {
	            pendingAction = PendingAction.NONE;
	        } else if (session.isOpened()) {
	            session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, "user_birthday", "email", "user_location"));
	        }
	    }
	}
	
	/**
	 * Builds each page in code rather than from layouts; instantiateItem returns the page view
	 * itself, which isViewFromObject compares by identity and destroyItem removes.
	 */
	private class MyPagerAdapter extends VerticalPagerAdapter 
	{       
		private static final String TAG = "PagerAdapter"; // LogCat 用
		/**
		 * Read once when the adapter is created and used only in log output.
		 */
		private String dpi = SystemTools.getDensity(Login_Page.this); // 取得手機dpi
        
        @Override
        public int getCount()
        {
            // Positions 0 to 5; page 0 has its own layout, and pages 1 to 5 share a background
            // image with a slogan over it.
            return 6; // 六頁
        }

        @Override
		public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) 
        {
            L.d(TAG, "instantiateItem:" + position); // 滑動時會呼叫這方法，加入LogCat有利於監測
            L.d("dpi = " + dpi);
            // 初始化
            Resources r = getResources();
            ViewGroup viewGroup = null;
            FrameLayout rl = new FrameLayout(Login_Page.this);
            LinearLayout layout = null;
            LinearLayout l2 = null;
            TextView t1 = null;
            TextView t2 = null;
            TextView t3 = null;
            TextView tv = new TextView(Login_Page.this);
            View v = null;
            tv.setTypeface(FuturaStd_Condensed);
            ImageView iv = new ImageView(Login_Page.this);
            ImageView titleImage = null;
            
            // 第1頁
            if(position == 0)
            {
            	// Page 0 stacks a title, a thin line, the slogan and a row pairing the swipe hint
            	// text with its arrow image.
            	layout = new LinearLayout(Login_Page.this);
            	viewGroup = layout;
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                layout.setPadding(0, 0, 0, 50);
                
                t1 = new TextView(Login_Page.this);
                t2 = new TextView(Login_Page.this);
                l2 = new LinearLayout(Login_Page.this);
                l2.setGravity(Gravity.CENTER);
                t3 = new TextView(Login_Page.this);
                v = new View(Login_Page.this);
                titleImage = new ImageView(Login_Page.this);
                
                t1.setTypeface(FuturaStd_Condensed);
                t2.setTypeface(FuturaStd_Condensed);
                t3.setTypeface(Roboto_Regular);
                
                t1.setText(R.string.login);
                t1.setGravity(Gravity.CENTER_HORIZONTAL);
                t1.setBackgroundColor(Color.TRANSPARENT);
                t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(D.c, 40));
                t1.setTextColor(Color.WHITE);
                
                // The line is 5 pixels high, with 50 dp side margins and 10 dp above it.
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, 5);
                viewParams.setMargins( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics())
						,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics())
						,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics())
						, 0);
                v.setLayoutParams(viewParams);
                v.setBackgroundColor(Color.parseColor("#00FFF6"));
                
                // The text id is looked up by name, so a string named login_page0_slogan has to
                // exist; an id of 0 would make setText throw.
                t2.setText(getResources().getIdentifier("login_page0_slogan", "string", getPackageName()));
                t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(D.c, 26));
                t2.setGravity(Gravity.CENTER_HORIZONTAL);
                t2.setPadding( 30, 20, 30, 30);
                t2.setBackgroundColor(Color.TRANSPARENT);
                t2.setTextColor(Color.WHITE);
                
                t3.setText(R.string.login_slogan);
                t3.setGravity(Gravity.CENTER_VERTICAL);
                t3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(D.c, 14));
                t3.setBackgroundColor(Color.TRANSPARENT);
                t3.setTextColor(Color.parseColor("#00FFF6"));
                
                titleImage.setImageResource(R.drawable.swipe);
                
                l2.addView(t3);
                l2.addView(titleImage);
                
                layout.addView(t1);
                layout.addView(v);
                layout.addView(t2);
                layout.addView(l2);            	
            }
            
            // 2~6頁排版
            if(position == 1)
            {
            	tv.setPadding( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics())
		  						 ,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics())
		  						 , 0, 0);
            	tv.setGravity(Gravity.LEFT);
            }
            else if(position == 2)
            {
            	tv.setPadding( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics())
		  						 ,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics())
		  						 , 0, 0);
            }
            else if(position == 3)
            {
            	tv.setPadding( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics())
		 						,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics())
		  						, 0, 0);
            }
            else if(position == 4)
            {
            	tv.setPadding( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics())
		 						,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics())
		  						, 0, 0);
            }
            else if(position == 5)
            {
            	// The last page pins its text to the bottom right, with 40 dp top and right
            	// padding and 200 dp bottom padding.
            	tv.setPadding( 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics())
		 						,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics())
		 						, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, r.getDisplayMetrics()));
            	tv.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
            }
            else
            {
            	tv.setPadding( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics())
		  						 ,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics())
		  						 , 0, 0);
            	tv.setGravity(Gravity.LEFT);
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(D.c, 40));
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setTextColor(Color.WHITE);
            
            // 排版
            tv.setText(getResources().getIdentifier("login_page" + String.valueOf(position) + "_slogan", "string", getPackageName()));
            // Names are built from the position, e.g. position 3 uses login_page3_slogan and the
            // login_3 drawable; these lookups also run for page 0, whose tv and iv are not added
            // to the page.
            iv.setBackgroundResource(getResources().getIdentifier("login_" + String.valueOf(position), "drawable", getPackageName()));
            if(position == 0)
            {
            	container.addView(viewGroup);
            }
            else
            {
            	rl.addView(iv);
            	if( position == 5)
                {
                	// Only the last page gets this extra image, and animation3 is started on it
                	// each time the page is instantiated.
                	ImageView btn_slide = new ImageView(Login_Page.this);
                	btn_slide.setImageResource(getResources().getIdentifier("login_52", "drawable", getPackageName()));
                	btn_slide.setAnimation(animation3);
                	animation3.start();
                	rl.addView(btn_slide);
                }
                rl.addView(tv);            
                container.addView(rl);	
                viewGroup = rl;
            }        
            return viewGroup;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            L.d(TAG, "destroyItem:" + position); 
            // object is the view returned by instantiateItem, so it can be removed from the
            // container directly.
            container.removeView((View) object);
        }
        
        // 轉換dip
        public float dip2px(Context context, float dipValue) 
  	    {  
  	    	// Multiplies by the display density and adds 0.5, e.g. 40 dp at density 2.0 gives
  	    	// 80.5; the result is passed as a pixel text size and is not truncated.
  	    	float scale = context.getResources().getDisplayMetrics().density;  
  	    	return dipValue * scale + 0.5f;  
  	    } 
    }
	
	/**
	 * left moves runImage1 from -0.5 to -0.1 of the parent width and right moves runImage2 from
	 * -0.1 to -1, with no vertical motion.
	 */
	public void runAnimation()
	{
		// 初始化
		left = new TranslateAnimation(
				 Animation.RELATIVE_TO_PARENT,
			     -0.5f,
			     Animation.RELATIVE_TO_PARENT,
				 -0.1f,
				 Animation.RELATIVE_TO_PARENT,
                 0,
                 Animation.RELATIVE_TO_PARENT,
                 0);
					
		right = new TranslateAnimation(
				 Animation.RELATIVE_TO_PARENT,
			     -0.1f,
			     Animation.RELATIVE_TO_PARENT,
				 -1f,
				 Animation.RELATIVE_TO_PARENT,
				 0,
				 Animation.RELATIVE_TO_PARENT,
				 0);
  
		// 動畫時間
		right.setDuration(10 * 1000);
		// Each pan lasts 10 seconds.
		left.setDuration(10 * 1000);
		
		// Keeps each image at its final offset after the pan ends, until the next animation
		// starts.
		right.setFillAfter(true);
		left.setFillAfter(true);

		// 設置動畫在左邊向右移動結束後執行
		left.setAnimationListener(new AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) 
			{
				// Hides and fades out runImage1, fades in runImage2, then starts the right pan on
				// it; the right listener below does the reverse, closing the loop.
				runImage1.setVisibility(View.GONE);
				runImage1.setAnimation(animation2);
				runImage1.startAnimation(animation2);
				runImage2.setVisibility(View.VISIBLE);
				runImage2.setAnimation(animation1);
				runImage2.startAnimation(animation1);
				runImage2.startAnimation(right);
			}
		});
  
		// 設置動畫在右邊向左移動結束後執行
		right.setAnimationListener(new AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) 
			{
				runImage2.setVisibility(View.GONE);
				runImage2.setAnimation(animation2);
				runImage2.startAnimation(animation2);
				runImage1.setVisibility(View.VISIBLE);
				runImage1.setAnimation(animation1);
				runImage1.startAnimation(animation1);
				runImage1.startAnimation(left);
			}
		});
		// Starts the loop with runImage1.
		runImage1.startAnimation(left);
	}
	
	/**
	 * Expects JSON whose name has at least three comma-separated parts and returns the third with
	 * spaces removed, e.g. a name of A, B, C gives C. Bad JSON returns null; fewer parts throw an
	 * index error for the caller to catch.
	 */
	public String country(String fb_loaction)
	{
		String country = null;
		
		try {
			JSONObject location = new JSONObject(fb_loaction);
			country = location.getString("name").split(",")[2].replace(" ", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return country;
	}
	
	/**
	 * Shows the login reminder; its OK button only closes the dialog.
	 */
	public void remind()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.login_remind_title);
		dialog.setMessage(getResources().getString(R.string.login_remind));
		dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				
			}
		});
		dialog.show();
	}
}
