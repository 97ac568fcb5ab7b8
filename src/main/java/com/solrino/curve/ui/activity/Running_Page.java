/*
 * Runs a live driving session screen. A one-second timer advances the elapsed time and watches for
 * missing fixes. Location callbacks turn each fix better than 50 m accuracy into distance,
 * filtered speed, a chart point, a map trace and a stored sample. score() sorts each speed change
 * into acceleration, hold and braking situations, and its counters sit in fields shared by the
 * timer, the callback and the stop slider. Sliding the stop bar past 95 writes a History record
 * and then either finishes or opens Scoring_Page. Pausing removes the timer and location updates,
 * and resuming re-registers them through locationServiceInitial.
 */
package com.solrino.curve.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.curve.R;
import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.HistoryTable;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.db.TmpValueTable;
import com.solrino.curve.entity.History;
import com.solrino.curve.entity.TmpValue;
import com.solrino.curve.global.L;
import com.solrino.curve.util.GPS;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class Running_Page extends BaseActivity implements LocationListener{
	private TextView no_gps_big = null;
	
	private TextView speed_text = null;
	private TextView speed_unit = null;
	private TextView time_text = null;
	private TextView time_text_1 = null;
	private TextView time_unit = null;
	private TextView distance_text = null;
	private TextView distance_unit = null;

    private ImageView gps_level  = null;
	private SeekBar  sildestop = null;
	private TextView slideToStop = null;
	TmpValue tmpvalue = null;
	
	/**
	 * All three at -1 mean no accurate fix has been handled yet, so onLocationChanged shows 0
	 * distance instead of measuring from a previous point.
	 */
	private double tmpLat = -1;
	private double tmpLon = -1;
	private int tmpSec = -1;
	
	/**
	 * Running trip distance, built from per-fix increments below 200 in onLocationChanged; it is
	 * shown truncated to one decimal and, rounded to one decimal, compared with 3 when stopping.
	 */
	private double totaldistance = 0;
	
	
	private RelativeLayout map_area = null;
	private ImageButton map_back = null ; 
	private boolean map_check = true ; 
	/**
	 * While true, each accurate fix animates the camera to the current position; FocusEnbale flips
	 * it.
	 */
	private boolean cameraFocus = true ;
	private ImageButton map_location = null;
	private GoogleMap map;
	
	private RelativeLayout line_area = null ;
	private boolean line_check = true ; 
	private ImageButton line_back = null ;
	
	private TextView currentcurve_speed_text_nogps = null;
	private TextView currentcurve_speed_text = null;
	private TextView currentcurve_time_text = null;
	private TextView currentcurve_time_text_1 = null;
	private TextView currentcurve_time_unit = null;
	private TextView currentcurve_speed_unit = null;
	private TextView currentcurve_distance_text = null;
	private TextView currentcurve_distance_unit = null;
	private String title = "";
	/**
	 * The one speed series on the chart; onLocationChanged detaches it, rebuilds it and reattaches
	 * it on every accurate fix.
	 */
	private XYSeries series;
	private XYMultipleSeriesDataset mDataset;
	private GraphicalView chart;
	private XYMultipleSeriesRenderer renderer;
    
    private RelativeLayout pause_area = null ;
    private ImageButton pause_icon_l = null; 
    private boolean pause_check = true ; 
 
	History history = null;
    private Handler handler = new Handler();
    private Handler mHandlerTime = new Handler();
    /**
     * Every accepted position, created lazily by trackToMe; the polyline is reset to this whole
     * list on each fix after the first.
     */
    private ArrayList<LatLng> traceOfMe;
    private LocationManager locationManager;
	private String best;
	private Location currLocation;
	/**
	 * Best fix so far: the first fix, then replaced only when GPS.isBetterLocation accepts the new
	 * one. Its coordinates, not those of the incoming fix, feed distance, map and samples, while
	 * accuracy and speed come from the incoming fix.
	 */
	Location currentLocation;
	boolean isGpsProvider;
	boolean isNetworkProvider;
	/**
	 * Stops the location settings screen from being opened more than once per activity instance
	 * when no provider is enabled.
	 */
	boolean locationSettingsShown = false;
	Animation animation3 = null;
	Animation animation4 = null;
    private ImageButton voice = null ;
    /**
     * Voice setting, read from the common store when the activity object is built. A value of 1
     * enables the spoken alerts in score and shows the sound2 icon; Integer.parseInt throws if the
     * stored text is not an integer.
     */
    private int Mute = Integer.parseInt(StatusProperty.getProperty(
			DCDB.getDbCommon(), "running_voice"));
    
    String language = null ; 
	String endLocation = null;
	
	Animation animation_text = null;

	 private Runnable updateTimer = new Runnable(){

		 
		 
		@Override
		public void run() {
		}
		         
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on for the whole session; the flag is cleared only when the stop slider
		// is released past 95.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.running_page);
		
		map_back = (ImageButton)findViewById(R.id.map_back);
		line_back = (ImageButton)findViewById(R.id.line_back);
	
		no_gps_big = (TextView)findViewById(R.id.no_gps_big);
		speed_text = (TextView)findViewById(R.id.speed_text);
		speed_unit = (TextView)findViewById(R.id.speed_unit);
		speed_unit.setText(StatusProperty.getProperty(DCDB.getDbCommon(), "speedunit"));
		time_text = (TextView)findViewById(R.id.time_text);
		time_text_1 = (TextView)findViewById(R.id.time_text_1);
		time_unit = (TextView)findViewById(R.id.time_unit);
		distance_text = (TextView)findViewById(R.id.distance_text);
		distance_unit = (TextView)findViewById(R.id.distance_unit);

		sildestop = (SeekBar) findViewById(R.id.sildestop);
		slideToStop = (TextView) findViewById(R.id.slideToStop);
		slideToStop.setTextColor(Color.WHITE);
	
		gps_level = (ImageView)findViewById(R.id.gps_level);
		
		currentcurve_speed_text_nogps = (TextView)findViewById(R.id.currentcurve_speed_text_nogps);
		currentcurve_speed_text = (TextView)findViewById(R.id.currentcurve_speed_text);
        currentcurve_time_text = (TextView)findViewById(R.id.currentcurve_time_text);
        currentcurve_time_text_1 = (TextView)findViewById(R.id.currentcurve_time_text_1);
        currentcurve_time_unit = (TextView)findViewById(R.id.currentcurve_time_unit);
        currentcurve_speed_unit = (TextView)findViewById(R.id.currentcurve_speed_unit);
        currentcurve_speed_unit.setText(StatusProperty.getProperty(DCDB.getDbCommon(), "speedunit"));
        currentcurve_distance_text = (TextView)findViewById(R.id.currentcurve_distance_text);
        currentcurve_distance_unit = (TextView)findViewById(R.id.currentcurve_distance_unit);
        
        // The chart view, its frame and the mask image all take the intrinsic size of the
        // currentcurve_bg drawable, so replacing that drawable resizes the chart.
        int mGraphHeight = getResources().getDrawable(R.drawable.currentcurve_bg).getIntrinsicHeight();
		int mGraphWidth = getResources().getDrawable(R.drawable.currentcurve_bg).getIntrinsicWidth();
		RelativeLayout.LayoutParams mGraphViewParams = new RelativeLayout.LayoutParams(mGraphWidth, mGraphHeight);
		FrameLayout layout = (FrameLayout) findViewById(R.id.chart_container);
		ImageView chart_container_view = new ImageView(this);
		chart_container_view.setLayoutParams(mGraphViewParams);
		chart_container_view.setImageResource(R.drawable.currentcurve_mask4);
		layout.setLayoutParams(mGraphViewParams);
		series = new XYSeries(title);
		mDataset = new XYMultipleSeriesDataset();
		mDataset.addSeries(series);
		int color = Color.WHITE;
		PointStyle style = PointStyle.POINT;
		renderer = buildRenderer(color, style, true);
		// The initial window shows x from 0 to 30 and y from 0 to maxspeed + 10, which is 10
		// before any fix; onLocationChanged reapplies these settings on each fix.
		setChartSettings(renderer, "X", "Y", Xstat, XEnd, 0, maxspeed + 10,
				Color.BLACK, Color.BLACK);
		 chart = ChartFactory.getLineChartView(this, mDataset,
				renderer);
		 chart.setLayoutParams(mGraphViewParams);
		 chart.setBackgroundResource(R.drawable.currentcurve_bg);
		 layout.addView(chart);
		 // Added after the chart, so the mask image is drawn on top of it.
		 layout.addView(chart_container_view);
    	/*
    	 * 設定字型
    	 */
    	Typeface FuturaStd_Condensed = Typeface.createFromAsset(getAssets(), "fonts/FuturaStd-Condensed.otf");
		speed_text.setTypeface(FuturaStd_Condensed);
		speed_unit.setTypeface(FuturaStd_Condensed);	
    	time_text.setTypeface(FuturaStd_Condensed);
    	time_text_1.setTypeface(FuturaStd_Condensed);
    	time_unit.setTypeface(FuturaStd_Condensed);
    	distance_text.setTypeface(FuturaStd_Condensed);
    	distance_unit.setTypeface(FuturaStd_Condensed);
    	currentcurve_speed_text.setTypeface(FuturaStd_Condensed);
    	currentcurve_time_text.setTypeface(FuturaStd_Condensed);
    	currentcurve_time_text_1.setTypeface(FuturaStd_Condensed);
    	currentcurve_time_unit.setTypeface(FuturaStd_Condensed);
    	currentcurve_speed_unit.setTypeface(FuturaStd_Condensed);
    	currentcurve_distance_text.setTypeface(FuturaStd_Condensed);
    	currentcurve_distance_unit.setTypeface(FuturaStd_Condensed);
    	slideToStop.setTypeface(FuturaStd_Condensed);

    	Locale locale = getResources().getConfiguration().locale;
		language = locale.getLanguage();
		
    	DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int vWidth = dm.widthPixels;
		
	  // The slider spans the screen width minus the width of the pause image.
	  int sildestopWidth = vWidth - getResources().getDrawable(R.drawable.running_page_pause).getIntrinsicWidth();
	  RelativeLayout.LayoutParams sildestopParams = new RelativeLayout.LayoutParams(sildestopWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	  sildestop.setLayoutParams(sildestopParams);
	  
	  // Label alpha starts at 100 and becomes 100 - progress while sliding, fading to 0 at the end
	  // of a bar whose maximum is 100.
	  slideToStop.setTextColor(Color.argb(100, 255, 255,255));
  	 sildestop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Past 95 the updateTimer callback is removed and the thumb switches to the stop
				// image before the finger is lifted.
				if (progress > 95) {
					handler.removeCallbacks(updateTimer);
					seekBar.setThumb(getResources().getDrawable(
							R.drawable.running_page_stop));
	
				}		
				slideToStop.setTextColor(Color.argb(100 - progress, 255, 255,
						255));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				/* 設定為15只是剛開始滑的時候白白的字存在的數值*/
				seekBar.setProgress(15);
				  }
			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) {
				// Release past 95 ends the session, release below 95 snaps the thumb back to 0,
				// and exactly 95 only shows the stop thumb.
				if (seekBar.getProgress() > 95) {
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					// Computed from the counters kept by score() and from totaldistance before the
					// distance test; only the long-trip branch stores it.
					int Score = Score_Calculation.countscore(badspeeddown,
							badspeedup, worstspeeddown, worstspeedup,
							totaldistance);
					StatusProperty.setProperty(DCDB.getDbCommon(),
							"endlocation", endLocation);
					
					// Distance rounded to one decimal picks the branch. For example, 2.94 becomes
					// rint(29.4) = 29, giving 2.9 and a confirmation dialog, while 2.96 becomes
					// 3.0 and goes straight to scoring.
					if (Math.rint(totaldistance * 10) / 10 < 3) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Running_Page.this);
						// Not cancelable, so the user has to choose stop or continue.
						builder.setCancelable(false);
						builder.setTitle(R.string.stopdriving);
						builder.setMessage(R.string.stopdriving_content);
						builder.create();
						builder.setPositiveButton(R.string.stop,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										SimpleDateFormat formatter = new SimpleDateFormat(
												"yyyy.MM.dd HH:mm");
										String date = formatter
												.format(new Date());
										historyTable = HistoryTable
												.getInstance();
										history = new History();
										// The id comes from the minute-precision timestamp.
										// Removing ':', ' ' and '.' from yyyy.MM.dd HH:mm leaves
										// the twelve digits yyyyMMddHHmm, parsed as a long. The
										// filename uses the same digits plus .txt.
										history.id = Long
												.parseLong(date.replace(":", "")
														.replace(" ", "")
														.replace(".", ""));
										history.date = date;
										// A short trip is saved with score 0 rather than the
										// computed Score.
										history.score = String.valueOf(0);
										history.totaltime = String
												.valueOf(timeSec);
										history.totaldistance = String
												.valueOf(Math
														.rint(totaldistance * 10) / 10);
										history.avgspeed = String
												.valueOf(avgspeed);
										history.maxspeed = String
												.valueOf(maxspeed);
										history.badspeedup = String
												.valueOf(badspeedup);
										history.totalspeedup = String
												.valueOf(allspeedup);
										history.badspeeddown = String
												.valueOf(badspeeddown);
										history.totalspeeddown = String
												.valueOf(allspeeddown);
										history.filename = date
												.replace(":", "")
												.replace(" ", "")
												.replace(".", "") + ".txt";
										history.maxholdcount = String
												.valueOf(maxholdcount);
										history.holdcounttime = String
												.valueOf(holdcounttime);
										history.worstspeedup = String
												.valueOf(worstspeedup);
										history.worstspeeddown = String
												.valueOf(worstspeeddown);
										history.transport = "0";
									
									    // In this branch low and high speed distances are
									    // formatted to at most two decimals; the long-trip branch
									    // stores the raw double text.
									    DecimalFormat df = new DecimalFormat("#.##");  
									    String low = df.format(lowdistance); 
									    String hight = df.format(hightdistance); 
										history.lowspddis = low;
										history.highspddis = hight;
										history.idletime = String.valueOf(idletime);
										
									
										tmpvalueTable = TmpValueTable.getInstance();
										// Samples saved on each accurate fix are exported to a
										// file named after the history id and then deleted from
										// the table, before the record is saved and the activity
										// finishes.
										tmpvalueTable.exportDataToTxt(history.id + ".txt");
										tmpvalueTable.delete();
										
										historyTable.save(history);
										finish();
									}
								});
						builder.setNegativeButton(R.string.continue_start,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Continue puts the thumb back at 15, the same value used
										// when a drag starts; counters, distance and the
										// mHandlerTime timer carry on unchanged.
										seekBar.setProgress(15);
									}
								});
						builder.show();
					} else {
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy.MM.dd HH:mm");
						String date = formatter.format(new Date());
						historyTable = HistoryTable.getInstance();
						history = new History();
						history.id = Long.parseLong(date.replace(":", "")
								.replace(" ", "").replace(".", ""));
						history.date = date;
						// A long trip stores the computed Score with the same timestamp-derived id
						// as the short-trip branch.
						history.score = String.valueOf(Score);
						history.totaltime = String.valueOf(timeSec);
						history.totaldistance = String.valueOf(Math
								.rint(totaldistance * 10) / 10);
						history.avgspeed = String.valueOf(avgspeed);
						history.maxspeed = String.valueOf(maxspeed);
						history.badspeedup = String.valueOf(badspeedup);
						history.totalspeedup = String.valueOf(allspeedup);
						history.badspeeddown = String.valueOf(badspeeddown);
						history.totalspeeddown = String.valueOf(allspeeddown);
						history.filename = date.replace(":", "").replace(" ", "")
								.replace(".", "") + ".txt";
						history.maxholdcount = String.valueOf(maxholdcount);
						history.holdcounttime = String.valueOf(holdcounttime);
						history.worstspeedup = String.valueOf(worstspeedup);
						history.worstspeeddown = String.valueOf(worstspeeddown);
						history.transport = "0";
						history.lowspddis = String.valueOf(lowdistance);
						history.highspddis = String.valueOf(hightdistance);
						history.idletime = String.valueOf(idletime);
						historyTable.save(history);
						
						L.d("Date = " + date);
						// Scoring_Page receives that id as hid, together with score, rounded
						// distance, elapsed seconds, date, average speed and counters; this
						// activity then finishes.
						Intent intent = new Intent();
						intent.setClass(Running_Page.this, Scoring_Page.class);
						Bundle bundle = new Bundle();
						bundle.putLong("hid", Long.parseLong(date.replace(":", "")
								.replace(" ", "").replace(".", "")));
						bundle.putInt("score", Score);
						bundle.putString("distance", String.valueOf(Math
								.rint(totaldistance * 10) / 10));
						bundle.putString("time", String.valueOf(timeSec));
						bundle.putString("date", date);
						bundle.putInt("avgspeed", avgspeed);
						bundle.putInt("allspeedup", allspeedup);
						bundle.putInt("allspeeddown", allspeeddown);
						bundle.putInt("idletime", idletime);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
							}	
				else if(seekBar.getProgress()<95){
					seekBar.setProgress(0);
				}
				else{
					seekBar.setThumb(getResources().getDrawable(R.drawable.running_page_stop));
				}
			}
		}); 
	
		/*
		 * slideToStop.setTextColor最大值只能0~255 穿透率0~100 所以才要設定SeekBar最大記100
		 */
		map_area = (RelativeLayout)findViewById(R.id.map_area);
		map_location =(ImageButton)findViewById(R.id.map_location);
		 // Get a handle to the Map Fragment
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
    	
        // When Play Services are unavailable, only the error dialog is shown and map stays null;
        // onLocationChanged checks map before drawing the marker, camera and trace.
        if (status != ConnectionResult.SUCCESS) {
            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
            dialog.show();

        } else { // Google Play Services are available
        	
            // Getting reference to the SupportMapFragment
            SupportMapFragment fragment = (SupportMapFragment)getSupportFragmentManager()
                    .findFragmentById(R.id.map);
         
            // Getting Google Map
            map = fragment.getMap();
            // Reached only when Play Services report success, so fragment.getMap() is called only
            // in that case.
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
      
        }
       
   
		
		line_area = (RelativeLayout)findViewById(R.id.line_area);
		pause_area = (RelativeLayout)findViewById(R.id.pause_area);
		pause_icon_l = (ImageButton)findViewById(R.id.pause_icon_l);
	
		// The first tick comes one second after creation; removing first keeps at most one pending
		// timerRun on this handler.
		mHandlerTime.removeCallbacks(timerRun );
		mHandlerTime.postDelayed(timerRun , 1000);
		voice = (ImageButton)findViewById(R.id.voice);
		// The icon reflects the stored voice setting: sound2 when Mute is 1, sound1 otherwise,
		// matching the toggle in Mute().
		if(Mute == 1){
			voice.setImageResource(R.drawable.running_page_sound2);
		}
		else{
			voice.setImageResource(R.drawable.running_page_sound1);
		}
		animation_text = AnimationUtils.loadAnimation(this,
				R.anim.text_alpha);
    }

	@Override 
	protected void onResume(){
		super.onResume();
		// Location updates restart on resume only while the session is not paused; a paused
		// session gets updates again through goToPause.
		if (pause_check) locationServiceInitial();
	}

	/**
	 * Builds one series renderer: white line of width 2 with translucent blue fill below it, and
	 * point style and point fill taken from the arguments.
	 */
	protected XYMultipleSeriesRenderer buildRenderer(int color, PointStyle style,
			boolean fill) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(Color.argb(30, 0, 186, 255));
		r.setColor(Color.WHITE);
		r.setPointStyle(style);
		r.setFillPoints(fill);
		r.setLineWidth(2);
		renderer.addSeriesRenderer(r);
		return renderer;
	}
	/**
	 * Called at creation and again on every accurate fix with a shifted x window and a y maximum
	 * that follows maxspeed. Labels and legend are hidden and panning is off, so only this window
	 * is shown.
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			String xTitle, String yTitle, double xMin, double xMax,
			double yMin, double yMax, int axesColor, int labelsColor) {
		renderer.setLabelsTextSize(22);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
		renderer.setXLabels(6);
		renderer.setYLabels(3);
		renderer.setYTitle("Speed");
		renderer.setPanEnabled(false, false);// 設定顯示區域的xy軸不能動啦 所以是從 0~30
		renderer.setZoomButtonsVisible(false);
		renderer.setShowLegend(false);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setPointSize(2);
		renderer.setShowLabels(false);
		renderer.setShowLegend(false);
	}
	/* GPS Location */
	public Location createLocation(double lat, double lng, float speed,
			float accuracy) {
		// Builds a Location tagged with the GPS provider name that carries only the given
		// coordinates, speed and accuracy.
		Location newLocation = new Location(LocationManager.GPS_PROVIDER);
		newLocation.setLatitude(lat);
		newLocation.setLongitude(lng);
		newLocation.setAccuracy(accuracy);
		newLocation.setSpeed(speed);
		return newLocation;
	}
	/**
	 * Toggles camera following; when it is off, fixes still move the marker and trace but the
	 * camera stays where the user left it.
	 */
	public void FocusEnbale(View view){
		if(cameraFocus){
			cameraFocus = false;
			map_location.setImageResource(R.drawable.runningmap_location);
		}
		else {
			cameraFocus = true; 
			map_location.setImageResource(R.drawable.runningmap_location2);
		}
	}
	
	/**
	 * Toggles the voice setting in memory and in the "running_voice" property, so score() and the
	 * next session both see the change.
	 */
	public void Mute(View view){
		if(Mute == 1){
			voice.setImageResource(R.drawable.running_page_sound1);
			StatusProperty.setProperty(DCDB.getDbCommon(), "running_voice", "0");
			Mute = 0 ; 
		}
		else{
			voice.setImageResource(R.drawable.running_page_sound2);

			StatusProperty.setProperty(DCDB.getDbCommon(), "running_voice", "1");
			Mute =  1 ; 
		}
	}
	
	public void goToBack(View view){
		onBackPressed() ; 
	}
	
	/**
	 * map_check is false while the map panel is open; onBackPressed hides the panel and sets it
	 * back to true.
	 */
	public void goToMap(View view) {
		try {
			Animation animation1 ;
			animation1 = AnimationUtils.loadAnimation(this, R.anim.right_to_left);
			map_back.setVisibility(View.VISIBLE);
			map_area.setAnimation(animation1);
			map_area.setVisibility(View.VISIBLE);		
			map_check = false;
		} catch (Throwable e) {
			L.e(e);
		}
	}
	
	/**
	 * Same pattern as goToMap for the speed line panel, tracked by line_check.
	 */
	public void goToLine(View view) {
		try {
			Animation animation2 ; 
			animation2 = AnimationUtils.loadAnimation(this, R.anim.left_to_right_2);
			line_back.setVisibility(View.VISIBLE);
			line_area.setAnimation(animation2);
			line_area.setVisibility(View.VISIBLE);		
			line_check = false;
		} catch (Throwable e) {
			L.e(e);
		}
	}
	
	
	/**
	 * pause_check true means running. Pausing shows the pause overlay and removes both the timer
	 * and location updates, so elapsed time, the Daze count and the no-fix count all freeze.
	 * Resuming reposts the timer and re-registers location.
	 */
	public void goToPause(View view) {
		try {
			animation3 = AnimationUtils.loadAnimation(this, R.anim.bottomright_to_center);
			animation4 = AnimationUtils.loadAnimation(this, R.anim.center_to_bottomright);
			if(pause_check){
	            pause_area.setVisibility(View.VISIBLE);
	            pause_icon_l.setVisibility(View.VISIBLE);
				mHandlerTime.removeCallbacks(timerRun);
				pause_check=false;
				locationManager.removeUpdates(this);
			}
			else{
		           pause_area.setVisibility(View.GONE);
		            pause_icon_l.setVisibility(View.GONE);
				mHandlerTime.postDelayed(timerRun, 1000);
				pause_check=true;
				locationServiceInitial();
			}	
		} catch (Throwable e) {
			L.e(e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        
        try {
        	// locationManager is set only by locationServiceInitial; updates and the timer are
        	// removed so neither callback runs against this activity after destruction.
        	if (locationManager != null) {
                locationManager.removeUpdates(this);
                locationManager = null;
        	}
            mHandlerTime.removeCallbacks(timerRun );
        } catch (Exception e) {
        	L.e(e);
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void LoaclPush() {
		try {
			  // Cancels this app's visible notifications first, then posts one with the app name
			  // and the daze text. Together with the fixed id 0, this keeps at most one such alert
			  // showing.
			  NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);  
		      notificationManager.cancelAll();  
		       PendingIntent resultPendingIntent = null ; 
		       // Build the notification
		        Notification notification = new Notification(R.drawable.ic_launcher,    
		        		"", System.currentTimeMillis());
		        notification.setLatestEventInfo(this,   
		                getText(R.string.app_name),  		                
		                getText(R.string.daze), resultPendingIntent);  		                 
		        
		        // Alerts only once and disappears when tapped; vibration and lights come from the
		        // system defaults.
		        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;  
		        notification.defaults |= Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS ; 
		        // Show a notification. 
		        if (notificationManager != null) { 
		        	notificationManager.notify(0, notification); 
					} 
		} catch (Throwable e) {
			L.e(e);
		}
		}

	private void locationServiceInitial() {
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		isNetworkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// With both GPS and network providers off, nothing is registered; a toast is shown and
		// location settings are opened once. The next onResume checks the providers again.
		if (!isGpsProvider && !isNetworkProvider) {
			if (locationSettingsShown) return;
			locationSettingsShown = true;
			Toast.makeText(this, "請開啟定位服務", Toast.LENGTH_LONG).show();
			startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
		}
		else {
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setSpeedAccuracy(Criteria.ACCURACY_LOW);
			criteria.setSpeedRequired(true);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			// Fine accuracy with speed required and low power; only enabled providers are
			// considered, and updates come every 1000 ms with no minimum distance.
			best = locationManager.getBestProvider(criteria, true);
			locationManager.requestLocationUpdates(best, 1000, 0, this);
		}
	}



	/**
	 * Runs once a second on mHandlerTime while not paused: it advances timeSec, redraws both
	 * clocks, counts stopped or fix-less seconds and toggles the no-GPS views.
	 */
	private final Runnable timerRun = new Runnable() {
	
	@Override
	public void run() {	
		timeSec++;	
	    // Example: timeSec 3725 gives seconds 5 ("05"), seconds2 62, minutes 2 ("02"), minius2 1
	    // and hours 1 ("01"), shown as "01:02" and ":05". Hours wrap at 24.
	    seconds = timeSec %60;
		if(seconds < 10){
			secondsText = "0"+ String.valueOf(seconds) ;
		}
		else {
			secondsText = String.valueOf(seconds) ;
		}
	    seconds2 = timeSec / 60;
	    minius = seconds2 %60 ;
	    if(minius<10){
	    	miniusText = "0"+ String.valueOf(minius);
	    }
	    else{
	    	miniusText = String.valueOf(minius);
	    }
	    
	    minius2 = seconds2 / 60;
	    hours = minius2 %24 ;
	    if(hours < 10){
	    	hoursText = "0"+String.valueOf(hours);
	    }
	    else {
	    	hoursText = String.valueOf(hours);
	    }	    
	    time_text.setText(hoursText + ":" +  miniusText);
	    time_text_1.setText(":" +  secondsText);	
	    currentcurve_time_text.setText(hoursText + ":" +  miniusText);
	    currentcurve_time_text_1.setText(":" +  secondsText);

       // A tick counts toward Daze when the last raw speed was 0 or no callback has arrived since
       // the previous tick; noGpsCount is tested before this tick's increment.
       if( nowspeed == 0 || noGpsCount != 0){
       		L.d(" Daze ++");
    	   Daze ++ ;
       }
       L.d(" Daze =" + Daze);
	   // After 300 counted ticks, about five minutes, the count resets and one notification is
	   // posted.
	   if(Daze >= 300){ // 5 分鐘  300
			Daze = 0 ; 
			LoaclPush();
	   }
        // Reset to 0 by every onLocationChanged, so it counts the ticks since the last callback.
        noGpsCount ++ ; 

       L.d(" noGpsCount =" + noGpsCount);
    //--------------speed text and uint----------------------------//
	   if( noGpsCount >= 5 ){ //   5秒 

  		  // Five ticks without any callback hide both speed readouts, show the no-GPS labels and
  		  // set the weakest signal icon; the next tick after a callback reverses this.
  		  no_gps_big.setVisibility(View.VISIBLE);
  		  speed_text.setVisibility(View.INVISIBLE);
  		  currentcurve_speed_text.setVisibility(View.INVISIBLE);
  		  gps_level.setImageResource(R.drawable.signal1);
  		  currentcurve_speed_text_nogps.setVisibility(View.VISIBLE);
  	   }
  	   else{ 
  		  no_gps_big.setVisibility(View.GONE);
  		  speed_text.setVisibility(View.VISIBLE);
  		  currentcurve_speed_text.setVisibility(View.VISIBLE);
  		  currentcurve_speed_text_nogps.setVisibility(View.GONE);

  	   }
		// Reposts itself, so ticking continues until goToPause or onDestroy removes it.
		mHandlerTime.postDelayed(timerRun, 1000);
				}
		};
	
    /*Flag*/ 
    boolean speed = true;
    /**
     * Raw speed of the first accurate fix, captured once while the speed flag is true. When it is
     * nonzero, the jump filter in onLocationChanged is skipped for the rest of the session.
     */
    int startspeed = 0;
 /*speed*/
   int totalspeed = 0;
   /**
    * Raw km/h of the latest accurate fix, unfiltered; it drives the Daze count, idle time and the
    * low and high distance bands.
    */
   int nowspeed = 0 ;
   /**
    * Integer average: total filtered speed divided by elapsed seconds, not by the number of fixes.
    */
   int avgspeed = 0;
   int maxspeed = 0; 
   
   /**
    * Elapsed session seconds, advanced only by timerRun, so paused time is excluded.
    */
   int timeSec = 0;

	int Daze   = 0;
	int noGpsCount = 0; // no gps 
   /*Test*/
   int newvalue = 0 ;
   int oldvalue = 0 ;
   private int addX;
   private int addY;
   /**
    * Visible x range of the chart; both shift right by one per fix once the series holds more than
    * 30 points.
    */
   int Xstat = 0;
   int XEnd = 30;
    /* min/sec */
	   private int hours;
	   private int seconds;
	   private int minius;
	   private int seconds2;
	   private int minius2;
	   private String hoursText;
	   private String miniusText;
	   private String secondsText;
	   /*idle time*/
	   int idletime = 0; 
	   /*low & hight speed distance*/
	   double lowdistance = 0 ; 
	   /**
	    * Together with lowdistance, sums the per-fix distance in speed bands chosen by raw speed:
	    * low at 1 to 20 km/h, high at 110 km/h and above.
	    */
	   double hightdistance = 0 ; 
	   /*-----------------------------------------------------------------------*/
	    
	    Polyline line = null ;
	    PolylineOptions polylineOpt = null;
	    @Override
	    public void onLocationChanged(Location location) {
	    	// Every callback, even an inaccurate one, clears the no-fix count, so the no-GPS views
	    	// need five ticks without any callback at all.
	    	noGpsCount = 0;
     //--------------Location Check----------------------------//
    	L.d("GPS Running");
    	if (currentLocation == null) {
			// A new location is always better than no location
			Log.i("LocationTest", "First location");
		currentLocation = location;
		} else if (GPS.isBetterLocation(location, currentLocation)) {
			// If it's a better location, then update
			Log.i("LocationTest", "It's a better location");
			currentLocation = location;
		}
	    
    	// Signal icon by accuracy in metres. Values of exactly 10, 30, 65 or 100 match no branch
    	// and leave the previous icon.
    	float accuracy = location.getAccuracy();
    	L.d("accuracy = " + accuracy);
    	    	
    	if (accuracy < 10) {
			 gps_level.setImageResource(R.drawable.signal5);
		}
		else if (accuracy > 10 && accuracy < 30)  {
			 gps_level.setImageResource(R.drawable.signal4);
		}
		else if (accuracy > 30 && accuracy < 65)  {
			 gps_level.setImageResource(R.drawable.signal3);
		}
		else if (accuracy > 65 && accuracy <  100) {
			 gps_level.setImageResource(R.drawable.signal2);
		}
		else if( accuracy > 100 ){
			 gps_level.setImageResource(R.drawable.signal1);
		}

    	// Only fixes better than 50 m update distance, speed, score, samples, map and chart; worse
    	// fixes change only the signal icon and currentLocation.
    	if (accuracy < 50) {
    		  double lng = currentLocation.getLongitude(); // 經度location中取得
    		  double lat = currentLocation.getLatitude();
    		  L.d(" GPS = "+ lat  +  " , "  + lng  );
    	//-------------------distance---------------------------//
    		  double distance = 0 ;
    		  // First accurate fix: no previous point, so the display shows 0 and nothing is
    		  // added.
    		  if(tmpLat == -1 && tmpLon == -1 && tmpSec == -1 ){
    			distance_text.setText("0");
    			currentcurve_distance_text.setText("0");
    		 }
    		 else {
    	    	  // The GPS.GetDistance result is scaled by 1.609344 and truncated to three
    	    	  // decimals. Example: 0.12345 becomes 0.198673..., then 198, then 0.198.
    	    	  double distance_k = GPS.GetDistance(tmpLat, tmpLon, lat, lng); //距離
    	    	  distance = ((int)(distance_k * 1.609344 * 1000)) / 1000d;
    	    	  L.d("distance = "+ distance + "(公里)");

    	    	   // Increments of 200 or more are skipped for the total, but still reach
    	    	   // lowdistance and hightdistance below.
    	    	   if(distance < 200)
 		    		{// jumps this large are not counted
    	    		totaldistance += distance;    
    	    		L.d("totaldistance = "+ totaldistance+ "(公里)");
 		    }
    	    	   
    	    	  // Shown truncated, not rounded: 2.97 becomes 29, giving 2.9.
    	    	  distance_text.setText(String.valueOf(((int)(totaldistance*10)) / 10d));
    	    	  currentcurve_distance_text.setText(String.valueOf(((int) (totaldistance*10)) / 10d));           
    		 }
    		 /* Speed */
    	    	 nowspeed = (int)(location.getSpeed() * 3.6f); // 速度為m/s化成K	
  		  
    	    	 // The speed flag stays false after the first accurate fix, so startspeed holds
    	    	 // that first reading.
    	    	 if(speed){
    	    		 startspeed = nowspeed ;// 剛從GPS出來第一次的數值
    	    		 speed = false;
    	     }
	   	
			 L.d("test distance = " + distance);
			 L.d("test timeSec = " + timeSec);
			 L.d("test tmpSec = " + tmpSec);
			 L.d("test nowspeed = " + nowspeed);
//------------- speed filter------------------------------//		
    if(startspeed!=0){
    		// A nonzero first speed bypasses the filter, so every raw speed is used.
    		newvalue = nowspeed ; 
    	}
	else if(Math.abs(nowspeed - oldvalue) > 30 && nowspeed!=0) // 如果速度落差太大就以前一次的數值取代
		{
			// Filter used only when the first speed was 0. Example: oldvalue 40 and nowspeed 75
			// differ by 35 > 30, so 40 is kept; a raw 0 is always accepted.
			newvalue = oldvalue;
		}
		else 
			newvalue=nowspeed;	
	
	// 英哩/小時 = km/h * 0.621371
	 if(StatusProperty.getProperty(DCDB.getDbCommon() , "kmh_or_mph").equals("0")){
     	// A stored "0" shows km/h; any other value shows mph truncated to an int, so 100 km/h
     	// shows 62.
     	currentcurve_speed_text.setText(String.valueOf(newvalue));
    	 speed_text.setText(String.valueOf(newvalue)); 
     }
     else{
     	currentcurve_speed_text.setText(String.valueOf((int)(newvalue*0.621371)));
     	speed_text.setText(String.valueOf((int)(newvalue*0.621371))); 	    		 
     }	
		 // The peak filtered speed also sets the chart's y maximum on the next settings call.
		 if(newvalue> maxspeed){
			 maxspeed  = newvalue ; 
		 }	
		 /*Avg Speed*/
		totalspeed += newvalue; 
		 if(timeSec>0){
		 // Skipped while timeSec is 0. Example: 600 summed km/h after 20 seconds gives 30.
		 avgspeed = totalspeed / timeSec ;
		 }	 

        // Must run before oldvalue is overwritten, since score compares this fix with the previous
        // filtered speed.
        score(newvalue,oldvalue);
		 /*Low & Hight speed distance*/
        if(nowspeed <=0)
      	  idletime++;
      	else if(nowspeed <= 20){
      	  // Idle time counts accurate fixes with zero raw speed, not seconds.
      	  lowdistance += distance ; 
	    }
	  	else if(nowspeed >= 110){
      	   hightdistance += distance ; 
	    }
          // The next fix is compared with this filtered value, both by the jump filter and by
          // score.
          oldvalue = newvalue;
 
          { /*存入TXT檔案*/
  	    // One sample per accurate fix, carrying the situation code that score set for this fix;
  	    // the short-trip stop exports and clears these rows.
  	    tmpvalue = new TmpValue();  	     
    	tmpvalue.speed =String.valueOf(newvalue);
    	tmpvalue.latitude= String.valueOf(currentLocation.getLatitude());
    	tmpvalue.longitude = String.valueOf(currentLocation.getLongitude());
    	tmpvalue.altitude = String.valueOf(currentLocation.getAltitude());
    	tmpvalue.situtation = String.valueOf(stituation);
    	tmpvalueTable =TmpValueTable.getInstance();
    	tmpvalueTable.save(tmpvalue);		
          }	 
    	  
	   
      //----------------------Draw the Line-----------------------------//  
  	  endLocation = String.valueOf(lat)
					+ "," + String.valueOf(lng);
  	    	  // Marker, camera and trace need the map, which stays null without Play Services;
  	    	  // chart and sample storage run either way.
  	    	  if (map != null) {
  	    	  showMarkerMe(lat ,lng );
	  			if(cameraFocus){
			    		cameraFocusOnMe(lat , lng);
	  			}
			    	trackToMe(lat , lng) ;
  	    	  }
	  			// The previous point moves only on accurate fixes, so the next distance spans any
	  			// inaccurate fixes in between.
	  			tmpLat = lat;
	  			tmpLon = lng;
	  		addX = 0;
	  		addY = newvalue;
    		// The series is detached while it is rebuilt and reattached before invalidate, so the
    		// chart redraws with the new point.
    		mDataset.removeSeries(series);
    		int length = series.getItemCount();
    		// Example: with 31 points (x 0 to 30) the window is 0 to 30; adding the 32nd point at
    		// x = 31 shifts it to 1 to 31.
    		if (length > 30) {
    			Xstat++;
    			XEnd += 1;
    		}
    		L.d("Xstat = " + Xstat + " XEnd =" + XEnd);
    		xv = new int[length];
    		yv = new int[length];
    		setChartSettings(renderer, "X", "Y", Xstat, XEnd, 0,
    				maxspeed + 10, Color.BLACK, Color.BLACK);
    		for (int i = 0; i < length; i++) {
    			xv[i] = (int) series.getX(i);
    			yv[i] = (int) series.getY(i);
    		}
    		series.clear();

    		// addX is 0, so the new point's x is its arrival index; older points are added back
    		// with their own x values.
    		series.add(addX + length, addY);
    		for (int k = 0; k < length; k++) {
    			series.add(xv[k], yv[k]);
    		}
    		mDataset.addSeries(series);
    		chart.invalidate();
    	
			// Marks that an accurate fix has been handled, which ends the first-fix case.
			tmpSec = timeSec;// 對系統秒數比較
    }
	//-------------------------------------------------------//
}

	int[] xv ; 
	int[] yv ; 
	
	
	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	 /* Distance Calculation */
	public double getDistance (double lat1, double lon1,
			      double lat2, double lon2)
	{
	   // Distance in metres between the two points, from the Android location library.
	   float[] results = new float[1];
	   Location.distanceBetween(lat1, lon1, lat2, lon2, results);
	   return results[0];
	}
	/**
	 * 接收返回鍵
	 */
	@Override
	public void onBackPressed(){
		Animation animation1 ; 
		Animation animation2 ; 
	
			animation1 = AnimationUtils.loadAnimation(this, R.anim.left_to_right);
			animation2 = AnimationUtils.loadAnimation(this, R.anim.right_to_left_2);
	
	
		// Back only hides any open map or line panel and resets its flag; the activity is not
		// finished here.
		if(map_area.isShown()){
			map_back.setVisibility(View.GONE);
			map_area.setAnimation(animation1);
			map_area.setVisibility(View.GONE);
			map_check=true;
		}
		if(line_area.isShown()){
			line_back.setVisibility(View.GONE);
			line_area.setAnimation(animation2);
			line_area.setVisibility(View.GONE);
			line_check=true;
		}

		
	}
	

/**
 * Appends the point; the first call creates a blue polyline of width 10 from the list, and later
 * calls replace its points with the whole list.
 */
private void trackToMe(double lat ,double lng ) {
     if(traceOfMe == null){
    	 traceOfMe = new ArrayList<LatLng>();
     }
     
     traceOfMe.add(new LatLng(lat, lng)); 
     polylineOpt = new PolylineOptions();
     polylineOpt.color(Color.BLUE);
     if(line == null){
    	 for(LatLng latlng : traceOfMe) {
		      polylineOpt.add(latlng);
		 }
        line = map.addPolyline(polylineOpt);
         line.setWidth(10);
     }
     else{	
    	 line.setPoints(traceOfMe);
     }
}

 /**
  * Animates to the position at zoom 16 on every accurate fix while cameraFocus is true.
  */
 private void cameraFocusOnMe(double lat ,double lng){
	 CameraPosition camPosition = new CameraPosition.Builder()
     .target(new LatLng(lat, lng))
     .zoom(16)             
     .build();
  map.animateCamera(CameraUpdateFactory.newCameraPosition(camPosition));
 }
 
	private Marker markerMe; 
 /**
  * Removes the previous marker before adding a new one, so only one position marker is on the map.
  */
 private void showMarkerMe(double lat ,double lng){
     if(markerMe !=null){
    	 markerMe.remove();
     }   
     MarkerOptions markerOpt = new MarkerOptions();
     markerOpt.position(new LatLng(lat, lng));
     markerMe = map.addMarker(markerOpt.icon(BitmapDescriptorFactory.fromResource(R.drawable.maphere)));
 }
 
	/* Score */
 	private int speedupheavythreshold = 0;
 	/**
 	 * Thresholds are chosen per call in score from the current filtered speed's band and compared
 	 * with the speed change in km/h.
 	 */
 	private int speedupthreshold = 0;
 	private int speeddownthreshold = 0;
 	private int speeddownheavythreshold = 0;
 	/**
 	 * Situation of the last classified change: 0 before any, then 1 to 7 from sharp acceleration
 	 * through steady to sharp braking. Counters grow only on a change into a new code, never out
 	 * of 0.
 	 */
 	private int stituation = 0;
 	/**
 	 * Consecutive steady fixes above 10 km/h. It is flushed into maxholdcount and holdcounttime
 	 * when a steady run ends.
 	 */
 	private int holdcount = 0;
 	private int maxholdcount = 0;
 	private int allspeedup = 0;
 	private int worstspeedup = 0;
 	private int holdcounttime = 0;
 	private int badspeedup = 0;

 	/**
 	 * Never set in the shown code, so it stays 0: steady means no change, and any other rise or
 	 * fall falls into the speed-up or slow-down bands.
 	 */
 	private int speedthreshold = 0;

 	private int allspeeddown = 0;
 	private int badspeeddown = 0;
 	private int worstspeeddown = 0;

	/**
	 * Sorts newvalue - oldvalue into one of seven situations using band thresholds. On entering a
	 * new situation from anything but 0, it bumps total and bad or worst counters, and for codes 1
	 * and 7 it may speak an alert.
	 */
	public void score(int newvalue, int oldvalue) {

		   //////////Speed up value/////////////////////////
  
		if (newvalue == 0) {
			// The band follows the new speed. At 0 the speed-up limits are 16 and 21, and the
			// slow-down limits are -13 and -16.
			speedupheavythreshold = 21;
			speedupthreshold = 16;
			speeddownthreshold = -13;
			speeddownheavythreshold = -16;
	}
		else if(newvalue > 0 & newvalue <30){
			speedupheavythreshold = 13;
			speedupthreshold =    11;
			speeddownthreshold = -13;
			speeddownheavythreshold = -16;
		}else if(newvalue >= 30 & newvalue <60){
			speedupheavythreshold = 11;
			speedupthreshold =    9;
			speeddownthreshold = -13;
			speeddownheavythreshold = -16;
			
		}else if(newvalue >= 60 & newvalue < 100){
			speedupheavythreshold = 8;
			speedupthreshold =    7;
			speeddownthreshold = -16;
			speeddownheavythreshold = -21;
			
		}else if(newvalue >= 100){
			speedupheavythreshold = 7;
			speedupthreshold =    6;
			speeddownthreshold = -16;
			speeddownheavythreshold = -21;
	}
/*Score*/
	if (newvalue - oldvalue > speedupheavythreshold) {
		// Repeating the same situation, or leaving the initial 0, records nothing; only
		// transitions are counted.
		if (stituation != 1 && stituation != 0) {
			if (Mute == 1){
				if(language.equals("en")){
					playSounds(ABRUPT);
				}
				else if(language.equals("zh")){
					playSounds(ABRUPT_TW);
				}
			}
			// Leaving a steady run keeps the longest run length and counts runs of 10 or more
			// fixes.
			if (stituation == 4) {
				if (holdcount > maxholdcount) {
					maxholdcount = holdcount;
				}
				if (holdcount >= 10) {
					holdcounttime++;
				}
				holdcount = 0;
			}
			allspeedup++;
			worstspeedup++;

		}
		stituation = 1;
	} else if (newvalue - oldvalue > speedupthreshold
			& newvalue - oldvalue <= speedupheavythreshold) {
		if (stituation != 2 && stituation != 0) {
			if (stituation == 4) {
				if (holdcount > maxholdcount) {
					maxholdcount = holdcount;
				}
				if (holdcount >= 10) {
					holdcounttime++;
				}
				holdcount = 0;
			}
			allspeedup++;
			badspeedup++;
		}
		stituation = 2;
	} else if (newvalue - oldvalue > speedthreshold
			& newvalue - oldvalue <= speedupthreshold) {
		if (stituation != 3 && stituation != 0) {
			if (stituation == 4) {
				if (holdcount > maxholdcount) {
					maxholdcount = holdcount;
				}
				if (holdcount >= 10) {
					holdcounttime++;
				}
				holdcount = 0;
			}
			allspeedup++;
		}
		stituation = 3;
	} else if (Math.abs(newvalue - oldvalue) <= speedthreshold) {
		// A steady change at 0 km/h sets situation 4 without counting; holdcount grows only on
		// consecutive steady fixes above 10 km/h.
		if (newvalue!=0) {
			if (stituation != 4) {

				stituation = 4;
			} else {
				if (newvalue>10) {
					
					holdcount++;
				} 
			}
		}
		stituation = 4;
	} else if (newvalue - oldvalue < speedthreshold
			& newvalue - oldvalue >= speeddownthreshold) {
		if (stituation != 5 && stituation != 0) {
			if (stituation == 4) {
				if (holdcount > maxholdcount) {
					maxholdcount = holdcount;
				}
				if (holdcount >= 10) {
					holdcounttime++;
				}
				holdcount = 0;
			}
			allspeeddown++;
		}
		stituation = 5;
	} else if (newvalue - oldvalue < speeddownthreshold
			& newvalue - oldvalue >= speeddownheavythreshold) {
		if (stituation != 6 && stituation != 0) {
			if (stituation == 4) {
				if (holdcount > maxholdcount) {
					maxholdcount = holdcount;
				}
				if (holdcount >= 10) {
					holdcounttime++;
				}
				holdcount = 0;
			}
			allspeeddown++;
			badspeeddown++;
		}
		stituation = 6;
	} else if (newvalue - oldvalue < speeddownheavythreshold) {
		if (stituation != 7 && stituation != 0) {
			if (Mute == 1){
				if(language.equals("en")){
					playSounds(HARD_BRAKE);
				}
				else if(language.equals("zh")){
					playSounds(HARD_BRAKE_TW);
				}
			}
			if (stituation == 4) {
				if (holdcount > maxholdcount) {
					maxholdcount = holdcount;
				}
				if (holdcount >= 10) {
					holdcounttime++;
				}
				holdcount = 0;
			}
			allspeeddown++;
			worstspeeddown++;
		}
		stituation = 7;
	}

}
    /*-----------------------------------------------------------------------*/




	public class myRunnable implements Runnable {
		/**
		 * Fixed value that run() writes into the big speed label when posted.
		 */
		private int myCount = 0;

		public myRunnable(int count) {
			myCount = count;
		}
		@Override
		public void run() {
			speed_text.setText(String.valueOf(myCount)); 
			}
		}
	
}
