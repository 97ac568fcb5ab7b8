/*
 * Shows three switchable ranking views: a friend leaderboard list, a world ranking list and a
 * world map of ranked drivers. Each view is filled from a local table and refreshed by queuing a
 * request on DrivingCurveService. WhichAPI selects the active view. loadTable reads that view's
 * table into the inherited list fields, setData hands a shallow copy to the matching adapter, and
 * callApi queues the network refresh and then resets WhichAPI to -1. The map, its adapter and its
 * receiver exist only once onResume finds Google Play services available; onDestroy releases the
 * adapters and unregisters all receivers.
 */
package com.solrino.curve.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.curve.R;
import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.FriendRankTable;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.db.UserScoreTable;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.db.WorldRankListTable;
import com.solrino.curve.db.WorldRankMapTable;
import com.solrino.curve.entity.FriendRank;
import com.solrino.curve.entity.WorldRankList;
import com.solrino.curve.entity.WorldRankMap;
import com.solrino.curve.global.D;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.global.V;
import com.solrino.curve.receiver.DCReceiver;
import com.solrino.curve.receiver.FriendRankReceiver;
import com.solrino.curve.receiver.WorldRankListReceiver;
import com.solrino.curve.receiver.WorldRankMapReceiver;
import com.solrino.curve.service.DrivingCurveService;
import com.solrino.curve.ui.adapter.FriendRankAdapter;
import com.solrino.curve.ui.adapter.WorldRankListAdapter;
import com.solrino.curve.ui.adapter.WorldRankMapAdapter;
import com.solrino.curve.util.Country;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class Rank_Page extends BaseActivity implements LocationListener{
	private GoogleMap googleMap;
	private RelativeLayout FriendRankRelativeLayout = null;
	private RelativeLayout WorldRankMapRelativeLayout = null;
	private RelativeLayout WorldRankListRelativeLayout = null;
	
	private ImageButton FriendRankImageButton = null;
	private ImageButton WorldRankMapImageButton = null;
	private ImageButton WorldRankListImageButton = null;
	private ImageButton ZoomInMyselfImageButton = null;
	private ImageButton ZoomInWorldTopImageButton = null;
	private ImageButton ZoomOutMyselfImageButton = null;
	
	private ListView WorldRankListListView = null;
	private ListView FriendRankListView = null;
	
	private TextView WorldRankMapSlash = null;
	private TextView WorldRankMapUserRank = null;
	private TextView WorldRankMapUsersCount = null;
	private TextView WorldRankMapYourPlace = null;
	private TextView WorldRankMapTotalDrivers = null;
	
	/**
	 * Selects which view loadTable, setData and callApi act on, using the DCReceiver type
	 * constants; -1 means none is selected, and loadTable then reloads all three tables.
	 */
	public int WhichAPI = -1;
	
	private WorldRankListAdapter worldranklistAdapter = null;
	WorldRankListReceiver worldranklistReceiver = null;
	private FriendRankAdapter friendrankAdapter = null;
	FriendRankReceiver friendrankReceiver = null;
	private WorldRankMapAdapter worldrankmapAdapter = null;
	WorldRankMapReceiver worldrankmapReceiver = null;
	
	private LocationManager locationManager;
	/**
	 * Name of the location provider chosen by locationServiceInitial from its criteria.
	 */
	private String best;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated page becomes the sliding menu's content, so findViews can only run after
		// this and setContent.
		app = getLayoutInflater().inflate(R.layout.rank_page, null);
		mSlidingMenu.setContent(app);
		findNavigation();
		V.setVisibility(back, View.GONE);
		V.setVisibility(menuButton, View.VISIBLE);
		V.setVisibility(titleText, View.VISIBLE);
		V.setVisibility(pushNavigation, View.INVISIBLE);
		titleText.setText(R.string.world_championship);
		// findViews must run before setListeners and the typeface calls below, because all of them
		// dereference the view fields it fills.
		findViews();
		setListeners();
		
		Typeface FuturaStd_Condensed = Typeface.createFromAsset(getAssets() ,"fonts/FuturaStd-Condensed.otf");
		WorldRankMapSlash.setTypeface(FuturaStd_Condensed);
		WorldRankMapUserRank.setTypeface(FuturaStd_Condensed);
		WorldRankMapUsersCount.setTypeface(FuturaStd_Condensed);
		WorldRankMapYourPlace.setTypeface(FuturaStd_Condensed);
		WorldRankMapTotalDrivers.setTypeface(FuturaStd_Condensed);
	    try {
	    	// An empty total score leaves the rank label as the layout set it; a score of 0 shows
	    	// "--"; otherwise the world rank is shown with US grouping, so "12345" becomes
	    	// "12,345".
	    	if (!T.isNullOrEmpty(UserScoreTable.getInstance().getuserScoreInfo().totalscore)){
    			if (Integer.parseInt(UserScoreTable.getInstance().getuserScoreInfo().totalscore) == 0){
    				WorldRankMapUserRank.setText("--");
    			} else {
    				WorldRankMapUserRank.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(UserScoreTable.getInstance().getuserScoreInfo().worldrank)));
    			}
    		}
		    // This runs only if nothing above threw. Missing score info (NullPointerException) or
		    // a non-numeric string (NumberFormatException) skips it and is only logged.
		    WorldRankMapUsersCount.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(UserScoreTable.getInstance().getuserScoreInfo().totalrank)));
	    } catch (NullPointerException | NumberFormatException e) {
			L.e(e);
		}
	    
	    
	    // WhichAPI is still -1 here, so loadTable falls through every case and loads all three
	    // tables before the adapters below are built from those lists.
	    loadTable();
	    
		worldranklistAdapter = new WorldRankListAdapter(this, worldranklistList, imageLoader);
		WorldRankListListView.setAdapter(worldranklistAdapter);
	    worldranklistReceiver = new WorldRankListReceiver();
		worldranklistReceiver.rankpage = this;
	    IntentFilter filter = new IntentFilter();
		filter.addAction("com.solrino.curve.ntreceiver");
		// The list and friend receivers are registered once per activity instance and unregistered
		// only in onDestroy.
		registerReceiver(worldranklistReceiver, filter);
		
		friendrankAdapter = new FriendRankAdapter(this, friendrankList, imageLoader);
		FriendRankListView.setAdapter(friendrankAdapter);
	    friendrankReceiver = new FriendRankReceiver();
		friendrankReceiver.rankpage = this;
	    IntentFilter filter1 = new IntentFilter();
		filter1.addAction("com.solrino.curve.ntreceiver");
		registerReceiver(friendrankReceiver, filter1);
	    
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The map view is the default tab, so every resume refreshes map data.
		WhichAPI = DCReceiver.TYPE_WORLDRANKMAP;
		// If cached map rows already exist, the page shows the loading indicator and refreshes
		// from the network at once. Otherwise it waits one second and then runs loadDBToSetData,
		// which loads the table, fills the adapter and then calls the API.
		if (worldrankmapList != null){
			openLoading();
			callApi();
		} else {
			long delay = 1000L;
			handler.postDelayed(loadDBToSetData, delay);
		}
		
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
		
		// When Play services are unavailable, only the error dialog (request code 10) is shown.
		// googleMap, worldrankmapAdapter and the zoom button listeners then stay unset, and map
		// actions that use them fail inside their catch blocks.
		if(status!=ConnectionResult.SUCCESS){
		    int requestCode = 10;
		    Dialog dialog = GooglePlayServicesUtil
		                    .getErrorDialog(status, this, requestCode);
		    dialog.show();
		}else{
			
			googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.worldrankmap_map))
					.getMap();  
			googleMap.getUiSettings().setZoomControlsEnabled(false);
			// Top padding of 400 pixels shifts the map's camera center and its UI controls below
			// the top of the map area.
			googleMap.setPadding(0, 400, 0, 0);
			
			worldrankmapAdapter = new WorldRankMapAdapter(this,worldrankmapList,imageLoader,googleMap);
			googleMap.setInfoWindowAdapter(worldrankmapAdapter);
			
			// onResume runs on every return to the page, so the previous map receiver is
			// unregistered first; otherwise each resume would add another registration.
			if (worldrankmapReceiver != null) unregisterReceiver(worldrankmapReceiver);
			worldrankmapReceiver = new WorldRankMapReceiver();
			worldrankmapReceiver.rankpage = this;
		    IntentFilter filter = new IntentFilter();
			filter.addAction("com.solrino.curve.ntreceiver");
			registerReceiver(worldrankmapReceiver, filter);
			
			setGoogleMapListeners();
			
			String[] LatLngString = null;
			try {
				// The converted country value must be a "latitude,longitude" string. Any failure,
				// such as missing user info, falls back to the code "tw".
				LatLngString = Country.country_change(Country.country_change(UserTable.getInstance().getuserInfo().country)).split(",");
			} catch (Exception e) {
				LatLngString = Country.country_change("tw").split(",");
				L.e(e);
			}
			// Zoom level 0 below frames the whole world around the user's country point.
			LatLng latLng = new LatLng(Double.valueOf(LatLngString[0]),Double.valueOf(LatLngString[1]));
			
			CameraPosition cameraPosition = new CameraPosition.Builder()
			.target(latLng)
			.zoom(0)                   // Sets the zoom
			.build();                   // Creates a CameraPosition from the builder
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			
        }
		
	}
	
	private void findViews(){
		FriendRankRelativeLayout = (RelativeLayout) findViewById(R.id.friendrank_relativelayout);
		WorldRankMapRelativeLayout = (RelativeLayout) findViewById(R.id.worldrankmap_relativelayout);
		WorldRankListRelativeLayout = (RelativeLayout) findViewById(R.id.worldranklist_relativelayout);
		
		FriendRankImageButton = (ImageButton) findViewById(R.id.friendrank_imagebutton);
		WorldRankMapImageButton = (ImageButton) findViewById(R.id.worldrankmap_imagebutton);
		WorldRankListImageButton = (ImageButton) findViewById(R.id.worldranklist_imagebutton);
		ZoomInMyselfImageButton = (ImageButton) findViewById(R.id.zoominmyself_button);
		ZoomInWorldTopImageButton = (ImageButton) findViewById(R.id.zoominworldtop_imagebutton);
		ZoomOutMyselfImageButton = (ImageButton) findViewById(R.id.zoomoutmyself_imagebutton);

		WorldRankListListView = (ListView) findViewById(R.id.worldranklist_listview);
		FriendRankListView = (ListView) findViewById(R.id.friendrank_listview);
		
		WorldRankMapSlash = (TextView) findViewById(R.id.worldrankmap_slash);
		WorldRankMapUserRank = (TextView) findViewById(R.id.worldrankmap_userrank);
		WorldRankMapUsersCount = (TextView) findViewById(R.id.worldrankmap_userscount);
		WorldRankMapYourPlace = (TextView) findViewById(R.id.worldrankmap_your_place);
		WorldRankMapTotalDrivers = (TextView) findViewById(R.id.worldrankmap_total_drivers);
	}
	
	private void setListeners(){
		FriendRankImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab button acts only when its panel is hidden, so tapping the active tab
				// does not reload. It shows its panel, hides the other two and selects its API
				// type.
				if(FriendRankRelativeLayout.getVisibility() == View.INVISIBLE){
					V.setVisibility(FriendRankRelativeLayout, View.VISIBLE);
					V.setVisibility(WorldRankMapRelativeLayout, View.INVISIBLE);
					V.setVisibility(WorldRankListRelativeLayout, View.INVISIBLE);
					titleText.setText(R.string.leaderboard);
					WhichAPI = DCReceiver.TYPE_FRIENDRANK;
					// Cached rows mean only a network refresh is needed. A null list means the
					// table was never loaded, so the page waits one second and runs the full load,
					// fill and call sequence instead.
					if (friendrankList != null){
						callApi();
					} else {
						long delay = 1000L;
						handler.postDelayed(loadDBToSetData, delay);
					}
				}
			}
		});
		
		WorldRankMapImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(WorldRankMapRelativeLayout.getVisibility() == View.INVISIBLE){
					V.setVisibility(FriendRankRelativeLayout, View.INVISIBLE);
					V.setVisibility(WorldRankMapRelativeLayout, View.VISIBLE);
					V.setVisibility(WorldRankListRelativeLayout, View.INVISIBLE);
					titleText.setText(R.string.world_championship);
					WhichAPI = DCReceiver.TYPE_WORLDRANKMAP;
					if (worldrankmapList != null){
						callApi();
					} else {
						long delay = 1000L;
						handler.postDelayed(loadDBToSetData, delay);
					}
				}
			}
		});
		
		WorldRankListImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(WorldRankListRelativeLayout.getVisibility() == View.INVISIBLE){
					V.setVisibility(FriendRankRelativeLayout, View.INVISIBLE);
					V.setVisibility(WorldRankMapRelativeLayout, View.INVISIBLE);
					V.setVisibility(WorldRankListRelativeLayout, View.VISIBLE);
					titleText.setText(R.string.world_ranking_title);
					WhichAPI = DCReceiver.TYPE_WORLDRANKLIST;
					if(worldranklistList != null){
						callApi();
					} else {
						long delay = 1000L;
						handler.postDelayed(loadDBToSetData, delay);
					}
				}
			}
		});
		
		WorldRankListListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Log.i("test","test touch");
            	
            	Log.i("test","test touch drid="+worldranklistAdapter.getItem(position).drid);
            	
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), Others_Profile_Page.class);
				// The tapped row's drid and name are passed to the profile page under the extras
				// "others_drid" and "others_name".
				intent.putExtra("others_drid", worldranklistAdapter.getItem(position).drid);
				intent.putExtra("others_name", worldranklistAdapter.getItem(position).name);
				startActivity(intent);
			}
			
		});
	}
	
	private void setGoogleMapListeners(){
		
		
		ZoomInMyselfImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String[] LatLngString;
				
				try {
					// The "endlocation" status property is parsed as "latitude,longitude". A
					// missing property, a bad number, or no marker for the user's drid falls into
					// the catch and is only logged.
					LatLngString = StatusProperty.getProperty(DCDB.getDbCommon(),"endlocation").split(",");
					L.d("MY = "+Double.valueOf(LatLngString[0])+","+Double.valueOf(LatLngString[1]));
					LatLng latLng = new LatLng(Double.valueOf(LatLngString[0]),Double.valueOf(LatLngString[1]));
					
					CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(latLng)
					.zoom(16)                   // Sets the zoom
					.build();                   // Creates a CameraPosition from the builder
					googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
					// The adapter's markers map is keyed by drid, so this opens the info window on
					// the current user's own marker.
					worldrankmapAdapter.markers.get(UserTable.getInstance().getuserInfo().drid).showInfoWindow();
					
				} catch (Exception e) {
					L.e(e);
				}
				
			}
		});
		
		
		ZoomInWorldTopImageButton.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				try {
					CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(worldrankmapAdapter.worldTop.latLng)
					.zoom(16)                   // Sets the zoom
					.build();                   // Creates a CameraPosition from the builder
					googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
					worldrankmapAdapter.markers.get(worldrankmapAdapter.worldTop.drid).showInfoWindow();
				} catch (Exception e) {
					L.e(e);
				}
				
			}
		});
		
		ZoomOutMyselfImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] LatLngString = null;
				try {
					// Uses the same country lookup as onResume, with a nested fallback. If even
					// the "tw" lookup throws, the method returns, so the camera code below never
					// runs with a null array.
					LatLngString = Country.country_change(Country.country_change(UserTable.getInstance().getuserInfo().country)).split(",");
				} catch (Exception e) {
					try {
						LatLngString = Country.country_change("tw").split(",");
						L.e(e);
					} catch (Exception e2) {
						L.e(e2);
						return;
					}
				}
				try {
					LatLng latLng = new LatLng(Double.valueOf(LatLngString[0]),Double.valueOf(LatLngString[1]));
					CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(latLng)
					.zoom(0)                   // Sets the zoom
					.build();                   // Creates a CameraPosition from the builder
					googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
				} catch (Exception e) {
					L.e(e);
				}
			}
		});
		

	}

	// call APIS
	public void callApi() {
		// When the network is available, the request matching WhichAPI is queued with the current
		// time. The world list queues two requests: the list itself and the user's place in the
		// world total. Offline, the no-network alert appears only if that view has no cached rows;
		// the loading indicator is closed either way.
		switch (WhichAPI) {
		
		case DCReceiver.TYPE_WORLDRANKLIST:
			if (T.isNetworkOK(D.c)) {
				DrivingCurveService.queueWorldRankListResident(System.currentTimeMillis());
				DrivingCurveService.queueUserInTotalRankWorldResident(System.currentTimeMillis());
			} else {
				if(worldranklistList == null || worldranklistList.size() == 0){
					noNetworkAlert();
					closeLoading();
				} else {
					closeLoading();
				}
			}
			break;
		case DCReceiver.TYPE_FRIENDRANK:
			if (T.isNetworkOK(D.c)) {
				DrivingCurveService.queuefriendRankResident(System.currentTimeMillis());
			} else {
				if(friendrankList == null || friendrankList.size() == 0){
					noNetworkAlert();
					closeLoading();
				} else {
					closeLoading();
				}
			}
			break;
		case DCReceiver.TYPE_WORLDRANKMAP:
			if (T.isNetworkOK(D.c)) { 
				DrivingCurveService.queueWorldRankMapResident(System.currentTimeMillis());
			} else {
				if(worldrankmapList == null || worldrankmapList.size() == 0 ){
					noNetworkAlert();
					closeLoading();
				} else {
					closeLoading();
				}
			}
			break;
		}
		// Resetting here means any setData that needs WhichAPI must run before this method, as
		// loadDBToSetData does.
		WhichAPI = -1;
	}
	
	public void loadTable(){
		// The cases deliberately fall through. -1 loads the world list, friend ranks and world map
		// in turn. A specific type enters at its own case and stops at its break check; for
		// example, TYPE_FRIENDRANK loads only the friend table. Each load failure is logged and
		// leaves the old list in place.
		switch (WhichAPI) {
		case -1:
		case DCReceiver.TYPE_WORLDRANKLIST:
			try {
				worldranklistTable = WorldRankListTable.getInstance();
				worldranklistList = worldranklistTable
						.getWorldRankList();
			} catch (Exception e) {
				L.e(e);
			}
			if (WhichAPI == DCReceiver.TYPE_WORLDRANKLIST)
				break;
		case DCReceiver.TYPE_FRIENDRANK:
			try {
				friendrankTable = FriendRankTable.getInstance();
				friendrankList = friendrankTable
						.getFriendRank();
			} catch (Exception e) {
				L.e(e);
			}
			if (WhichAPI == DCReceiver.TYPE_FRIENDRANK)
				break;
		case DCReceiver.TYPE_WORLDRANKMAP:
			try {
				worldrankmapTable = WorldRankMapTable.getInstance();
				worldrankmapList = worldrankmapTable
						.getworldrankmap();
			} catch (Exception e) {
				L.e(e);
			}
			if(WhichAPI == DCReceiver.TYPE_WORLDRANKMAP)
				break;
		}
	}
	
	public void setData(){
		ArrayList<WorldRankList> WorldRankListContents;
		ArrayList<FriendRank> FriendRankContents;
		ArrayList<WorldRankMap> WorldRankMapContents; 
		// Each case copies the current list with ArrayList.clone, a shallow copy, so the adapter
		// holds its own list object. A null list only logs "no data", and -1 matches no case, so
		// nothing is updated.
		switch (WhichAPI) {
		case DCReceiver.TYPE_FRIENDRANK:
			try {
				if (friendrankList != null) {
					FriendRankContents = (ArrayList<FriendRank>) friendrankList.clone();
					friendrankAdapter.setData(FriendRankContents);
					friendrankAdapter.notifyDataSetChanged();
				} else {
					L.d("no data ");
				}
			} catch (Exception e) {
				L.e(e);
			}
			break;
			
		case DCReceiver.TYPE_WORLDRANKLIST:
			try {
				if (worldranklistList != null) {
					WorldRankListContents =(ArrayList<WorldRankList>) worldranklistList.clone();
					worldranklistAdapter.setData(WorldRankListContents);
					worldranklistAdapter.notifyDataSetChanged();
				} else {
					L.d("no data ");
				}
			} catch (Exception e) {
				L.e(e);
			}
			break;
			
		case DCReceiver.TYPE_WORLDRANKMAP:
			try {
				if (worldrankmapList != null ) {
					WorldRankMapContents = (ArrayList<WorldRankMap>) worldrankmapList.clone();
					worldrankmapAdapter.setData(WorldRankMapContents);
					// The map adapter is created only in onResume when Play services are
					// available; if it is null, the resulting exception is caught and logged.
					worldrankmapAdapter.reset();
				} else {
					L.d("no data ");
				}
			} catch (Exception e) {
				L.e(e);
			}
			break;
		}
		
	}
	
	/**
	 * The order is required. setData reads WhichAPI before callApi resets it to -1; in the reverse
	 * order, setData would match no case and the adapter would never be filled.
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
				// The loading indicator is closed here only when the world list has loaded,
				// whichever view was requested; callApi also closes it on the offline path.
				if (worldranklistList != null) {
					closeLoading(); 
				}
			}
		}
	};
	@Override
	protected void onDestroy() {
		// Each adapter is released and each receiver's rankpage reference is cleared before it is
		// unregistered, so receivers keep no reference to this destroyed activity. A failure part
		// way through is logged, and any later releases are skipped.
		super.onDestroy();
		try {
			if(worldranklistAdapter != null){
				worldranklistAdapter.release();
			}
			if(friendrankAdapter != null){
				friendrankAdapter.release();
			}
			if(worldrankmapAdapter != null){
				worldrankmapAdapter.release();
			}
			if (worldranklistReceiver!= null) {
				worldranklistReceiver.rankpage = null;
				unregisterReceiver(worldranklistReceiver);
				worldranklistReceiver = null;
			}
			if (friendrankReceiver != null) {
				friendrankReceiver.rankpage = null;
				unregisterReceiver(friendrankReceiver);
				friendrankReceiver = null;
			}
			if (worldrankmapReceiver != null) {
				worldrankmapReceiver.rankpage = null;
				unregisterReceiver(worldrankmapReceiver);
				worldrankmapReceiver = null;
			}
		} catch (Exception e) {
			L.e(e);
		} 
		
	}
	
	
	boolean isGpsProvider;
	boolean isNetworkProvider;	
	private void locationServiceInitial() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);	//取得系統定位服務
        isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); //判斷是否有gps存在
        isNetworkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); //判斷是否有網路存在
        
        // With neither provider enabled, the page shows a long toast and opens the system location
        // settings; no updates are requested on that path.
        if (!isGpsProvider && !isNetworkProvider) {	//都沒有的話要求user開啟定位服務
        	Toast.makeText(this, "請開啟定位服務", Toast.LENGTH_LONG).show();
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else {
            Criteria criteria = new Criteria();	//資訊提供者選取標準
            criteria.setAccuracy(Criteria.ACCURACY_FINE);	//設置為最大精度
            criteria.setAltitudeRequired(false);	//不要求海拔
            criteria.setBearingRequired(false);	//不要求方位
            criteria.setCostAllowed(true);	//允許有花費
            criteria.setPowerRequirement(Criteria.POWER_LOW);	//低耗電
            // getBestProvider with true considers only enabled providers that match the
            // fine-accuracy, low-power criteria above.
            best = locationManager.getBestProvider(criteria, true);
            L.d("GPS", "Best GPS ="+best);
            
            // Updates arrive every 3000 ms with no minimum distance and are delivered to this
            // activity's LocationListener methods below, whose bodies are empty.
            locationManager.requestLocationUpdates(best, 3000, 0, this);//(provider,自動更新時間,最短距離,自動更新)
            
        }
    }

	@Override
	public void onLocationChanged(Location location) {
		
	}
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
