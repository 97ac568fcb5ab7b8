/*
 * Supplies the custom info window for world-ranking markers on a Google map and creates those
 * markers. reset() clears the map and places a pin for the signed-in user at a stored end
 * location. It then places one flag pin per listed entry at its nation's coordinates, tracking the
 * top scorer in worldTop. The markers and markerInfo maps are filled as pins are added, and
 * getInfoWindow uses them to find the entry behind a marker and fill one shared layout with its
 * name, score, country and avatar. reset() must run before any marker is created or shown, since
 * both maps stay null until then; release() stops the image loader when the screen is done.
 */
package com.solrino.curve.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.curve.R;
import com.solrino.curve.customization.RoundedImageView;
import com.solrino.curve.customization.SystemTools;
import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.db.UserScoreTable;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.entity.Image;
import com.solrino.curve.entity.WorldRankMap;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.util.Country;
import com.solrino.curve.util.ImageLoader;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class WorldRankMapAdapter implements GoogleMap.InfoWindowAdapter{

	/**
	 * Entries drawn by reset(); setData replaces the list, and it is only read again on the next
	 * reset.
	 */
	ArrayList<WorldRankMap> datas = null;
	
	public Activity c = null;
	
	private LayoutInflater inflater = null;
	private FrameLayout frameLayout = null;
	
	private RoundedImageView worldrankmap_head = null;
	private TextView worldrankmap_name = null;
	private TextView worldrankmap_world_text = null;
	private TextView worldrankmap_place = null;
	private TextView worldrankmap_score = null;
	private TextView worldrankmap_pts_text = null;
	private TextView worldrankmap_one_in_text = null;
	private TextView worldrankmap_country = null;
	
	private ImageLoader imageloader = null;
	/**
	 * Placeholder avatar; its intrinsic size also sets wishWidth and wishHeight in the
	 * constructor.
	 */
	public int defaultPic = R.drawable.worldrankmap_head_transparent;
	
	/**
	 * Stay -1 until the constructor reads the placeholder drawable's size; getInfoWindow copies
	 * them onto each avatar Image as its requested size.
	 */
	public int wishWidth = -1;
	public int wishHeight = -1;
	
	private GoogleMap googleMap = null;
	
	// Highest-scoring user with a known nation
	public WorldTop worldTop= new WorldTop();
	
	/**
	 * Keyed by drid, so reset() draws at most one marker per user; markerInfo maps the same
	 * markers back to their entries for getInfoWindow.
	 */
	public HashMap<String, Marker> markers = null;
	public HashMap<Marker, WorldRankMap> markerInfo = null;
	
	/**
	 * Holds the avatar Image that getInfoWindow last passed to the image loader.
	 */
	public Image imageData = null;
	
	public class WorldTop{
		/**
		 * Starts at 0, so only an entry scoring above 0 can become the top.
		 */
		public int score = 0;
		public String drid = "";
		public LatLng latLng = null;
		
		/**
		 * Expects l to hold latitude then longitude as text; for example {"35.0","139.0"} gives
		 * LatLng(35.0, 139.0), and fewer than two parts throws.
		 */
		public void set(int s, String id, String[] l)
		{
			score = s;
			drid = id;
			latLng = new LatLng(Double.valueOf(l[0]), Double.valueOf(l[1]));
		}
	}
	
	public void reset()
	{
		// Clearing the map together with rebuilding both lookup maps keeps markerInfo from
		// pointing at markers no longer on the map.
		googleMap.clear();
		markers = new HashMap<String, Marker> ();
		markerInfo = new HashMap<Marker, WorldRankMap> ();
		worldTop = new WorldTop();
		
		try
		{
			// The signed-in user's marker is built from the local user and score tables; a
			// NullPointerException from missing user data is logged and the list below is still
			// drawn.
			WorldRankMap myWorldrankmap = new WorldRankMap();
			myWorldrankmap.drid = UserTable.getInstance().getuserInfo().drid;
			myWorldrankmap.name = UserTable.getInstance().getuserInfo().name;
			myWorldrankmap.nation = Country.country_change(UserTable.getInstance().getuserInfo().country);
			myWorldrankmap.totalscore = UserScoreTable.getInstance().getuserScoreInfo().totalscore;
			createMyMarker(myWorldrankmap);
		}
		catch(NullPointerException e)
		{
			L.e(e);
		}
		
		if(datas != null)
		{
			for(int i=0; i< datas.size(); i++)
			{
				WorldRankMap worldrankmap = datas.get(i);
				
				// The user's own marker is put first, so a list entry with the same drid is
				// skipped and never counts toward worldTop. Entries without a nation get no marker
				// and stay out of markers, so a later duplicate of them is tried again.
				if (!markers.containsKey(worldrankmap.drid)) 
				{
					createMarker(worldrankmap);
	
					// These strings, like an empty nation, count as no known nation, so such
					// entries can never become the world top.
					if(T.isNullOrEmpty(worldrankmap.nation) || worldrankmap.nation.equals("(null)") || worldrankmap.nation.equals("(nul") || worldrankmap.nation.equals("(n"))
					{
						
					}
					else
					{
						// Strict greater-than: with scores 500 then 500, the first entry stays on
						// top.
						if(Integer.valueOf(worldrankmap.totalscore) > worldTop.score)
							worldTop.set(Integer.valueOf(worldrankmap.totalscore), worldrankmap.drid , Country.country_change(worldrankmap.nation).split(","));
					}
				}
			}
		}
	}
	
	/**
	 * Inflates one info-window layout up front; every getInfoWindow call refills and returns that
	 * same view.
	 */
	public WorldRankMapAdapter(Activity c, ArrayList<WorldRankMap> datas, ImageLoader imageloader, GoogleMap googleMap) {
		
		this.datas = datas;
		this.c = c;
		
		this.imageloader = imageloader;
		
		this.googleMap = googleMap;
		
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		frameLayout = (FrameLayout) inflater.inflate(R.layout.worldrankmap_item, null);
		
		worldrankmap_head = (RoundedImageView) frameLayout.findViewById(R.id.worldrankmap_head);
		worldrankmap_name = (TextView) frameLayout.findViewById(R.id.worldrankmap_name);
		worldrankmap_world_text = (TextView) frameLayout.findViewById(R.id.worldrankmap_text_world);
		worldrankmap_place = (TextView) frameLayout.findViewById(R.id.worldrankmap_place);
		worldrankmap_score = (TextView) frameLayout.findViewById(R.id.worldrankmap_score);
		worldrankmap_pts_text = (TextView) frameLayout.findViewById(R.id.worldrankmap_text_pts);
		worldrankmap_one_in_text = (TextView) frameLayout.findViewById(R.id.worldrankmap_coutry_description);
		worldrankmap_country = (TextView) frameLayout.findViewById(R.id.worldrankmap_country);
		
		// The font is loaded from the app's assets once and shared by all text fields.
		Typeface FuturaStd_Condensed = Typeface.createFromAsset(c.getAssets(), "fonts/FuturaStd-Condensed.otf");
		worldrankmap_name.setTypeface(FuturaStd_Condensed);
		worldrankmap_world_text.setTypeface(FuturaStd_Condensed);
		worldrankmap_place.setTypeface(FuturaStd_Condensed);
		worldrankmap_score.setTypeface(FuturaStd_Condensed);
		worldrankmap_pts_text.setTypeface(FuturaStd_Condensed);
		worldrankmap_one_in_text.setTypeface(FuturaStd_Condensed);
		worldrankmap_country.setTypeface(FuturaStd_Condensed);
			
		wishWidth = c.getResources().getDrawable(defaultPic).getIntrinsicWidth();
		wishHeight = c.getResources().getDrawable(defaultPic).getIntrinsicHeight();
	}

	/**
	 * Drops the Activity and inflater and stops the loader's thread; marker creation and avatar
	 * loading use c or imageloader and cannot work after this.
	 */
	public void release() {
		try
		{
				
			c = null;
			inflater = null;
			
			if(imageloader!=null){
				imageloader.stopThread();
				imageloader = null;
			}			
			
		}catch(Exception e){
			Log.e("e1",String.valueOf(e));
		}
	}
	
	/**
	 * Only stores the list; the map changes on the next reset().
	 */
	public void setData(ArrayList<WorldRankMap> challenges){
		this.datas = challenges;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Only markers created by this class have an entry here.
		WorldRankMap worldrankmap = markerInfo.get(marker);
		
		worldrankmap_name.setText(worldrankmap.name);
		worldrankmap_score.setText(worldrankmap.totalscore);
		worldrankmap_country.setText(Country.countryShortChange(worldrankmap.nation));
		
		// The signed-in user's own marker shows the locally stored photo and hides the country
		// lines.
		if(worldrankmap.drid.equals(UserTable.getInstance().getuserInfo().drid))
		{
			worldrankmap_one_in_text.setVisibility(View.GONE);
			worldrankmap_country.setVisibility(View.GONE);
			
			// Photo file under the external storage root; if it is missing, a generic profile
			// background is shown.
			File headFile = new File(SystemTools.getSdCard() + "/DrivingCurve/Media/" + "userPhoto");
			if (headFile.isFile()) {				
				worldrankmap_head.setImageDrawable(Drawable.createFromPath(headFile.getAbsolutePath()));
			}
			else{
				worldrankmap_head.setImageResource(R.drawable.profile_headbg2_transparent);
			}
		}
		else
		{
			worldrankmap_one_in_text.setVisibility(View.VISIBLE);
			worldrankmap_country.setVisibility(View.VISIBLE);
			if(worldrankmap.images != null && worldrankmap.images.size()>0)
			{
				imageData = worldrankmap.images.get(0);
				imageData.wishHeight = wishHeight;
				imageData.wishWidth = wishWidth;
				worldrankmap_head.setTag(imageData.url);
				imageloader.DisplayImage(worldrankmap_head, imageData, 0, defaultPic, marker);
			}
			else
			{
				worldrankmap_head.setTag("");
				worldrankmap_head.setImageResource(defaultPic);
			}
		}
		
        // The same FrameLayout serves every marker, so the values set above replace those of the
        // previous one.
        return frameLayout;
	}
	
	public void createMyMarker(WorldRankMap worldrankmap) 
	{
		try
		{
			Marker Marker = null;
			// Stored as "lat,lng" text; an empty property splits to a single empty string, which
			// places the pin at (0, 0).
			String[] LatLngString = StatusProperty.getProperty(DCDB.getDbCommon(),"endlocation").split(",");
			LatLng latLng = null;
			if(!T.isNullOrEmpty(LatLngString[0]))
				latLng = new LatLng(Double.valueOf(LatLngString[0]), Double.valueOf(LatLngString[1]));
			else
				latLng = new LatLng(0, 0);
			
	        Bitmap Icon = BitmapFactory.decodeResource(c.getResources(),
	        		c.getResources().getIdentifier("pin_icon", "drawable",  c.getPackageName()));
	        // The anchor's vertical fraction is measured from the icon's top: with a 100 px pin
	        // and a 20 px helper it is (100 - 20) / 100 = 0.8, so the map point sits the helper's
	        // height above the bottom edge.
	        float anchor_y = Icon.getHeight();
	        
	        Bitmap helper = BitmapFactory.decodeResource(c.getResources(),R.drawable.worldrankmap_anchor_helper);
	        float anchor_offset_y = helper.getHeight();
			
			// The snippet joins name, "0" and score with ';', leaving the last field empty for the
			// user's own marker.
			Marker = googleMap.addMarker(new MarkerOptions()
			.position(latLng)
			.snippet(worldrankmap.name + ";" + "0" + ";" + worldrankmap.totalscore + ";")
			.icon(BitmapDescriptorFactory.fromBitmap(Icon))
			.anchor(0.5f, (anchor_y - anchor_offset_y)/anchor_y));
			
			markers.put(worldrankmap.drid, Marker);
			markerInfo.put(Marker, worldrankmap);
		}
		catch(NullPointerException e)
		{
			L.e(e);
		}

	}

	/**
	 * Adds a flag pin at the entry's nation coordinates; entries without a usable nation are
	 * skipped silently and get no map entry.
	 */
	public void createMarker(WorldRankMap worldrankmap) 
	{
		try
		{
			Marker Marker = null;
			if (!(T.isNullOrEmpty(worldrankmap.nation) || worldrankmap.nation.equals("(null)") || worldrankmap.nation.equals("(nul")
					|| worldrankmap.nation.equals("(n"))) 
			{
				 L.d("nation =" + worldrankmap.nation);
					// country_change yields "lat,lng" text, split and parsed here as in
					// WorldTop.set.
					String country_location = Country.country_change(worldrankmap.nation);
					
			        String[] other = country_location.split(",");
			        
			        L.d("Other = " + Double.valueOf(other[0]) + "," + Double.valueOf(other[1]));
			        
			        LatLng latLng = new LatLng(Double.valueOf(other[0]), Double.valueOf(other[1]));
		
			        // The icon is the drawable named "p" plus the nation; if none exists,
			        // getIdentifier gives 0, the decode yields null, and getHeight throws a
			        // NullPointerException that the catch logs, so no marker is added.
			        Bitmap Icon = BitmapFactory.decodeResource(c.getResources(),
			        		c.getResources().getIdentifier("p" + worldrankmap.nation, "drawable",  c.getPackageName()));
			        float anchor_y = Icon.getHeight();
			        
			        Bitmap helper = BitmapFactory.decodeResource(c.getResources(),R.drawable.worldrankmap_anchor_helper);
			        float anchor_offset_y = helper.getHeight();
					
					// Same anchor rule as in createMyMarker; here the snippet's last field carries
					// the nation.
					Marker = googleMap.addMarker(new MarkerOptions()
					.position(latLng)
					.snippet(worldrankmap.name + ";" + "0" + ";" + worldrankmap.totalscore + ";" + worldrankmap.nation)
					.icon(BitmapDescriptorFactory.fromBitmap(Icon))
					.anchor(0.5f, (anchor_y - anchor_offset_y)/anchor_y));
					
					markers.put(worldrankmap.drid, Marker);
					markerInfo.put(Marker, worldrankmap);	
			 }
		}
		catch(NullPointerException e)
		{
			L.e(e);
		}

	}
	
	/**
	 * Builds a bitmap of the ranking pin with the nation's flag inside it; for a missing or
	 * null-like country it returns the plain pin decoded from resources.
	 */
	public Bitmap CreatePin(String country)
	{
		Bitmap returnBitmap = BitmapFactory.decodeResource(c.getResources(),
				R.drawable.worldranking_pin);

		if(country == null || country.equals("") || country.equals("null") || country.equals("(null)"))
			return returnBitmap;
		
		RelativeLayout TestBound = new RelativeLayout(c);
		ViewGroup.LayoutParams lparam = new ViewGroup.LayoutParams(
		android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		TestBound.setLayoutParams(lparam);
		// Color 0 is fully transparent, so only the images show in the bitmap.
		TestBound.setBackgroundColor(0);
		
		ImageView WorldRankMapPinImageView = new ImageView(c);
		WorldRankMapPinImageView.setLayoutParams(new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		WorldRankMapPinImageView.setImageResource(c.getResources().getIdentifier("worldranking_pin", "drawable",  c.getPackageName()));
		WorldRankMapPinImageView.setBackgroundColor(0);
		TestBound.addView(WorldRankMapPinImageView);

		ImageView WorldRankMapPinHelperImageView = new ImageView(c);
		RelativeLayout.LayoutParams WorldRankMapPinHelperParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		WorldRankMapPinHelperParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		WorldRankMapPinHelperImageView.setImageResource(c.getResources().getIdentifier("worldranking_pin_helper", "drawable",  c.getPackageName()));
		// INVISIBLE rather than GONE, so the helper keeps its size and pushes the flag down by its
		// height without being drawn.
		WorldRankMapPinHelperImageView.setVisibility(View.INVISIBLE);
		TestBound.addView(WorldRankMapPinHelperImageView,WorldRankMapPinHelperParams);
		// The id must be set before the BELOW rule reads getId(); otherwise getId() returns
		// View.NO_ID and the flag is not placed under the helper.
		WorldRankMapPinHelperImageView.setId(1);
		
		// Nation flag placed below the invisible helper
		ImageView NationImageView = new ImageView(c);
		RelativeLayout.LayoutParams NationParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		NationParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		NationParams.addRule(RelativeLayout.BELOW,WorldRankMapPinHelperImageView.getId());	
		// The flag drawable is looked up by the country string itself; an unmatched name gives id
		// 0 and no image.
		NationImageView.setImageResource(c.getResources().getIdentifier(country, "drawable",  c.getPackageName()));
		TestBound.addView(NationImageView, NationParams);
		
		returnBitmap = convertViewToBitmap(TestBound);
		return returnBitmap;
	}
	
	/**
	 * Renders a view that is not attached to a window: UNSPECIFIED specs let wrap_content children
	 * take their natural size, layout sets bounds at the origin, and the drawing cache is drawn
	 * from those bounds. Without measure and layout the view is 0 by 0 and there is nothing to
	 * draw. The returned bitmap is the view's own cache.
	 */
	public Bitmap convertViewToBitmap(View view){

	    int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	    view.measure(widthSpec, heightSpec);
	    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	    view.buildDrawingCache();
	    Bitmap bitmap = view.getDrawingCache();
	    
	    return bitmap;
	}
	
}
