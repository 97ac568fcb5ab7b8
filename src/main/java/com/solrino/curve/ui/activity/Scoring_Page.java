/*
 * Shows the result of one finished trip and records it. onCreate reads the trip's score, seconds,
 * distance, date, speed and event counts from the intent extras, fills the summary and detail
 * views, adds the trip to the stored totals and best-record rows, queues lines for
 * DrivingCurveService, and exports then clears the temporary value table. It then posts a chain of
 * runnables on handler: score_Start counts the score up, ecoredit lights credit icons, viewGone
 * saves a screenshot and hides the summary, viewDetail shows and saves the detail area, and
 * viewBage checks and shows badges. Fields set in onCreate are read by those later steps.
 */
package com.solrino.curve.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.curve.R;
import com.solrino.curve.db.BadgeTable;
import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.db.TmpValueTable;
import com.solrino.curve.db.TopFourHistoryTable;
import com.solrino.curve.db.UserScoreTable;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.entity.Badge;
import com.solrino.curve.entity.TopFourHistory;
import com.solrino.curve.entity.User;
import com.solrino.curve.entity.UserScore;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.service.DrivingCurveService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Scoring_Page extends BaseActivity {
	RelativeLayout scoring = null;
	ImageView scoring_bg1 = null;
	LinearLayout scoring_area = null;
	LinearLayout total_detail_area = null;
	ImageView triangle_1 = null;
	ImageView triangle_2 = null;
	ImageView triangle_3 = null;
	
	TextView scoring_date = null;
	TextView scoring_text = null;
	TextView time_text = null;
	TextView time_text_1 = null;
	TextView distance_text = null;
	TextView scoring_page_time_total_text = null;
	TextView scoring_page_distance_total_text = null;
	TextView distance_unit = null;
	
	/**
	 * Large credit icons on the summary; ecoredit lights as many of them as the score tier earns,
	 * starting from 01.
	 */
	ImageView ecoredit01 = null;
	ImageView ecoredit02 = null;
	ImageView ecoredit03 = null;
	ImageView ecoredit04 = null;
	ImageView ecoredit05 = null;
	
	/**
	 * Detail panel that viewDetail reveals; viewBage adds badge views to it as children, so the
	 * badges appear inside this panel.
	 */
	RelativeLayout scoring_detail_area = null;
	TextView detail_date_year = null;
	TextView detail_date_month = null;
	TextView detail_score_text = null;
	TextView total_time_text = null;
	TextView total_time_text_1 = null;
	TextView total_time_unit = null;
	TextView total_distance_text = null;
	TextView total_distance_unit = null;
	
	/**
	 * Small credit icons in the detail panel; ecoredit fills the same number of them as it lights
	 * large icons.
	 */
	ImageView ecoredit_s01 = null;
	ImageView ecoredit_s02 = null;
	ImageView ecoredit_s03 = null;
	ImageView ecoredit_s04 = null;
	ImageView ecoredit_s05 = null;
	
	ImageView title_up = null;
	ImageView title_down = null;
	ImageView scoring_bg2 = null;
	Button performance = null;
	/**
	 * Level bar; onCreate sizes it from two drawables and sets its progress to myProgress.
	 */
	ProgressBar scoreLevelmyProgressBar;
	TextView scoreLevel = null;
	TextView score_level_detail_min = null;  
	TextView score_level_detail_max = null;  
	/**
	 * Percentage of the way through the current level, from 0 up to but not including 100,
	 * truncated to an int.
	 */
	int myProgress = 0;
	TextView ecocredit_text = null;
	
	/**
	 * Loaded once in onCreate and shared by many views: animation5 plays on every lit credit icon,
	 * and animation2 (up_to_down) plays both on scoring_bg1 and on each badge view.
	 */
	Animation animation1 = null;
	Animation animation2 = null;
	Animation animation3 = null;
	Animation animation4 = null;
	Animation animation5 = null;
	Animation animation6 = null;

	//總結
	
    long hid = 0;
    /**
     * Trip score from the extras, raised to 0 if negative; read by onCreate, score_Start, ecoredit
     * and viewBage.
     */
    int score = 0;
    /**
     * Trip length in seconds as a decimal string; every use parses it with Integer.parseInt or
     * Double.parseDouble, so it must hold digits only.
     */
    String time = null;
    /**
     * Trip distance as a decimal string; parsed with Double.parseDouble for sums and comparisons,
     * but shown and stored as received.
     */
    String distance = null;
    /**
     * Trip date string; it becomes the best-record dates, and with ':', ' ' and '.' removed it
     * becomes newdate.
     */
    String date = null;
    /**
     * Average speed from the extras, raised to 0 if negative; compared with the stored
     * fastest-speed record.
     */
    int avgspeed = 0;
    /**
     * Read only by the badge checks: zero speed-ups, zero slow-downs, or both give the type 5
     * badges.
     */
    int allspeedup = 0;
    int	allspeeddown = 0;
    /**
     * Idle seconds; divided by time to get the idle percentage for badge 5-4.
     */
    int	idletime = 0;
	
	/**
	 * Number of full 0 to 990 sweeps score_Start has shown; after two it counts toward the real
	 * score.
	 */
	int countScore = 0;
	/**
	 * Value score_Start shows next; it grows by 22 on each step.
	 */
	int count = 0;
	/**
	 * Digits of date only; names the exported .txt file and is parsed as the long id passed to
	 * Result_Page.
	 */
	String newdate = null;
	/**
	 * Credits this trip earns: 5 for a score of at least 975, 4 for 900 to 974, 3 for 750 to 899,
	 * 2 for 675 to 749, 1 for 600 to 674, otherwise it stays 0. The same bands decide how many
	 * icons ecoredit lights.
	 */
	int ecoreditCount = 0;
	/**
	 * Upper and lower total-score bounds of the current level, shown at the two ends of the level
	 * bar.
	 */
	int maxexplabel = 0;
	int minexplabel = 0; 
	/**
	 * Best-record row built in onCreate; its values also go into the queued trip summary.
	 */
	TopFourHistory topfourhistoryNew = null;  
	/**
	 * User row loaded in onCreate; its drid goes into every stored total and queued line.
	 */
	User userInfo = null;
    /**
     * Screenshots of the summary and detail views, written to external storage as PNG files.
     */
    private Bitmap Bitmap_score = null;
    private Bitmap Bitmap_Detail = null;
    
    /**
     * Parts of the trip time split in onCreate; the Text fields hold each part padded to two
     * digits.
     */
    private int seconds;
	private int minius;
	private int hours;
	private int seconds2;
	private int minius2;
	private String secondsText;
	private String miniusText;
	private String hoursText;
	
	/**
	 * Language code of the current locale; chooses between the English and _tw title images.
	 */
	String language = null;
	
	/**
	 * Builds the whole page in one pass: it reads the extras, binds the views, formats the time,
	 * updates the stored totals and best records, starts the animation chain, and exports the
	 * temporary values. The runnables rely on the fields set here, so they are posted only after
	 * these fields are set.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoring_page);

		Bundle bundle = getIntent().getExtras();
		// Without extras every trip field keeps its default, and time, distance and date stay
		// null.
		if(bundle != null)
		{
			// Trip id; used in the screenshot file names and stored as the id of any record this
			// trip sets.
			hid = bundle.getLong("hid");
			L.d("hid =" + String.valueOf(hid));
			score = bundle.getInt("score");
			// A negative score would give a negative count-up target and a negative total, so it
			// is raised to 0 first.
			if(score<0)	{	score = 0;	}
			time = bundle.getString("time");
			distance = bundle.getString("distance");
			date = bundle.getString("date");
			avgspeed = bundle.getInt("avgspeed");
			if(avgspeed<0)	{	avgspeed = 0;	}
			
			allspeedup = bundle.getInt("allspeedup");
			allspeeddown = bundle.getInt("allspeeddown");
			idletime = bundle.getInt("idletime");

		}	

		total_detail_area = (LinearLayout)this.findViewById(R.id.total_detail_area);
		scoring = (RelativeLayout)this.findViewById(R.id.scoring);
		scoring_bg1 = (ImageView)this.findViewById(R.id.scoring_bg1);
		
		triangle_1 = (ImageView)this.findViewById(R.id.triangle_1);
		triangle_2 = (ImageView)this.findViewById(R.id.triangle_2);
		triangle_3 = (ImageView)this.findViewById(R.id.triangle_3);
		
		scoring_area = (LinearLayout)this.findViewById(R.id.scoring_area);
		
		scoring_date = (TextView)this.findViewById(R.id.scoring_date);
		scoring_text = (TextView)this.findViewById(R.id.scoring_text);
		
		scoring_page_time_total_text = (TextView)this.findViewById(R.id.scoring_page_time_total_text);
		scoring_page_distance_total_text = (TextView)this.findViewById(R.id.scoring_page_distance_total_text);
		distance_unit = (TextView)this.findViewById(R.id.distance_unit);
		
		ecoredit01 = (ImageView)this.findViewById(R.id.ecoredit01);
		ecoredit02 = (ImageView)this.findViewById(R.id.ecoredit02);
		ecoredit03 = (ImageView)this.findViewById(R.id.ecoredit03);
		ecoredit04 = (ImageView)this.findViewById(R.id.ecoredit04);
		ecoredit05 = (ImageView)this.findViewById(R.id.ecoredit05);
		
		ecoredit_s01 = (ImageView)this.findViewById(R.id.ecoredit_s01);
		ecoredit_s02 = (ImageView)this.findViewById(R.id.ecoredit_s02);
		ecoredit_s03 = (ImageView)this.findViewById(R.id.ecoredit_s03);
		ecoredit_s04 = (ImageView)this.findViewById(R.id.ecoredit_s04);
		ecoredit_s05 = (ImageView)this.findViewById(R.id.ecoredit_s05);
		
		time_text = (TextView)this.findViewById(R.id.time_text);
		time_text_1 = (TextView)this.findViewById(R.id.time_text_1);
		distance_text = (TextView)this.findViewById(R.id.distance_text);
		
		scoring_detail_area = (RelativeLayout)this.findViewById(R.id.scoring_detail_area);
		detail_date_year = (TextView)this.findViewById(R.id.detail_date_year);
		detail_date_month = (TextView)this.findViewById(R.id.detail_date_month);
		detail_score_text = (TextView)this.findViewById(R.id.detail_score_text);
		total_distance_text = (TextView)this.findViewById(R.id.total_distance_text);
		total_distance_unit = (TextView)this.findViewById(R.id.total_distance_unit);
		total_time_text = (TextView)this.findViewById(R.id.total_time_text);
		total_time_text_1 = (TextView)this.findViewById(R.id.total_time_text_1);
		total_time_unit = (TextView)this.findViewById(R.id.total_time_unit);
		
		scoreLevelmyProgressBar = (ProgressBar) findViewById(R.id.scoreLevelmyProgressBar);
		score_level_detail_min = (TextView)this.findViewById(R.id.score_level_detail_min);
		score_level_detail_max = (TextView)this.findViewById(R.id.score_level_detail_max);
		
		ecocredit_text = (TextView)this.findViewById(R.id.ecocredit_text);
		
		//Progressbar
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDrawable(R.drawable.scoring_lvbar).getIntrinsicWidth(), getResources().getDrawable(R.drawable.scoring_lvbar2).getIntrinsicHeight());
        // The bar takes its width from the scoring_lvbar drawable and its height from
        // scoring_lvbar2, both at their natural size. This replaces the size given in the layout
        // XML.
        scoreLevelmyProgressBar.setLayoutParams(params);
         	     	    
	    //取得現在時間
	    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy.");
       	// Both formats read the device clock at display time, not the trip's date, and use the
       	// default locale. The year keeps a trailing dot, so the two views read like one date split
       	// over two lines.
       	SimpleDateFormat formatter2 = new SimpleDateFormat("MM.dd");
       	String year = formatter1.format(new Date());
       	String month = formatter2.format(new Date());

       	detail_date_year.setText(String.valueOf(year));
		detail_date_month.setText(String.valueOf(month));		
		// String.valueOf of a null distance would show the text "null" here and in distance_text.
		detail_score_text.setText(String.valueOf(score));
		total_distance_text.setText(String.valueOf(distance));
		
		//時間拆解
		seconds = Integer.parseInt(time)%60;	
		// time holds whole seconds. For "3725", 3725 % 60 gives 5, padded to "05".
		if(seconds < 10)
		{	secondsText = "0" + String.valueOf(seconds);	}
		else
		{	secondsText = String.valueOf(seconds);		}
		
		// Whole minutes first: 3725 / 60 = 62, then 62 % 60 = 2, padded to "02".
		seconds2 = Integer.parseInt(time)/60;
		minius = seconds2%60;	
		if(minius < 10)
		{	miniusText = "0" + String.valueOf(minius);	}
		else
		{	miniusText = String.valueOf(minius);		}
		
		// Whole hours: 62 / 60 = 1, and 1 % 24 = 1, padded to "01". Because of the % 24, a trip of
		// a day or longer shows only the hours left over after whole days.
		minius2 = seconds2/60;
		hours = minius2%24;	
		if(hours < 10)
		{	hoursText = "0" + String.valueOf(hours);		}
		else
		{	hoursText = String.valueOf(hours);		}
		
		// Hours and minutes go in one view and ":seconds" in the next, so "3725" shows as "01:02"
		// and ":05" in both the summary and the detail area.
		total_time_text.setText(hoursText+":"+miniusText);
		total_time_text_1.setText(":"+secondsText);
		time_text.setText(hoursText+":"+miniusText);
		time_text_1.setText(":"+secondsText);
		
		title_up = (ImageView)this.findViewById(R.id.title_up);
		title_down = (ImageView)this.findViewById(R.id.title_down);
		scoring_bg2 = (ImageView)this.findViewById(R.id.scoring_bg2);
		performance = (Button)this.findViewById(R.id.performance);

		//Animation
		animation1 = AnimationUtils.loadAnimation(this, R.anim.down_to_up);
		// animation1 through animation6 come from the anim resources named here; only animation6
		// starts at once, on triangle_1.
		animation2 = AnimationUtils.loadAnimation(this, R.anim.up_to_down);
		animation3 = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		animation4 = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		animation5 = AnimationUtils.loadAnimation(this, R.anim.big_to_small );
		animation6 = AnimationUtils.loadAnimation(this, R.anim.threedrotate );
		triangle_1.setAnimation(animation6);
		animation6.start();
		
		// The font is loaded from the asset file each time this runs; badgeView loads it again for
		// each badge.
		Typeface FuturaStd_Condensed = Typeface.createFromAsset(getAssets(), "fonts/FuturaStd-Condensed.otf");
		scoring_date.setTypeface(FuturaStd_Condensed);
		scoring_text.setTypeface(FuturaStd_Condensed);
		detail_date_year.setTypeface(FuturaStd_Condensed);
		detail_date_month.setTypeface(FuturaStd_Condensed);
		detail_score_text.setTypeface(FuturaStd_Condensed);
		total_distance_text.setTypeface(FuturaStd_Condensed);
		total_distance_text.setTypeface(FuturaStd_Condensed);
		time_text.setTypeface(FuturaStd_Condensed);
		time_text_1.setTypeface(FuturaStd_Condensed);
		distance_text.setTypeface(FuturaStd_Condensed);
		scoring_page_time_total_text.setTypeface(FuturaStd_Condensed);
		scoring_page_distance_total_text.setTypeface(FuturaStd_Condensed);
		distance_unit.setTypeface(FuturaStd_Condensed);
		performance.setTypeface(FuturaStd_Condensed);
		score_level_detail_min.setTypeface(FuturaStd_Condensed);
		score_level_detail_max.setTypeface(FuturaStd_Condensed);
		ecocredit_text.setTypeface(FuturaStd_Condensed);
		detail_date_year.setTypeface(FuturaStd_Condensed);
		detail_date_month.setTypeface(FuturaStd_Condensed);
		detail_score_text.setTypeface(FuturaStd_Condensed);
		total_distance_text.setTypeface(FuturaStd_Condensed);
		total_distance_unit.setTypeface(FuturaStd_Condensed);
		total_time_text.setTypeface(FuturaStd_Condensed);
		total_time_text_1.setTypeface(FuturaStd_Condensed);
		total_time_unit.setTypeface(FuturaStd_Condensed);
		
		// Only "en" and "zh" choose title images below; for any other language the title views
		// keep their layout images.
		Locale locale = getResources().getConfiguration().locale;
    	language = locale.getLanguage();
		
		//取得現在時間
    	SimpleDateFormat formatter5 = new SimpleDateFormat("yyyy.MM.dd");
       	// The summary date also uses the device clock and fades in through alpha_in.
       	scoring_date.setText(formatter5.format(new Date()));  

       	scoring_date.setVisibility(View.VISIBLE);
       	scoring_date.setAnimation(animation3);
       	scoring_date.startAnimation(animation3);
       	
		distance_text.setText(String.valueOf(distance));
		
		// All three rows are read once here, before the branches below decide which ones to write.
		userScoreTable = UserScoreTable.getInstance();
		userScore = userScoreTable.getuserScoreInfo();
		userInfo = UserTable.getInstance().getuserInfo();
		topfourhistory = TopFourHistoryTable.getInstance().getTopFourHistoryInfo();
		
		if(userInfo != null)
        {				
			// Queues one comma-separated line: current millis, drid, trip score and country. For
			// example, with drid "A1", score 850 and country "TW" the line ends ",A1,850,TW".
			DrivingCurveService.queueNewScoreResident(System.currentTimeMillis()+","+userInfo.drid+","+score+","+userInfo.country);
        }
		
		//等級積分
		if(score>=975)
		{	ecoreditCount = 5;	}
		else if(900<=score & score<975)
		{	ecoreditCount = 4;	}
		else if(750<=score & score<900)
		{	ecoreditCount = 3;	}
		else if(675<=score & score<750)
		{	ecoreditCount = 2;	}
		else if(600<=score & score<675)
		{	ecoreditCount = 1;	}
		
		// Three cases. If a totals row and a best-record row both exist, the trip is added to
		// both. If the user is logged in and only totals exist, the totals are added to and a
		// first record row is saved. If the user is logged in and neither exists, both rows are
		// made from this trip alone. In any other case nothing is stored, and the level bar and
		// credit text stay as laid out.
		if(userScore!=null&&topfourhistory!=null)
		{
			UserScore userScoreNew = new UserScore();
			// Totals are stored as strings, so each one is parsed, added to and turned back into a
			// string.
			userScoreNew.totalscore = String.valueOf(Integer.parseInt(userScore.totalscore)+score);
			int level = 1; 
			// Level L spans totals from 1000*(L-1)*L/2 up to, but not including, 1000*L*(L+1)/2,
			// so the bands begin at 0, 1000, 3000, 6000 and 10000. The loop below raises L from 1
			// until the total fits a band. For 4200, L=1 covers [0,1000) and L=2 covers
			// [1000,3000), neither holding it, and L=3 covers [3000,6000), which does. The total
			// must not be negative for a band to be found.
			int datacount = Integer.parseInt(userScoreNew.totalscore);

			//等級計算
			while(!((1000*(level-1)*(level-1+1)/2<=datacount)&(datacount<1000*level*(level+1)/2)))
			{	level++;	}
			
			// For L=3, max = 1000*3*4/2 = 6000 and min = 6000 - 3000 = 3000, which equals the
			// band's lower bound because each band is 1000*L wide.
			maxexplabel = 1000*level*(level+1)/2;
			minexplabel = maxexplabel - 1000*level;
			// The 1000d makes the division floating point: (4200-3000)/3000 = 0.4, times 100 gives
			// 40. Without it, integer division would give 0 for every total inside the band.
			myProgress = (int) (((datacount-minexplabel)/(1000d*level))*100);
			score_level_detail_min.setText(String.valueOf(minexplabel));
			score_level_detail_max.setText(String.valueOf(maxexplabel));
			scoreLevelmyProgressBar.setProgress(myProgress);
			
			//計算累計分數
			userScoreNew.drid = userInfo.drid;
			userScoreNew.level = String.valueOf(level);
			
			// Credits add this trip's ecoreditCount; the text shows the new running total, for
			// example " X 12".
			userScoreNew.credit = String.valueOf(Integer.parseInt(userScore.credit)+ecoreditCount);
			ecocredit_text.setText(" X "+ userScoreNew.credit);
			// Total time adds this trip's seconds, total trips goes up by one, and total distance
			// is summed as a double, so "10" plus "2.5" is stored as "12.5".
			userScoreNew.totaltime = String.valueOf(Integer.parseInt(userScore.totaltime)+Integer.parseInt(time));
			userScoreNew.totaltrip = String.valueOf(Integer.parseInt(userScore.totaltrip)+1);
			userScoreNew.totaldistance = String.valueOf(Double.parseDouble(userScore.totaldistance)+Double.parseDouble(distance));

			userScoreTable.save(userScoreNew);	
			
			//最佳紀錄
			topfourhistoryNew = new TopFourHistory();
			topfourhistoryNew.id = topfourhistory.id;
			
			// Strictly greater, so a tie keeps the older record. Each category is checked on its
			// own, so one trip can take several records.
			if(score > Integer.parseInt(topfourhistory.bestscore))
			{
				topfourhistoryNew.bestid = String.valueOf(hid);
				topfourhistoryNew.bestscore = String.valueOf(score);
				topfourhistoryNew.bestdate = date;
			}
			// Distances are compared as doubles, but the new record keeps the distance string as
			// received.
			if(Double.parseDouble(distance) > Double.parseDouble(topfourhistory.farthestdistance))
			{
				topfourhistoryNew.farthestid = String.valueOf(hid);
				topfourhistoryNew.farthestdistance = String.valueOf(distance);
				topfourhistoryNew.farthestdate = date;			
			}
			// Both times are in whole seconds.
			if(Integer.parseInt(time) > Integer.parseInt(topfourhistory.longesttime))
			{
				topfourhistoryNew.longestid = String.valueOf(hid);
				topfourhistoryNew.longesttime = String.valueOf(time);
				topfourhistoryNew.longestdate = date;				
			}
			if(avgspeed > Integer.parseInt(topfourhistory.fastestsp))
			{
				topfourhistoryNew.fastestid = String.valueOf(hid);
				topfourhistoryNew.fastestsp = String.valueOf(avgspeed);
				topfourhistoryNew.fastestdate = date;				
			}
			
			TopFourHistoryTable.getInstance().update(topfourhistoryNew);
		}

		else if((StatusProperty.getProperty(DCDB.getDbCommon(), "login_check").equals("Y")) && (topfourhistory == null)&& (userScore!=null))
		{	
			// Logged in, with totals but no best-record row: the totals and level are worked out
			// exactly as in the first case.
			UserScore userScoreNew = new UserScore();
			userScoreNew.totalscore = String.valueOf(Integer.parseInt(userScore.totalscore)+score);
    		int level = 1; 
    		int datacount = Integer.parseInt(userScoreNew.totalscore);
     		//等級計算
     		while(!((1000*(level-1)*(level-1+1)/2<=datacount)&(datacount<1000*level*(level+1)/2)))
     		{	level++;	}
     		
     		maxexplabel = 1000*level*(level+1)/2;
     		minexplabel = maxexplabel - 1000*level;
     		myProgress = (int) (((datacount-minexplabel)/(1000d*level))*100);
     		score_level_detail_min.setText(String.valueOf(minexplabel));
     		score_level_detail_max.setText(String.valueOf(maxexplabel));
     		scoreLevelmyProgressBar.setProgress(myProgress);
     		
     		//計算累計分數
     		userScoreNew.drid = userInfo.drid;
     		userScoreNew.level = String.valueOf(level);
 			
 			userScoreNew.credit = String.valueOf(Integer.parseInt(userScore.credit)+ecoreditCount);
 			ecocredit_text.setText(" X "+userScoreNew.credit);
 			userScoreNew.totaltime = String.valueOf(Integer.parseInt(userScore.totaltime)+Integer.parseInt(time));
 			userScoreNew.totaltrip = String.valueOf(Integer.parseInt(userScore.totaltrip)+1);
 			userScoreNew.totaldistance = String.valueOf(Double.parseDouble(userScore.totaldistance)+Double.parseDouble(distance));
 					    		 
     		userScoreTable.save(userScoreNew);

     		//最佳紀錄
     		topfourhistoryNew = new TopFourHistory();
     		// With no earlier row to compare against, this trip becomes every record, and the row
     		// is given the fixed id 1.
     		topfourhistoryNew.id = 1;
     		
     		topfourhistoryNew.bestid = String.valueOf(hid);
     		topfourhistoryNew.bestscore = String.valueOf(score);
     		topfourhistoryNew.bestdate = date;
     		
     		topfourhistoryNew.farthestid = String.valueOf(hid);
     		topfourhistoryNew.farthestdistance = String.valueOf(distance);
     		topfourhistoryNew.farthestdate = date;
     		
     		topfourhistoryNew.longestid = String.valueOf(hid);
     		topfourhistoryNew.longesttime = String.valueOf(time);
     		topfourhistoryNew.longestdate = date;
     		
     		topfourhistoryNew.fastestid = String.valueOf(hid);
     		topfourhistoryNew.fastestsp = String.valueOf(avgspeed);
     		topfourhistoryNew.fastestdate = date;
     		
     		// save is used rather than update because no record row existed before this.
     		TopFourHistoryTable.getInstance().save(topfourhistoryNew);
     		
     		if(userScore != null && userInfo != null)
     		{
     			// Field order in the queued line: millis, drid, total trips, total distance,
     			// credits, total seconds, then the best score, farthest distance, longest time and
     			// fastest speed.
     			DrivingCurveService.queueDoneTripResident(System.currentTimeMillis()+","+userScoreNew.drid+","+userScoreNew.totaltrip+","+userScoreNew.totaldistance+","+userScoreNew.credit+","+userScoreNew.totaltime+","+topfourhistoryNew.bestscore+","+topfourhistoryNew.farthestdistance+","+topfourhistoryNew.longesttime+","+topfourhistoryNew.fastestsp);
     		}	    		        		
		}

		else if((StatusProperty.getProperty(DCDB.getDbCommon(), "login_check").equals("Y")) && (topfourhistory == null)&& (userScore==null))
		{
			// First stored trip: the totals start from this trip alone, the level is fixed at "1",
			// and time and distance are stored as received. The level bar and its min and max
			// labels are not set in this case.
			userScore = new UserScore();
			userScore.drid = userInfo.drid;
     		userScore.totalscore = String.valueOf(score);
     		userScore.level = String.valueOf(1);
     		userScore.credit = String.valueOf(ecoreditCount);
     		ecocredit_text.setText(" X "+ecoreditCount);
     		userScore.totaltime = time;
     		userScore.totaltrip = String.valueOf(1);
     		userScore.totaldistance = distance;
     		
    		// This assigns the field, so userScore is no longer null when viewBage reads it.
    		userScoreTable.save(userScore);

			//最佳紀錄
			topfourhistoryNew = new TopFourHistory();
			// Same first record row as in the case above: this trip holds all four records with id
			// 1.
			topfourhistoryNew.id = 1;
			topfourhistoryNew.bestid = String.valueOf(hid);
			topfourhistoryNew.bestscore = String.valueOf(score);
			topfourhistoryNew.bestdate = date;
			topfourhistoryNew.farthestid = String.valueOf(hid);
			
			topfourhistoryNew.farthestdistance = String.valueOf(distance);
			topfourhistoryNew.farthestdate = date;
			topfourhistoryNew.longestid = String.valueOf(hid);
			topfourhistoryNew.longesttime = String.valueOf(time);
			topfourhistoryNew.longestdate = date;
			topfourhistoryNew.fastestid = String.valueOf(hid);
			topfourhistoryNew.fastestsp = String.valueOf(avgspeed);
			topfourhistoryNew.fastestdate = date;
			
			TopFourHistoryTable.getInstance().save(topfourhistoryNew);
			
			if(userScore != null && userInfo != null)
     		{
     			// The queued line has the same field order as in the case above, but takes its
     			// values from the new userScore.
     			DrivingCurveService.queueDoneTripResident(System.currentTimeMillis()+","+userScore.drid+","+userScore.totaltrip+","+userScore.totaldistance+","+userScore.credit+","+userScore.totaltime+","+topfourhistoryNew.bestscore+","+topfourhistoryNew.farthestdistance+","+topfourhistoryNew.longesttime+","+topfourhistoryNew.fastestsp);
     		}	
		}
		
		// Starts the chain 20 ms after this point. score_Start reposts itself every 1 ms until the
		// count reaches the score, then ecoredit, viewGone, viewDetail and viewBage follow, each
		// about 2 s after the one before.
		handler.postDelayed(score_Start, 20);
		
		//稱號背景
		if(language.equals("en"))
		{
			// Each score band has its own three images: top title, middle background and bottom
			// title, with higher bands checked first. Any score that no band matches falls through
			// to the final else, which gives the rollercoaster images.
			if(score>975)
			{
				title_up.setImageResource(R.drawable.master_1);
				scoring_bg2.setImageResource(R.drawable.master_2);
				title_down.setImageResource(R.drawable.master_3);
			}
			
			else if(score>900 && score<975)
			{
				title_up.setImageResource(R.drawable.fuelsaver_1);
				scoring_bg2.setImageResource(R.drawable.fuelsaver_2);
				title_down.setImageResource(R.drawable.fuelsaver_3);
			}
			
			else if(score>850 && score<900)
			{
				title_up.setImageResource(R.drawable.ninja_1);
				scoring_bg2.setImageResource(R.drawable.ninja_2);
				title_down.setImageResource(R.drawable.ninja_3);
			}
			
			else if(score>800 && score<850)
			{
				title_up.setImageResource(R.drawable.apprentice_1);
				scoring_bg2.setImageResource(R.drawable.apprentice_2);
				title_down.setImageResource(R.drawable.apprentice_3);
			}
			
			else if(score>750 && score<800)
			{
				title_up.setImageResource(R.drawable.transporter_1);
				scoring_bg2.setImageResource(R.drawable.transporter_2);
				title_down.setImageResource(R.drawable.transporter_3);
			}
			
			else if(score>675 && score<750)
			{
				title_up.setImageResource(R.drawable.ff_1);
				scoring_bg2.setImageResource(R.drawable.ff_2);
				title_down.setImageResource(R.drawable.ff_3);
			}
			
			else if(score>600 && score<675)
			{
				title_up.setImageResource(R.drawable.alonso_1);
				scoring_bg2.setImageResource(R.drawable.alonso_2);
				title_down.setImageResource(R.drawable.alonso_3);
			}
			
			else if(score>500 && score<600)
			{
				title_up.setImageResource(R.drawable.bankrobber_1);
				scoring_bg2.setImageResource(R.drawable.bankrobber_2);
				title_down.setImageResource(R.drawable.bankrobber_3);
			}
			
			else if(score>400 && score<500)
			{
				title_up.setImageResource(R.drawable.hardbraker_1);
				scoring_bg2.setImageResource(R.drawable.hardbraker_2);
				title_down.setImageResource(R.drawable.hardbraker_3);
			}
			
			else
			{
				title_up.setImageResource(R.drawable.rollercoaster_1);
				scoring_bg2.setImageResource(R.drawable.rollercoaster_2);
				title_down.setImageResource(R.drawable.rollercoaster_3);
			}
		}
		else if(language.equals("zh"))
		{
			// Chinese uses the _tw versions of the top and bottom title images but the same middle
			// backgrounds as English.
			if(score>975)
			{
				title_up.setImageResource(R.drawable.master_1_tw);
				scoring_bg2.setImageResource(R.drawable.master_2);
				title_down.setImageResource(R.drawable.master_3_tw);
			}
			
			else if(score>900 && score<975)
			{
				title_up.setImageResource(R.drawable.fuelsaver_1_tw);
				scoring_bg2.setImageResource(R.drawable.fuelsaver_2);
				title_down.setImageResource(R.drawable.fuelsaver_3_tw);
			}
			
			else if(score>850 && score<900)
			{
				title_up.setImageResource(R.drawable.ninja_1_tw);
				scoring_bg2.setImageResource(R.drawable.ninja_2);
				title_down.setImageResource(R.drawable.ninja_3_tw);
			}
			
			else if(score>800 && score<850)
			{
				title_up.setImageResource(R.drawable.apprentice_1_tw);
				scoring_bg2.setImageResource(R.drawable.apprentice_2);
				title_down.setImageResource(R.drawable.apprentice_3_tw);
			}
			
			else if(score>750 && score<800)
			{
				title_up.setImageResource(R.drawable.transporter_1_tw);
				scoring_bg2.setImageResource(R.drawable.transporter_2);
				title_down.setImageResource(R.drawable.transporter_3_tw);
			}
			
			else if(score>675 && score<750)
			{
				title_up.setImageResource(R.drawable.ff_1_tw);
				scoring_bg2.setImageResource(R.drawable.ff_2);
				title_down.setImageResource(R.drawable.ff_3_tw);
			}
			
			else if(score>600 && score<675)
			{
				title_up.setImageResource(R.drawable.alonso_1_tw);
				scoring_bg2.setImageResource(R.drawable.alonso_2);
				title_down.setImageResource(R.drawable.alonso_3_tw);
			}
			
			else if(score>500 && score<600)
			{
				title_up.setImageResource(R.drawable.bankrobber_1_tw);
				scoring_bg2.setImageResource(R.drawable.bankrobber_2);
				title_down.setImageResource(R.drawable.bankrobber_3_tw);
			}
			
			else if(score>400 && score<500)
			{
				title_up.setImageResource(R.drawable.hardbraker_1_tw);
				scoring_bg2.setImageResource(R.drawable.hardbraker_2);
				title_down.setImageResource(R.drawable.hardbraker_3_tw);
			}
			
			else
			{
				title_up.setImageResource(R.drawable.rollercoaster_1_tw);
				scoring_bg2.setImageResource(R.drawable.rollercoaster_2);
				title_down.setImageResource(R.drawable.rollercoaster_3_tw);
			}
		}
		
		// The listener reads newdate only when clicked, which is after onCreate has set it below.
		// Long.parseLong needs newdate to be all digits and to fit in a long. finish() closes this
		// page once Result_Page has started.
		performance.setOnClickListener(new View.OnClickListener() {
				
        	public void onClick(View v) {
        		
            	Intent intent = new Intent(Scoring_Page.this, Result_Page.class);
            	Bundle extras = new Bundle();
            	extras.putLong("id",Long.parseLong(newdate));
            	intent.putExtras(extras);
            	startActivity(intent);
            	finish();
            	}
        	});
		
		//資料庫存檔
		newdate = date.replace(":", "");
		newdate = newdate.replace(" ", "");
		newdate = newdate.replace(".", "");
		L.d("newdate = "+newdate);
		// The export must run before delete, or the file would be written from an emptied table.
		tmpvalueTable = TmpValueTable.getInstance();
	    tmpvalueTable.exportDataToTxt(newdate + ".txt");
	    tmpvalueTable.delete();
		
	}
	
	/**
	 * Runs in two phases. While countScore is below 2, count goes from 0 up in steps of 22. When
	 * count is exactly 990 (45 steps) it goes back to 0, and after the step it resumes at 22.
	 * After two sweeps it counts on to the score. Each step posts itself again after 1 ms.
	 */
	private Runnable score_Start = new Runnable(){  
        public void run() {  
        	
    		//跳數字
    		if(countScore<2)
    		{
    			// Values below 100 are padded to three digits, so 22 shows as "022".
    			if(count<10)
        		{	scoring_text.setText("00"+String.valueOf(count));	}
        		else if(count<100)
    			{	scoring_text.setText("0"+String.valueOf(count));	}
        		else if(count == 990 && countScore<2)
        		{
        			// 990 is the only multiple of 22 that this branch checks for, so a change to
        			// the step size must keep 990 reachable or the first phase never ends.
        			count = 0;
        			countScore++;
        			scoring_text.setText("0"+String.valueOf(count));
        		}
            	else
    			{	scoring_text.setText(String.valueOf(count));	}

            	count+=22;
            	handler.postDelayed(score_Start, 1);
            }
        	
        	else
        	{
        		// Example for score 850: the second phase shows 22, 44 and so on up to 836. The
        		// next step makes count 858, which is at least 850, so the exact "850" is shown
        		// and ecoredit is posted. For score 0 the first call of this phase shows "0"
        		// straight away.
        		if(count<score)
	    		{	
	        		if(count<10)
	        		{	scoring_text.setText("00"+String.valueOf(count));	}
	            	else if(count<100)
	    			{	scoring_text.setText("0"+String.valueOf(count));	}
	            	else
	    			{	scoring_text.setText(String.valueOf(count));	}
	            	
	            	count+=22;
	            	handler.postDelayed(score_Start, 1);
	            }
	    		else
	    		{
	    			scoring_text.setText(String.valueOf(score));
	    			// ecoredit runs 2 s after the final score appears.
	    			handler.postDelayed(ecoredit, 2000);
	    		}
        	}   	
    	}  	
	};
	
    /**
     * Lights large credit icons with animation5 and fills the same number of small icons, using
     * the same score bands as ecoreditCount: five at 975 or more, down to one for 600 to 674.
     * Below 600 no icon changes, but viewGone is still posted 2 s later.
     */
    private Runnable ecoredit = new Runnable(){  
        public void run() {     
        	
        	if(score>=975)
        	{
        		ecoredit01.setImageResource(R.drawable.scoring_flash_02);
    			ecoredit01.setAnimation(animation5);
    			ecoredit01.startAnimation(animation5);
    			ecoredit02.setImageResource(R.drawable.scoring_flash_02);
    			ecoredit02.setAnimation(animation5);
    			ecoredit02.startAnimation(animation5);
    			ecoredit03.setImageResource(R.drawable.scoring_flash_02);
    			ecoredit03.setAnimation(animation5);
    			ecoredit03.startAnimation(animation5);
    			ecoredit04.setImageResource(R.drawable.scoring_flash_02);
    			ecoredit04.setAnimation(animation5);
    			ecoredit04.startAnimation(animation5);
    			ecoredit05.setImageResource(R.drawable.scoring_flash_02);
    			ecoredit05.setAnimation(animation5);
    			ecoredit05.startAnimation(animation5);
    			
    			ecoredit_s01.setImageResource(R.drawable.history_eco_credit2);
    			ecoredit_s02.setImageResource(R.drawable.history_eco_credit2);
    			ecoredit_s03.setImageResource(R.drawable.history_eco_credit2);
    			ecoredit_s04.setImageResource(R.drawable.history_eco_credit2);
    			ecoredit_s05.setImageResource(R.drawable.history_eco_credit2);
        	}
        	else if(900<=score & score<975)
        	{
        		ecoredit01.setImageResource(R.drawable.scoring_flash_02);
    			ecoredit01.setAnimation(animation5);
    			ecoredit01.startAnimation(animation5);
    			ecoredit02.setImageResource(R.drawable.scoring_flash_02);
    			ecoredit02.setAnimation(animation5);
    			ecoredit02.startAnimation(animation5);
    			ecoredit03.setImageResource(R.drawable.scoring_flash_02);
    			ecoredit03.setAnimation(animation5);
    			ecoredit03.startAnimation(animation5);
    			ecoredit04.setImageResource(R.drawable.scoring_flash_02);
    			ecoredit04.setAnimation(animation5);
    			ecoredit04.startAnimation(animation5);
    			
    			ecoredit_s01.setImageResource(R.drawable.history_eco_credit2);
    			ecoredit_s02.setImageResource(R.drawable.history_eco_credit2);
    			ecoredit_s03.setImageResource(R.drawable.history_eco_credit2);
    			ecoredit_s04.setImageResource(R.drawable.history_eco_credit2);
        	}
        	else if(750<=score & score<900)
        	{
        		ecoredit01.setImageResource(R.drawable.scoring_flash_02);
    			ecoredit01.setAnimation(animation5);
    			ecoredit01.startAnimation(animation5);
    			ecoredit02.setImageResource(R.drawable.scoring_flash_02);
    			ecoredit02.setAnimation(animation5);
    			ecoredit02.startAnimation(animation5);
    			ecoredit03.setImageResource(R.drawable.scoring_flash_02);
    			ecoredit03.setAnimation(animation5);
    			ecoredit03.startAnimation(animation5);
    			
    			ecoredit_s01.setImageResource(R.drawable.history_eco_credit2);
    			ecoredit_s02.setImageResource(R.drawable.history_eco_credit2);
    			ecoredit_s03.setImageResource(R.drawable.history_eco_credit2);
        	}
        	else if(675<=score & score<750)
        	{
        		ecoredit01.setImageResource(R.drawable.scoring_flash_02);
    			ecoredit01.setAnimation(animation5);
    			ecoredit01.startAnimation(animation5);
    			ecoredit02.setImageResource(R.drawable.scoring_flash_02);
    			ecoredit02.setAnimation(animation5);
    			ecoredit02.startAnimation(animation5);
    			
    			ecoredit_s01.setImageResource(R.drawable.history_eco_credit2);
    			ecoredit_s02.setImageResource(R.drawable.history_eco_credit2);
        	}
        	else if(600<=score & score<675)
        	{
        		ecoredit01.setImageResource(R.drawable.scoring_flash_02);
    			ecoredit01.setAnimation(animation5);
    			ecoredit01.startAnimation(animation5);
    			
    			ecoredit_s01.setImageResource(R.drawable.history_eco_credit2);
        	}

        	handler.postDelayed(viewGone, 2000);    	
    	}  	
	};
	
    /**
     * Saves the summary view as <hid>_1.png in DrivingCurve/History on external storage, then
     * hides scoring_bg1 and scoring_area while they play their exit animations. The screenshot
     * comes first so the image shows the summary before it is hidden.
     */
    private Runnable viewGone = new Runnable(){  
        public void run() {  
        	// get view to take screen shot 
        	View view = getWindow().getDecorView().findViewById(R.id.scoring_page_relativelayout);
        	// The view is found through the decor view by id, so scoring_page_relativelayout must
        	// be in this activity's layout.
        	Bitmap_score = takeScreenShot(Scoring_Page.this,view);
        	String extStorage = Environment.getExternalStorageDirectory().toString();
        	OutputStream outStream = null;
        	File file = new File(extStorage, "/DrivingCurve/History/"+ hid + "_1.png");  
        	try {
				// FileOutputStream throws FileNotFoundException, a kind of IOException, if the
				// History folder does not exist. The catch ignores it, so no file is written and
				// the chain goes on.
				outStream = new FileOutputStream(file);
				// PNG is lossless, so the quality value 100 has no effect on the output.
				Bitmap_score.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
				outStream.close();
			} catch (IOException e1) {
				};
        	// Each view is set to INVISIBLE before its animation starts, so once the animation
        	// ends it stays hidden.
        	scoring_bg1.setVisibility(View.INVISIBLE);
        	scoring_bg1.setAnimation(animation2);
        	scoring_bg1.startAnimation(animation2);
        	scoring_area.setVisibility(View.INVISIBLE);
        	scoring_area.setAnimation(animation1);
        	scoring_area.startAnimation(animation1);
        	
        	handler.postDelayed(viewDetail, 2000);    	
    	}  	
	};
	
	/**
	 * Fades in the detail panel and posts viewBage 2 s ahead before taking the screenshot. The
	 * screenshot is taken in this same run, so <hid>_2.png shows the panel before any badge is
	 * added.
	 */
	private Runnable viewDetail = new Runnable(){  
        public void run() {  
        	scoring_detail_area.setVisibility(View.VISIBLE);
        	scoring_detail_area.setAnimation(animation3);
        	scoring_detail_area.startAnimation(animation3);
        	
        	handler.postDelayed(viewBage, 2000); 
        	
      		// get view to take screen shot 
      	  	View view1  = getWindow().getDecorView().findViewById(R.id.scoring_detail_area);
      	  	// The image comes from the view's drawing cache, not from the screen, so the fade-in
      	  	// just started does not dim it.
      	  	Bitmap_Detail = takeScreenShot(Scoring_Page.this,view1);
      	  	String extStorage2 = Environment.getExternalStorageDirectory().toString();
      	  	OutputStream outStream2 = null;
      	  	File file2  = new File(extStorage2, "/DrivingCurve/History/"+ hid + "_2.png"); 
      	  	try {
      		  	outStream2 = new FileOutputStream(file2);
      		  	Bitmap_Detail.compress(Bitmap.CompressFormat.PNG, 100, outStream2);
      		  	outStream2.flush();
      		  	outStream2.close();
			} catch (IOException e) {
				};
		
    	}  	
	};
	
    private Runnable viewBage = new Runnable(){  
        public void run() { 

        	// Badges are checked only when login_check is "Y". Each check gets one badge by type
        	// and subtype, and if its condition holds, the badge view is added to the detail
        	// panel. The badge is then marked finished with a yyyyMMddHHmmss time and saved, and
        	// "millis,drid,id" is queued, where id joins type, subtype, condition1 and condition2.
        	if(StatusProperty.getProperty(DCDB.getDbCommon(), "login_check").equals("Y"))
	   		{
        		// Read again so the checks below use the totals saved in onCreate, including this
        		// trip.
        		userScore = UserScoreTable.getInstance().getuserScoreInfo();
		        SimpleDateFormat formatter3 = new SimpleDateFormat("yyyyMMddHHmmss");
		        String badgeDate = formatter3.format(new Date());
		        
        		// Spaces are removed from drid before it goes into the queued badge lines.
        		String drid = UserTable.getInstance().getuserInfo().drid.replace(" ", "");
        		String badgeid = null;
        		//全部行程
        		badge = BadgeTable.getInstance().checkBadgeContent("1", "1");
        			
        		if(badge != null)
        		{
        			// A string match with condition1, so the badge is given only on the trip whose
        			// total equals it exactly, and "10" does not match "010".
        			if((userScore.totaltrip).equals(badge.condition1))
        			{
        				scoring_detail_area.addView(badgeView(badge));
            			badgeid = badge.type+badge.subtype+badge.condition1+badge.condition2;
            			badge.finished = "1";
            			badge.finishdate = badgeDate;
            			BadgeTable.getInstance().update(badge);
        		        DrivingCurveService.queueWinBadgeResident(System.currentTimeMillis()+","+drid+","+badgeid);
        			}
        		}
        			
        		//連續駕駛 1
        		SimpleDateFormat formatter4 = new SimpleDateFormat("dd");
        		// Day of the month as two digits. The first time, the day is stored and the count
        		// starts at "0". After that, only a difference of exactly 1 from the stored day
        		// raises the count: stored 14 and today 15 gives +1, while a second trip on 15
        		// gives 0 and changes nothing. Today's day is stored in every case.
        		String date3 = formatter4.format(new Date());

        		if(T.isNullOrEmpty(StatusProperty.getProperty(DCDB.getDbCommon(), "continuous_day")))
        		{
        			StatusProperty.setProperty(DCDB.getDbCommon(), "continuous_day", date3);
        			StatusProperty.setProperty(DCDB.getDbCommon(), "continuous_count", "0");
        		}
        		else
        		{
        			if((Integer.parseInt(date3)-Integer.parseInt(StatusProperty.getProperty(DCDB.getDbCommon(), "continuous_day")))==1)
        			{
        				int continuous_count = Integer.parseInt(StatusProperty.getProperty(DCDB.getDbCommon(), "continuous_count"))+1;
        				StatusProperty.setProperty(DCDB.getDbCommon(), "continuous_count", String.valueOf(continuous_count));
        				
        				badge = BadgeTable.getInstance().checkBadgeContent("1", "2");
        				
        				if(badge != null)
                		{
        					// Given only when the raised count equals condition1 exactly.
        					if(continuous_count == Integer.parseInt(badge.condition1))
        					{
        						scoring_detail_area.addView(badgeView(badge));
                    			badgeid = badge.type+badge.subtype+badge.condition1+badge.condition2;
                    			badge.finished = "1";
                    			badge.finishdate = badgeDate;
                    			BadgeTable.getInstance().save(badge);
                		        DrivingCurveService.queueWinBadgeResident(System.currentTimeMillis()+","+drid+","+badgeid);
        					}
                		}
        				
        			}
        			StatusProperty.setProperty(DCDB.getDbCommon(), "continuous_day", date3);
        		}

        		// kmh_or_mph "0" compares kilometres with badge 2-1's inclusive range. Any other
        		// value turns the distance into miles with 0.621371 and checks badge 2-2 instead,
        		// so 20 km becomes about 12.43 miles. Both badges also need a score of at least
        		// 900.
        		if((StatusProperty.getProperty(DCDB.getDbCommon(), "kmh_or_mph")).equals("0"))
        		{
        			badge = BadgeTable.getInstance().checkBadgeContent("2", "1");
        			
        			if(badge != null && (Double.parseDouble(distance)>=Double.parseDouble(badge.condition1)&&Double.parseDouble(distance)<=Double.parseDouble(badge.condition2) && score>=900))
        			{
        				scoring_detail_area.addView(badgeView(badge));
            			badgeid = badge.type+badge.subtype+badge.condition1+badge.condition2;
            			badge.finished = "1";
            			badge.finishdate = badgeDate;
            			BadgeTable.getInstance().update(badge);
        		        DrivingCurveService.queueWinBadgeResident(System.currentTimeMillis()+","+drid+","+badgeid);
        			}
        		}
        		else
        		{
        			badge = BadgeTable.getInstance().checkBadgeContent("2", "2");
        			
        			if(badge != null && (Double.parseDouble(distance)*0.621371>=Double.parseDouble(badge.condition1)&&Double.parseDouble(distance)*0.621371<=Double.parseDouble(badge.condition2) && score>=900))
        			{
        				scoring_detail_area.addView(badgeView(badge));
            			badgeid = badge.type+badge.subtype+badge.condition1+badge.condition2;
            			badge.finished = "1";
            			badge.finishdate = badgeDate;
            			BadgeTable.getInstance().update(badge);
        		        DrivingCurveService.queueWinBadgeResident(System.currentTimeMillis()+","+drid+","+badgeid);
        			}
        		}
        		
        		SimpleDateFormat formatter6 = new SimpleDateFormat("HH");    
        		// Current hour, 0 to 23, checked against badge 3-1's inclusive range: hour 7 fits
        		// 6 to 8.
        		String date2 = formatter6.format(new Date());  
        		
        		L.d("Badge Time = "+date2);
           			
        		badge = BadgeTable.getInstance().checkBadgeContent("3", "1");
           			
           		if(badge != null && (Integer.parseInt(date2)>=Integer.parseInt(badge.condition1)&&Integer.parseInt(date2)<=Integer.parseInt(badge.condition2)))
           		{
           			scoring_detail_area.addView(badgeView(badge));
           			badgeid = badge.type+badge.subtype+badge.condition1+badge.condition2;
           			badge.finished = "1";
           			badge.finishdate = badgeDate;
           			BadgeTable.getInstance().update(badge);
       		        DrivingCurveService.queueWinBadgeResident(System.currentTimeMillis()+","+drid+","+badgeid);
           		}
        			
           		// Badge 3-2 also needs a score of at least 900, and compares whole hours of trip
           		// time, with seconds / 3600 truncated: 5400 seconds counts as 1.
           		if(score >= 900)
           		{
           			badge = BadgeTable.getInstance().checkBadgeContent("3", "2");
       			
           			if(badge != null && (Integer.parseInt(time)/3600)>=Integer.parseInt(badge.condition1)&&(Integer.parseInt(time)/3600)<=Integer.parseInt(badge.condition2))
           			{
           				scoring_detail_area.addView(badgeView(badge));
           				badgeid = badge.type+badge.subtype+badge.condition1+badge.condition2;
           				badge.finished = "1";
           				badge.finishdate = badgeDate;
           				BadgeTable.getInstance().update(badge);
                		DrivingCurveService.queueWinBadgeResident(System.currentTimeMillis()+","+drid+","+badgeid);
           			}
        			
           		}
        		//拿滿分
        		if(score>=1000)
        		{
        			// Counts trips with a perfect score. The first one stores "1" without checking
        			// any badge. Each later one raises the stored count and checks badge 4-1 for
        			// exact equality, so the third perfect trip makes the count 3.
        			if(T.isNullOrEmpty(StatusProperty.getProperty(DCDB.getDbCommon(), "get_1000")))
            		{
            			StatusProperty.setProperty(DCDB.getDbCommon(), "get_1000", "1");
            		}
        			else
            		{
        				badge = BadgeTable.getInstance().checkBadgeContent("4", "1");
        				int get1000_count = Integer.parseInt(StatusProperty.getProperty(DCDB.getDbCommon(), "get_1000"))+1;
        				StatusProperty.setProperty(DCDB.getDbCommon(), "get_1000", String.valueOf(get1000_count));
        				
        				if(badge != null)
        				{
        	        		if(get1000_count == Integer.parseInt(badge.condition1))
        					{
        	        			scoring_detail_area.addView(badgeView(badge));
        	        			badgeid = badge.type+badge.subtype+badge.condition1+badge.condition2;
                    			badge.finished = "1";
                    			badge.finishdate = badgeDate;
                    			BadgeTable.getInstance().update(badge);
                		        DrivingCurveService.queueWinBadgeResident(System.currentTimeMillis()+","+drid+","+badgeid);
        					}
        				}
            			
            		}
        		}
        			
        		if(score>=900)
        		{
        			// The first qualifying trip stores "0", so it is not counted; the second one
        			// makes the count 1. Perfect scores count here as well, because the test is at
        			// least 900.
        			if(T.isNullOrEmpty(StatusProperty.getProperty(DCDB.getDbCommon(), "get_900")))
            		{
            			StatusProperty.setProperty(DCDB.getDbCommon(), "get_900", "0");
            		}
        			else
            		{
            			int get_900_count = Integer.parseInt(StatusProperty.getProperty(DCDB.getDbCommon(), "get_900"))+1;
            			StatusProperty.setProperty(DCDB.getDbCommon(), "get_900", String.valueOf(get_900_count));
            			
            			badge = BadgeTable.getInstance().checkBadgeContent("4", "2");
            			
            			if(badge != null)
            			{
        	        		if(get_900_count == Integer.parseInt(badge.condition1))
        					{
        	        			scoring_detail_area.addView(badgeView(badge));
        	        			badgeid = badge.type+badge.subtype+badge.condition1+badge.condition2;
                    			badge.finished = "1";
                    			badge.finishdate = badgeDate;
                    			BadgeTable.getInstance().save(badge);
                		        DrivingCurveService.queueWinBadgeResident(System.currentTimeMillis()+","+drid+","+badgeid);
        					}
        				}
            			
            		}
        		}
        			
           		badge = BadgeTable.getInstance().checkBadgeContent("4", "3");
           			
           		// Uses the total score after this trip, at or above condition1.
           		if(badge != null && Integer.parseInt(userScore.totalscore)>=Integer.parseInt(badge.condition1))
           		{
           			scoring_detail_area.addView(badgeView(badge));
           			badgeid = badge.type+badge.subtype+badge.condition1+badge.condition2;
           			badge.finished = "1";
           			badge.finishdate = badgeDate;
           			BadgeTable.getInstance().update(badge);
       		        DrivingCurveService.queueWinBadgeResident(System.currentTimeMillis()+","+drid+","+badgeid);
           		}
        		
        		//hard hit
        		badge = BadgeTable.getInstance().checkBadgeContent("5", "1");
        		L.d("badge 5-1"+String.valueOf(allspeedup));
        		// allspeedup must be exactly 0; the log lines before and inside the check record
        		// the value that was tested.
        		if(badge != null && allspeedup==0)
        		{
        			L.d("badge 5-1"+String.valueOf(allspeedup));
        			scoring_detail_area.addView(badgeView(badge));
        			badgeid = badge.type+badge.subtype+badge.condition1+badge.condition2;
        			badge.finished = "1";
        			badge.finishdate = badgeDate;
        			BadgeTable.getInstance().update(badge);
        		    DrivingCurveService.queueWinBadgeResident(System.currentTimeMillis()+","+drid+","+badgeid);
        		}
        					
        		badge = BadgeTable.getInstance().checkBadgeContent("5", "2");
        		L.d("badge 5-2"+String.valueOf(allspeeddown));
        		if(badge != null && allspeeddown==0)
        		{
        			L.d("badge 5-2"+String.valueOf(allspeeddown));
        			scoring_detail_area.addView(badgeView(badge));
        			badgeid = badge.type+badge.subtype+badge.condition1+badge.condition2;
        			badge.finished = "1";
        			badge.finishdate = badgeDate;
        			BadgeTable.getInstance().update(badge);
        		    DrivingCurveService.queueWinBadgeResident(System.currentTimeMillis()+","+drid+","+badgeid);
        		}
        					
        		badge = BadgeTable.getInstance().checkBadgeContent("5", "3");
        			
        		// Badge 5-3 needs the sum of both counts to be 0.
        		if(badge != null && (allspeedup + allspeeddown)==0)
        		{
        			L.d("badge 5-3");
        			scoring_detail_area.addView(badgeView(badge));
        			badgeid = badge.type+badge.subtype+badge.condition1+badge.condition2;
        			badge.finished = "1";
        			badge.finishdate = badgeDate;
        			BadgeTable.getInstance().update(badge);
        		    DrivingCurveService.queueWinBadgeResident(System.currentTimeMillis()+","+drid+","+badgeid);
        		}
        			
        		badge = BadgeTable.getInstance().checkBadgeContent("5", "4");
        			
        		// Idle share as a percentage, computed in double: 120 idle seconds out of 1200
        		// gives 10, which must be strictly below condition1. If time is "0", the result is
        		// Infinity or NaN, and neither is below any limit, so the badge is not given.
        		if(badge != null && ((idletime/Double.parseDouble(time))*100)<Integer.parseInt(badge.condition1))
        		{
        			scoring_detail_area.addView(badgeView(badge));
        			badgeid = badge.type+badge.subtype+badge.condition1+badge.condition2;
        			badge.finished = "1";
        			badge.finishdate = badgeDate;
        			BadgeTable.getInstance().update(badge);
        		    DrivingCurveService.queueWinBadgeResident(System.currentTimeMillis()+","+drid+","+badgeid);
        		}
        			
        		badge = BadgeTable.getInstance().checkBadgeContent("6", "1");
        			
        		// Credit and level badges compare the totals saved in onCreate with condition1,
        		// using at least rather than exact equality.
        		if(badge != null && Integer.parseInt(userScore.credit)>=Integer.parseInt(badge.condition1))
        		{
        			scoring_detail_area.addView(badgeView(badge));
        			badgeid = badge.type+badge.subtype+badge.condition1+badge.condition2;
        			badge.finished = "1";
        			badge.finishdate = badgeDate;
        			BadgeTable.getInstance().update(badge);
        		    DrivingCurveService.queueWinBadgeResident(System.currentTimeMillis()+","+drid+","+badgeid);
        		}
        			
        		badge = BadgeTable.getInstance().checkBadgeContent("9", "1");
        			
        		if(badge != null && Integer.parseInt(userScore.level)>=Integer.parseInt(badge.condition1))
        		{
        			scoring_detail_area.addView(badgeView(badge));
        			badgeid = badge.type+badge.subtype+badge.condition1+badge.condition2;
        			badge.finished = "1";
        			badge.finishdate = badgeDate;
        			BadgeTable.getInstance().update(badge);
        		    DrivingCurveService.queueWinBadgeResident(System.currentTimeMillis()+","+drid+","+badgeid);
        		}
        			
           }  	
        }
    };
    
    /**
     * Builds one badge card and returns it without a parent, for the caller to add. Resource names
     * are made from the badge's fields: the background is badge_<type>bg, and the picture, title
     * and detail text use badge_ plus type, subtype, condition1 and condition2, ending in l, t or
     * d. getIdentifier returns 0 for a name that does not exist, and setText cannot find a string
     * with id 0, so every badge needs its t and d strings.
     */
    public View badgeView(Badge badge)
    {
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		final View layout= inflater.inflate(R.layout.badgecontent_page, null);	    
		
		// The card uses the same up_to_down animation that viewGone uses on scoring_bg1.
		layout.setAnimation(animation2);
		layout.startAnimation(animation2);
		
		RelativeLayout badge_content_area = (RelativeLayout) layout.findViewById(R.id.badge_content_area);
        badge_content_area.setGravity(Gravity.CENTER);
		ImageView badge_image = (ImageView) layout.findViewById(R.id.badge_image);
		TextView badge_name = (TextView) layout.findViewById(R.id.badge_name);
		TextView badge_detail = (TextView) layout.findViewById(R.id.badge_detail);
		Button badge_hide = (Button) layout.findViewById(R.id.hideButton);
		
		Typeface FuturaStd_Condensed = Typeface.createFromAsset(getAssets(), "fonts/FuturaStd-Condensed.otf");
		badge_name.setTypeface(FuturaStd_Condensed);
		badge_detail.setTypeface(FuturaStd_Condensed);			
		
		String badgeBgFileName = null;
		String badgeTFileName = null;
		String badgeLFileName = null;
		String badgeDFileName = null;
		
		if(badge!=null)
		{
			badgeBgFileName = "badge_"+badge.type+"bg";
			badgeTFileName = "badge_"+badge.type+badge.subtype+badge.condition1+badge.condition2+"t";
			badgeLFileName = "badge_"+badge.type+badge.subtype+badge.condition1+badge.condition2+"l";
			badgeDFileName = "badge_"+badge.type+badge.subtype+badge.condition1+badge.condition2+"d";
		}
		
		layout.setBackgroundResource(this.getResources().getIdentifier(badgeBgFileName,"drawable",getPackageName()));

		badge_image.setImageResource(this.getResources().getIdentifier(badgeLFileName,"drawable",getPackageName()));
		
		// Badge types 1, 4, 5 and 7 get black text and the corners_button_bg_3 hide button; all
		// other types keep the colours from the layout.
		if(badge.type.equals("1"))
		{
			badge_name.setTextColor(Color.BLACK);
			badge_detail.setTextColor(Color.BLACK);
			badge_hide.setTextColor(Color.BLACK);
			badge_hide.setBackgroundResource(R.drawable.corners_button_bg_3);
		}
		else if(badge.type.equals("4"))
		{
			badge_name.setTextColor(Color.BLACK);
			badge_detail.setTextColor(Color.BLACK);
			badge_hide.setTextColor(Color.BLACK);
			badge_hide.setBackgroundResource(R.drawable.corners_button_bg_3);
		}
		else if(badge.type.equals("5"))
		{
			badge_name.setTextColor(Color.BLACK);
			badge_detail.setTextColor(Color.BLACK);
			badge_hide.setTextColor(Color.BLACK);
			badge_hide.setBackgroundResource(R.drawable.corners_button_bg_3);
		}
		else if(badge.type.equals("7"))
		{
			badge_name.setTextColor(Color.BLACK);
			badge_detail.setTextColor(Color.BLACK);
			badge_hide.setTextColor(Color.BLACK);
			badge_hide.setBackgroundResource(R.drawable.corners_button_bg_3);
		}
		
		badge_name.setText(this.getResources().getIdentifier(badgeTFileName,"string",getPackageName()));
		badge_detail.setText(this.getResources().getIdentifier(badgeDFileName,"string",getPackageName()));
		
		badge_hide.setVisibility(View.VISIBLE);
		badge_hide.setOnClickListener(new View.OnClickListener() {
				
        	public void onClick(View v) {
        		// GONE hides the card and removes the space it takes, but the view stays a child
        		// of the detail panel.
        		layout.setVisibility(View.GONE);
            	}
        	});
		
		return layout;
    }
    
	/**
	 * Renders a view into a bitmap apart from the screen. It measures the view with the screen
	 * width and height as upper limits and lays it out at 0,0 with the measured size. It then
	 * builds the drawing cache and makes the result from it. layout() also moves the view's bounds
	 * to 0,0 inside its parent until the next layout pass.
	 */
	static  Bitmap takeScreenShot(Activity activity,View view) {
	   
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取屏幕宽和高
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		Log.i("TAG", "tackScreenShot");
		// 允许当前窗口保存缓存信息
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
		View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		int statusBarHeight = 0;
		// 获取状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The status bar height is only written to the log; it does not affect the returned
		// bitmap.
		statusBarHeight = frame.top;
		Log.i("TAG", "statusBarHeight = " + statusBarHeight);
        
		// The result is made before destroyDrawingCache is called, because that call frees the
		// cache bitmap.
		Bitmap bitmapS = Bitmap.createBitmap(bitmap);
		view.destroyDrawingCache();
		return bitmapS;
	}
	
    protected void onPause() {
		super.onPause();
    }
    
	protected void onDestroy() {
		super.onDestroy();

	}
}
