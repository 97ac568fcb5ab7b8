/*
 * Base screen for the app's pages. onCreate wraps every page in a SlidingMenu, wires its menu
 * buttons, creates the loading dialog and image loader, registers a broadcast receiver and
 * preloads sound effects. Subclasses share the sounds, the loading and alert dialogs and the
 * page-switching helpers, and must assign the app view before calling findNavigation. Menu
 * navigation is allowed only when the "login_check" status property is "Y"; otherwise a login
 * prompt is shown. The receiver, image loader and SoundPool are released in onDestroy, and a
 * FlurryAgent session runs from onStart to onStop.
 */
package com.solrino.curve.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.curve.R;
import com.solrino.curve.db.BadgeTable;
import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.FriendRankTable;
import com.solrino.curve.db.HistoryTable;
import com.solrino.curve.db.NotificationTable;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.db.TmpValueTable;
import com.solrino.curve.db.TopFourHistoryTable;
import com.solrino.curve.db.UserScoreTable;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.db.WeeklyRankingTable;
import com.solrino.curve.db.WorldRankListTable;
import com.solrino.curve.db.WorldRankMapTable;
import com.solrino.curve.dcinterface.DCActivity;
import com.solrino.curve.entity.Badge;
import com.solrino.curve.entity.FriendRank;
import com.solrino.curve.entity.History;
import com.solrino.curve.entity.Notification;
import com.solrino.curve.entity.TmpValue;
import com.solrino.curve.entity.TopFourHistory;
import com.solrino.curve.entity.User;
import com.solrino.curve.entity.UserScore;
import com.solrino.curve.entity.WeeklyRanking;
import com.solrino.curve.entity.WorldRankList;
import com.solrino.curve.entity.WorldRankMap;
import com.solrino.curve.global.C;
import com.solrino.curve.global.D;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.receiver.BaseReceiver;
import com.solrino.curve.util.ImageLoader;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements DCActivity, so onAppForceUpgrade below is the callback that raises the blocking
 * upgrade dialog.
 */
public class BaseActivity extends FragmentActivity implements DCActivity {
	/**
	 * Evaluated per instance, so it holds the runtime subclass's simple name, for example
	 * "Rank_Page" in a Rank_Page instance; onBackPressed compares it against page class names.
	 */
	String name = this.getClass().getSimpleName();
	/**
	 * Registered in onCreate with its activity field pointing back here; onDestroy clears that
	 * field before unregistering.
	 */
	public BaseReceiver baseReceiver = null;
	/**
	 * Set to true by onAppForceUpgrade and never reset in this class.
	 */
	public boolean isNeedUpgrade = false;
	// Loading
	public ProgressDialog loading = null;
	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * activity; openLoading and closeLoading post dialog work through it.
	 */
	public Handler handler = new Handler();
	public android.app.AlertDialog.Builder networkDialog = null;
	/**
	 * Kept so that repeated upgrade callbacks reuse the guard in onAppForceUpgrade instead of
	 * stacking dialogs.
	 */
	public Dialog forceUpgradeDialog = null;
	public ImageLoader imageLoader = null;
	
	/**
	 * The navigation views stay null until findNavigation runs.
	 */
	public RelativeLayout navigation = null;
	public ImageButton back = null;
	public ImageButton menuButton = null;
	public TextView titleText = null;
	public ImageButton pushNavigation = null;
	public ImageButton shareNavigation = null;
	public Button delNavigation = null;
	
	// DB
	
	public BadgeTable badgeTable = null;
	/**
	 * None of the table, list or entity fields is assigned in this class; they start as null.
	 */
	public ArrayList<Badge> badgeList = null;
	public Badge badge = null;
	public HistoryTable historyTable = null;
	public ArrayList<History> historyList = null;
	public History history = null;
	public WeeklyRankingTable weeklyrankingTable = null;
	public ArrayList<WeeklyRanking> weeklyrankingList = null;
	public WeeklyRanking weeklyranking = null;
	public TmpValueTable tmpvalueTable = null;
	public ArrayList<TmpValue> tmpvalueList = null;
	public UserScoreTable userScoreTable = null;
	public UserScore userScore = null;
	public TopFourHistoryTable topfourhistoryTable = null;
	public TopFourHistory topfourhistory = null;
	public NotificationTable notificationTable = null;
	public ArrayList<Notification> notificationList = null;
	public WorldRankListTable worldranklistTable = null;
	public ArrayList<WorldRankList> worldranklistList = null;
	public FriendRankTable friendrankTable = null;
	public ArrayList<FriendRank> friendrankList = null;
	public WorldRankMapTable worldrankmapTable = null;
	public ArrayList<WorldRankMap> worldrankmapList = null;
	
	// slidingMenu 
	public ImageButton start = null;
	/**
	 * The menu buttons are filled by findMenuButton from the inflated menu layout, so they are
	 * null before onCreate reaches that call.
	 */
	public ImageButton profile = null;
	public ImageButton worldranking = null;
	public ImageButton historyButton = null;
	public ImageButton friends = null;
	public ImageButton badgeButton = null;
	public ImageButton setting = null;
	public TextView id_text = null;
	
	/**
	 * This is the activity's content view; onBackPressed and the menu button read and drive its
	 * mContentView.
	 */
	public SlidingMenu mSlidingMenu;       
	/**
	 * menu is assigned in onCreate, but app is never assigned here; findNavigation dereferences
	 * it, so a subclass must set it first.
	 */
	View app, menu;      
	int Favwidth;
	int backInfowidth;
	int backWidth;
	
	// SoundPool 
	private SoundPool soundPool;    
	/**
	 * Maps each sound constant below to the sample ID returned by SoundPool.load; playSounds looks
	 * IDs up here.
	 */
	private HashMap<Integer, Integer> soundPoolMap;     
	int streamVolume;
	/**
	 * The constants are keys into soundPoolMap and are also passed as the priority argument of
	 * SoundPool.load.
	 */
	public int ARROW = 0;
	public int MENU_BUTTON = 1;
	public int DOWN_PAGE = 2;
	public int ECO_CREDIT = 3;
	public int BUTTON = 4;
	public int ENGINE = 5;
	public int ABRUPT = 6;
	public int HARD_BRAKE = 7;
	public int ABRUPT_TW = 8;
	public int HARD_BRAKE_TW = 9; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The whole setup sits in one try, so a failure in any step skips the rest; for example,
		// if registerReceiver threw, addVoice would not run and soundPool would stay null.
		try {	
			// The menu width is the badge icon's intrinsic height plus 20 pixels; a 60 px icon
			// gives 80.
			C.MENU_WIDTH = getResources().getDrawable(R.drawable.menu_badge).getIntrinsicHeight()+20;
			// slidingMenu
			mSlidingMenu = new SlidingMenu(this); 
			setContentView(mSlidingMenu);
			
			menu = getLayoutInflater().inflate(R.layout.menu, null);
			// The menu view must be assigned before findMenuButton, which looks up every button
			// inside it.
			mSlidingMenu.setMenu(menu);
			
			findMenuButton();
			
			D.c = this.getApplicationContext();
			// Created once here; isLoading, openLoading and closeLoading all check it for null
			// before use.
			loading = new ProgressDialog(this);
		
			imageLoader = new ImageLoader(this);
			
			baseReceiver = new BaseReceiver();
			// The back-reference is set before registration so the receiver already has it when
			// the first broadcast arrives.
			baseReceiver.activity = this;
			
			IntentFilter filter = new IntentFilter();
			// Only broadcasts carrying exactly this action string reach baseReceiver.
			filter.addAction("com.solrino.curve.ntreceiver");
			registerReceiver(baseReceiver, filter);

			addVoice();
			
		} catch (Throwable e) {
			L.e(e);
		}
	}
	
	public void checkVersion(){
		
	}

	public void addVoice(){
		
        // Allows up to 100 simultaneous streams on the music stream.
        soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);    
        soundPoolMap = new HashMap<Integer, Integer>();                   
        AudioManager mgr = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);    
        streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);   
        // SoundPool.load loads asynchronously, so the IDs are stored at once and a play call made
        // before a sample finishes loading may produce no sound.
        soundPoolMap.put(ARROW, soundPool.load(this, R.raw.arrow, ARROW));
        soundPoolMap.put(MENU_BUTTON, soundPool.load(this, R.raw.menu_button, MENU_BUTTON)); 
        soundPoolMap.put(DOWN_PAGE, soundPool.load(this, R.raw.eco_credit, DOWN_PAGE)); 
        soundPoolMap.put(ECO_CREDIT, soundPool.load(this, R.raw.eco_credit, ECO_CREDIT)); 
        soundPoolMap.put(BUTTON, soundPool.load(this, R.raw.button, BUTTON));
        soundPoolMap.put(ENGINE, soundPool.load(this, R.raw.engine, ENGINE)); 
        soundPoolMap.put(ABRUPT, soundPool.load(this, R.raw.en_abrupt_acceleration, ABRUPT)); 
        soundPoolMap.put(HARD_BRAKE, soundPool.load(this, R.raw.en_hard_brake, HARD_BRAKE)); 
        soundPoolMap.put(ABRUPT_TW, soundPool.load(this, R.raw.tw_abrupt_accalration, ABRUPT_TW)); 
        soundPoolMap.put(HARD_BRAKE_TW, soundPool.load(this, R.raw.tw_hard_brake, HARD_BRAKE_TW)); 

	}
	
	/**
	 * The sound must be a key loaded by addVoice; an unknown key makes soundPoolMap.get return
	 * null, and unboxing that null throws. Volume is the current music volume over its maximum,
	 * read on every call: 9 of 15 gives 0.6 for both channels. Priority is 1, loop 0 plays once,
	 * and rate 1f is normal speed.
	 */
	public void playSounds(int sound) {
	        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
	        float volumnRatio = audioCurrentVolumn / audioMaxVolumn;
	        
	        soundPool.play(soundPoolMap.get(sound), volumnRatio, volumnRatio, 1, 0, 1f);    
    }
	
	public void findMenuButton(){
		start = (ImageButton) menu.findViewById(R.id.start);
		profile = (ImageButton) menu.findViewById(R.id.profile);
		worldranking = (ImageButton) menu.findViewById(R.id.worldranking);
		historyButton = (ImageButton) menu.findViewById(R.id.history);
		friends = (ImageButton) menu.findViewById(R.id.friends);
		badgeButton = (ImageButton) menu.findViewById(R.id.badge);
		setting = (ImageButton) menu.findViewById(R.id.setting);
		id_text = (TextView) menu.findViewById(R.id.id_text);
		// The typeface is created from assets on every call.
		Typeface FuturaStd_Condensed = Typeface.createFromAsset(getAssets(), "fonts/FuturaStd-Condensed.otf");
		id_text.setTypeface(FuturaStd_Condensed);
		
		// Each menu handler plays the BUTTON sound and reads "login_check". An exact "Y" starts
		// the target page and finishes this activity; any other value shows pleaseLogin. In both
		// cases showMenu is then called and a FlurryAgent event is logged.
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				playSounds(BUTTON);

				String loginCheck = StatusProperty.getProperty(DCDB.getDbCommon(), "login_check");
				if (loginCheck.equals("Y")) {
					Intent intent = new Intent();
					intent.setClass(BaseActivity.this, Start_Page.class); 
					startActivity(intent);
					L.d("Class Name = " + getClass().getName());
					finish();
				} else {
					pleaseLogin();
				}						
				mSlidingMenu.showMenu();
				
				FlurryAgent.logEvent("Start_Android");
			}
		});
		
		// Same login gate as the start button; the target is Profile_Page.
		profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				playSounds(BUTTON);

				String loginCheck = StatusProperty.getProperty(DCDB.getDbCommon(), "login_check");
				if (loginCheck.equals("Y")) {
					Intent intent = new Intent();
					intent.setClass(BaseActivity.this, Profile_Page.class);
					startActivity(intent);
					finish();
				} else {
					pleaseLogin();
				}
				mSlidingMenu.showMenu();
				FlurryAgent.logEvent("Profile_Android");
			}
		});
		
		// Same gate; the target is Rank_Page.
		worldranking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				playSounds(BUTTON);

				String loginCheck = StatusProperty.getProperty(DCDB.getDbCommon(), "login_check");
				if (loginCheck.equals("Y")) {
					Intent intent = new Intent();
					intent.setClass(BaseActivity.this, Rank_Page.class);
					startActivity(intent);
					finish();
				} else {
					pleaseLogin();
				}				
				mSlidingMenu.showMenu();
				
				FlurryAgent.logEvent("WorldRank_Android");
			}
		});
		
		// Same gate; the target is History_Page.
		historyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				playSounds(BUTTON);

				String loginCheck = StatusProperty.getProperty(DCDB.getDbCommon(), "login_check");
				if (loginCheck.equals("Y")) {
					Intent intent = new Intent();
					intent.setClass(BaseActivity.this, History_Page.class);
					startActivity(intent);
					finish();
				} else {
					pleaseLogin();
				}
				mSlidingMenu.showMenu();
				FlurryAgent.logEvent("History_Android");
			}
		});
		
		// This handler only prompts for login when the value is not "Y", then calls showMenu and
		// logs its event.
		friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				playSounds(BUTTON);

				String loginCheck = StatusProperty.getProperty(DCDB.getDbCommon(), "login_check");
				if (!loginCheck.equals("Y")) {
					pleaseLogin();
				}
				mSlidingMenu.showMenu();
				
				FlurryAgent.logEvent("Friend_Android");
			}
		});
		
		// Same gate; the target is Badge_Page.
		badgeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				playSounds(BUTTON);

				String loginCheck = StatusProperty.getProperty(DCDB.getDbCommon(), "login_check");
				if (loginCheck.equals("Y")) {
					Intent intent = new Intent();
					intent.setClass(BaseActivity.this, Badge_Page.class);
					startActivity(intent);
					finish();
				} else {
					pleaseLogin();
				}				
				mSlidingMenu.showMenu();
				
				FlurryAgent.logEvent("Badge_Android");
			}
		});
		
		// Same gate; the target is Setting_Page.
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				playSounds(BUTTON);

				String loginCheck = StatusProperty.getProperty(DCDB.getDbCommon(), "login_check");
				if (loginCheck.equals("Y")) {
					Intent intent = new Intent();
					intent.setClass(BaseActivity.this, Setting_Page.class);
					startActivity(intent);
					finish();
					
				} else {
					pleaseLogin();
				}				
				mSlidingMenu.showMenu();
				
				FlurryAgent.logEvent("Setting_Android");
			}
		});
		
		// The ID label is set only when UserTable returns a user; otherwise id_text keeps its
		// layout text.
		User userInfo = UserTable.getInstance().getuserInfo();
		if(userInfo != null){
			id_text.setText("ID:"+userInfo.drid);
		}
	}
	
	/**
	 * The positive button opens Login_Page and finishes this activity. The negative listener does
	 * nothing, so that button only closes the dialog.
	 */
	public void pleaseLogin(){
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
		builder.setMessage(R.string.please_login);
		builder.create();
		builder.setPositiveButton(R.string.sign_up, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(BaseActivity.this, Login_Page.class);
				startActivity(intent);
				finish();
			}
		});
		builder.setNegativeButton(R.string.sign_up_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
	
	/**
	 * Shows a dialog with a custom title view: text centered, 10 px padding on all sides, size 23
	 * in the default scaled unit. Its single button dismisses it.
	 */
	public void openDialog(String Title, String Explain) {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
		TextView titleTextView = new TextView(this);
		titleTextView.setText(Title);
		titleTextView.setPadding(10, 10, 10, 10);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setTextSize(23);
		builder.setCustomTitle(titleTextView);
		builder.setMessage(Explain);
		builder.create();
		builder.setPositiveButton(getResources().getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}
	
	/**
	 * Same as the two-argument version but with no title.
	 */
	public void openDialog(String Explain) {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
		builder.setMessage(Explain);
		builder.create();
		builder.setPositiveButton(getResources().getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}
	
	/**
	 * Requires app to be set and to contain R.id.navigation; otherwise the first lookup throws on
	 * a null reference.
	 */
	public void findNavigation(){
		navigation = (RelativeLayout) app.findViewById(R.id.navigation);
		
		back = (ImageButton) navigation.findViewById(R.id.back);
		menuButton = (ImageButton) navigation.findViewById(R.id.menu);
		titleText =(TextView) navigation.findViewById(R.id.title_text);
		// Fake bold is applied to the paint, on top of the light oblique typeface set at the end
		// of this method.
		titleText.getPaint().setFakeBoldText(true);
		pushNavigation = (ImageButton) navigation.findViewById(R.id.pushNavigation);
		shareNavigation = (ImageButton) navigation.findViewById(R.id.shareNavigation);
		delNavigation = (Button) navigation.findViewById(R.id.delNavigation);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Delegates to onBackPressed, so the on-screen back button follows the same menu
				// and page rules as the hardware key.
				onBackPressed();
				FlurryAgent.logEvent("Back_Android");
			}
		});
		
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				playSounds(MENU_BUTTON);
				// The content view is invalidated before showMenu is called.
				mSlidingMenu.mContentView.invalidate();
				
				mSlidingMenu.showMenu();
				FlurryAgent.logEvent("Menu_Android");
			}
		});
		
		shareNavigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				FlurryAgent.logEvent("Share_Android");
			}
		});
		
		pushNavigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				T.sendlog(BaseActivity.this, handler, "DrivingCurve");
				
				FlurryAgent.logEvent("Push_Android");
			}
		});
		
		Typeface FuturaStd_LightOblique = Typeface.createFromAsset(getAssets(), "fonts/FuturaStd-LightOblique.otf");
		titleText.setTypeface(FuturaStd_LightOblique);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		try {
			// The application context is stored again on every start, not only in onCreate.
			D.c = this.getApplicationContext();
			
			// The FlurryAgent session started here is paired with onEndSession in onStop.
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		} catch (Throwable e) {
			L.e(e);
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
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(this);
		} catch (Throwable e) {
			L.e(e);
		}
	}

	@Override
	protected void onDestroy() {
		// Teardown runs in one try, so an exception while unregistering skips stopping the image
		// loader and releasing the sound pool.
		super.onDestroy();
		try {
			if (baseReceiver != null) {
				// The receiver's back-reference is cleared so it no longer points at this
				// destroyed activity.
				baseReceiver.activity = null;
				unregisterReceiver(baseReceiver);
				// Nulled so that the null check skips this block on a later call.
				baseReceiver = null;
			}
			if (imageLoader != null) {
				imageLoader.stopThread();
				imageLoader = null;
			}
			if (soundPool != null) {
				// soundPool is released but not nulled.
				soundPool.release();
			}
		} catch (Throwable e) {
			L.e(e);
		}
	}

	/**
	 * True only while the dialog exists and is showing.
	 */
	public boolean isLoading() {
		if (loading != null && loading.isShowing())
			return true;
		else
			return false;
	}
	
	/**
	 * Uses the R.string.load_data text as the default message.
	 */
	public void openLoading() {
		String Message = getResources().getString(R.string.load_data);
		openLoading(Message);
	}
	
	/**
	 * Dialog work is posted to the handler's thread, so this may be called from any thread. The
	 * isShowing check runs when the runnable executes, so two quick calls show the dialog once.
	 * Message is final so the runnable can capture it.
	 */
	public void openLoading(final String Message) {
		L.d("Run OpenLoading");
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (loading != null && !loading.isShowing()) {
							loading.setMessage(Message);
							loading.show();
						}
					} catch (Exception e) {
						L.e(e);
					}
				}
			});
		}
	}
	
	/**
	 * Also posted; the dialog is dismissed only if it is showing when the runnable runs.
	 */
	public void closeLoading() {
		L.d("Run closeLoading");
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
					} catch (Exception e) {
						L.e(e);
					}
				}
			});
		}
	}
	
	/**
	 * Each call builds and shows a new dialog, and networkDialog keeps only the latest builder.
	 * The positive listener is empty, so the button just closes the dialog.
	 */
	public void noNetworkAlert() {
		networkDialog = new AlertDialog.Builder(BaseActivity.this)
			.setTitle(getResources().getString(R.string.no_network_title))
			.setMessage(getResources().getString(R.string.no_network_message))
		    .setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            }
	         });
		networkDialog.show();
	}
	
	/** shows the text in the page's TextView of that id */
	protected void setText(int viewId, String text) {
		((TextView) findViewById(viewId)).setText(text);
	}
	
	/**
	 * The intent is built from c but started from this activity, which then finishes.
	 */
	public void startPage(Context c, Class<?> className) {
		Intent intent = new Intent();
		intent.setClass(c, className);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Same as the two-argument version, using this activity as the source.
	 */
	public void startPage(Class<?> className) {
		Intent intent = new Intent();
		intent.setClass(BaseActivity.this, className);
		startActivity(intent);
		finish();
	}
	
	/**
	 * If the upgrade dialog is already showing, nothing new is built. The message is the resource
	 * text followed by upgradeversion. Update opens appUrl with ACTION_VIEW and then finishes; if
	 * no app can handle the URL, the thrown RuntimeException is caught before finish runs, so the
	 * activity stays open. Canceling the dialog or pressing exit finishes this activity.
	 */
	@Override
	public void onAppForceUpgrade(String upgradeversion, final String appUrl) {
		isNeedUpgrade = true;
		if (forceUpgradeDialog == null || !forceUpgradeDialog.isShowing()) { 
			forceUpgradeDialog = new AlertDialog.Builder(BaseActivity.this)
				.setTitle(getResources().getString(R.string.update_app_title))
				.setMessage(getResources().getString(R.string.update_app_message) + upgradeversion)
				.setPositiveButton(getResources().getString(R.string.update_app_button), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							Uri uri = Uri.parse(appUrl);
					        Intent intent = new Intent(Intent.ACTION_VIEW, uri);        
					        startActivity(intent);
					        finish();
						} catch (RuntimeException e) {
							L.e(e);
						} catch (Exception e) {
							L.e(e);
						}
					}
				 }).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						finish();
					}}).setNegativeButton(getResources().getString(R.string.exit_app_button), new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int whichButton) {
				            	finish();
				            }
				        })
				        .create();
			forceUpgradeDialog.show();		
		}
	}
	
	@Override
	public void onBackPressed() {
		
		
		// When the content view is scrolled away from zero, back calls showMenu instead of leaving
		// the page. Otherwise the five named pages return to Start_Page: a History_Page at scroll
		// 0 starts Start_Page and finishes, while any other class simply finishes.
		if(mSlidingMenu.mContentView.getScrollX() != 0){
			mSlidingMenu.showMenu();

		}else if (name.equals("Profile_Page") || 
					name.equals("Rank_Page") ||
					name.equals("History_Page") ||
					name.equals("Badge_Page") ||
					name.equals("Setting_Page")) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),Start_Page.class);
			startActivity(intent);
			finish();
		}
		
		else {
			finish();
		}
	}
	
}
