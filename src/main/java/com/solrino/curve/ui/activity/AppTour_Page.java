/*
 * Shows an app tour: a full-screen background that pans sideways without end behind a vertical
 * pager of six pages. onCreate scales the background bitmap so it covers the screen and gives both
 * background image views that scaled size. It then calls runAnimation, which passes two
 * TranslateAnimations back and forth between the two image views through their end listeners. The
 * pager's adapter builds each page in code and finds its text and drawable resources by names
 * formed from the page position. The typefaces and animations loaded in onCreate are shared fields
 * that the adapter and the listeners read later, so they must be loaded before the pager asks for
 * pages.
 */
package com.solrino.curve.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.curve.R;
import com.solrino.curve.customization.VerticalViewPager;
import com.solrino.curve.global.D;
import com.solrino.curve.global.L;
import com.solrino.curve.ui.adapter.VerticalPagerAdapter;
import com.solrino.curve.util.SystemTools;

public class AppTour_Page extends BaseActivity {
	Typeface FuturaStd_Condensed = null;
	Typeface Roboto_Regular = null ;
	private VerticalViewPager mViewPager;
	/**
	 * Shared with the adapter: the sixth page's extra image runs this animation.
	 */
	Animation animation3 =null;
	/**
	 * Built by runAnimation; the end listener of each one starts the other, so they alternate for
	 * as long as the views live.
	 */
	TranslateAnimation left ;
	TranslateAnimation right ;
	
	private  ImageView runImage1 ;
	private  ImageView runImage2 ;
	
	Animation animation1 ;
	Animation animation2 ;
	
	/**
	 * Screen size taken from SystemTools.getScreenRect in onCreate.
	 */
	public int screenW, screenH;
	
	/**
	 * Filled in onCreate and read by runAnimation for the screen width in pixels.
	 */
	DisplayMetrics dm = new DisplayMetrics();
    
	/**
	 * Intrinsic drawable size of login_bg1; bg_width is also logged by runAnimation.
	 */
	float bg_width ;
	float bg_height ;
	
	/**
	 * Bounds of the background after scaling; its width sets the pan distance in runAnimation.
	 */
	RectF tmp_rectf;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The inflated layout goes into the inherited sliding menu rather than through
        // setContentView.
        app = getLayoutInflater().inflate( R.layout.apptour_page, null );
        mSlidingMenu.setContent(app);
        
        // Must run before runAnimation, which reads dm.widthPixels from this field.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
	    bg_width = getResources().getDrawable(R.drawable.login_bg1).getIntrinsicWidth();
	    bg_height = getResources().getDrawable(R.drawable.login_bg1).getIntrinsicHeight();
	    
	    FuturaStd_Condensed = Typeface.createFromAsset(getAssets(), "fonts/FuturaStd-Condensed.otf");
	    Roboto_Regular= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
	    animation1 = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
	    animation2 = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
	    
	    animation3 = AnimationUtils.loadAnimation(this, R.anim.up_to_down);
	    
	    runImage1 = (ImageView)findViewById(R.id.run_image1);
	    runImage2 = (ImageView)findViewById(R.id.run_image2);
	    
	    Rect rect = SystemTools.getScreenRect(this);
	    screenW = rect.width();
	    screenH = rect.height();
	    
	    
	    // This local dm hides the field, but both are filled from the same display, so the scale
	    // below and the pan offset in runAnimation use the same screen width.
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
	    Bitmap tmp_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_bg1);
	    float tmp_width = (float)tmp_bitmap.getWidth();
	    float tmp_height = (float)tmp_bitmap.getHeight();
	    // The larger of the two ratios makes the image cover the screen both ways and crops the
	    // other side. Example: a 1000x1280 bitmap on a 1080x1920 screen gives max(1.08, 1.5) =
	    // 1.5, so the image becomes 1500x1920.
	    float tmp_scale = Math.max(dm.widthPixels/tmp_width, dm.heightPixels/tmp_height);
	    
	    Matrix tmp_matrix = new Matrix(); 
	    tmp_matrix.postScale(tmp_scale, tmp_scale);
	    // Both image views share one matrix, so they show the background at the same scale.
	    runImage1.setImageMatrix(tmp_matrix);
	    runImage2.setImageMatrix(tmp_matrix);
	    
	    
	    tmp_rectf = new RectF();
	    tmp_rectf.set(0, 0, tmp_width, tmp_height); 
	    // Maps the bitmap bounds through the matrix to get the scaled size in pixels for the
	    // layout params.
	    tmp_matrix.mapRect(tmp_rectf);
	    // The views get the full scaled size even when that is wider than the screen; the overflow
	    // is what the pan brings into view.
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(tmp_rectf.width()), (int)(tmp_rectf.height()));
	    
	    runImage1.setLayoutParams(lp);
	    runImage2.setLayoutParams(lp);
	    
	    Log.i("test", "test dm.widthPixels="+dm.widthPixels);
	    Log.i("test", "test dm.heightPixels="+dm.heightPixels);
	    Log.i("test", "test tmp_scale="+tmp_scale);
	    Log.i("test", "test tmp_width="+tmp_width);
	    Log.i("test", "test tmp_height="+tmp_height);
	    
	    // Needs tmp_rectf and the dm field set above.
	    runAnimation();
	   
	    mViewPager = (VerticalViewPager) findViewById(R.id.viewpager);
	   	// The adapter is set last so the typefaces and animation3 it reads are already loaded.
	   	mViewPager.setAdapter(new MyPagerAdapter());
	}
    
    // Pans the scaled background back and forth, switching between the two images at each end.
    public void runAnimation(){
	    
	    // This is the share of the scaled width that lies past the screen: 1500 px scaled on a
	    // 1080 px screen gives (1500 - 1080) / 1500 = 0.28, and an exact fit gives 0, meaning no
	    // movement. With RELATIVE_TO_PARENT, TranslateAnimation multiplies this fraction by the
	    // parent's width.
	    float offset = (tmp_rectf.width()-dm.widthPixels)/tmp_rectf.width();
	    Log.i("test", "test runImage1 width="+bg_width);
	    Log.i("test", "test dm.widthPixels="+dm.widthPixels);
	    Log.i("test", "test offset="+offset);
	    
	    // left moves from -offset back to 0 and right moves from 0 to -offset; the vertical
	    // position stays at 0 in both.
	    left = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -offset, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
	    right = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -offset, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
	    
	    
	    // Each pass lasts 10 seconds.
	    right.setDuration(10000);
        left.setDuration(10000);
	    
        
         // When left ends on runImage1, the views swap: runImage1 is hidden, and runImage2 is
         // shown and sent back the other way with right.
         left.setAnimationListener(new Animation.AnimationListener() {
	      
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				runImage1.setVisibility(View.GONE);
				runImage1.startAnimation(animation2);
				
				runImage2.setVisibility(View.VISIBLE);
				runImage2.startAnimation(animation1);
				
				runImage2.startAnimation(right);
			}
	        });
         
         
       // This mirrors the left listener; together they form an endless loop in which each end
       // starts the opposite pass on the other view.
       right.setAnimationListener(new Animation.AnimationListener() {
  	      
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				runImage2.setVisibility(View.GONE);
				runImage2.startAnimation(animation2);
				
				runImage1.setVisibility(View.VISIBLE);
				runImage1.startAnimation(animation1);
				
				runImage1.startAnimation(left);
			}
	        });
             

		// Only runImage1 is started here; runImage2 first runs from left's end listener.
		runImage1.startAnimation(left);

    }
    
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
       super.onPause();
    }
    
    /**
     * Builds each pager page in code when asked; the page view itself is the key object handed
     * back to the pager.
     */
    private class MyPagerAdapter extends VerticalPagerAdapter
	{
    	/**
    	 * Density string read once when the adapter is created; it is only logged.
    	 */
    	private String dpi = SystemTools.getDensity(AppTour_Page.this);
    	private static final int TAB_MAX_NUM = 6;
		private static final String TAG = "PagerAdapter";
		
		@Override
		public int getCount() {
			// Six fixed pages, positions 0 to 5, which the resource names built below depend on.
			return TAB_MAX_NUM;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The identity check works because instantiateItem returns the same view it added to
			// the container.
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			L.d(TAG, "instantiateItem:" + position);
			L.d("dpi = " + dpi);

			Resources r = getResources();
			// group becomes the returned page: the LinearLayout for position 0 and the FrameLayout
			// for every other position.
			ViewGroup group = null;
			FrameLayout rl = new FrameLayout(AppTour_Page.this);
			
			TextView tv = new TextView(AppTour_Page.this);

			tv.setTypeface(FuturaStd_Condensed);
			
			ImageView iv = new ImageView(AppTour_Page.this);
			
			// Page 0 is a centered column: a title, a cyan rule, the page slogan, and a row with a
			// hint text and the swipe image.
			if (position == 0)
			{
				
				LinearLayout layout = new LinearLayout(AppTour_Page.this);
				group = layout;
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setGravity(Gravity.CENTER);
				// The 50 is in raw pixels, not dip.
				layout.setPadding(0, 0, 0, 50);

				
				TextView tv1 = new TextView(AppTour_Page.this);
				TextView tv2 = new TextView(AppTour_Page.this);
				LinearLayout ll2 = new LinearLayout(AppTour_Page.this);
				ll2.setGravity(Gravity.CENTER);
				TextView tv3 = new TextView(AppTour_Page.this);
				View v = new View(AppTour_Page.this);
				
				ImageView iv0 = new ImageView(AppTour_Page.this);
				
				tv1.setTypeface(FuturaStd_Condensed);
				tv2.setTypeface(FuturaStd_Condensed);
				tv3.setTypeface(Roboto_Regular);
				
				tv1.setText(R.string.login);
				tv1.setGravity(Gravity.CENTER_HORIZONTAL);
				tv1.setBackgroundColor(Color.TRANSPARENT);
				// The size is in pixels from dip2px, so 40 dip at density 2.0 gives 80.5 px.
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(D.c, 40));
				tv1.setTextColor(Color.WHITE);
				
				// The height is a fixed 5 px with no density scaling, while the margins are
				// converted from dip through applyDimension.
				LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 5);
				viewParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics()), 0);
				v.setLayoutParams(viewParams);
				v.setBackgroundColor(Color.parseColor("#00FFF6"));
			
				// The string is found by name, so position 0 reads login_page0_slogan.
				tv2.setText(getResources().getIdentifier("login_page" + String.valueOf(position) + "_slogan", "string", getPackageName()));	
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(D.c, 26));
				tv2.setGravity(Gravity.CENTER_HORIZONTAL);
				tv2.setPadding(30, 20, 30, 30);
				tv2.setBackgroundColor(Color.TRANSPARENT);
				tv2.setTextColor(Color.WHITE);
				
				tv3.setText(R.string.login_slogan);
				tv3.setGravity(Gravity.CENTER_VERTICAL);
				tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(D.c, 14));
				tv3.setBackgroundColor(Color.TRANSPARENT);
				tv3.setTextColor(Color.parseColor("#00FFF6"));
				iv0.setImageResource(R.drawable.swipe);
		
				ll2.addView(tv3);
				ll2.addView(iv0);
				
				layout.addView(tv1);
				layout.addView(v);
				layout.addView(tv2);
				layout.addView(ll2);
			}
			
			
			// Pages 1 to 4 share 40 dip of left and top padding, and page 1 also aligns left. Page
			// 5 moves the text to the bottom right with 40 dip top and right padding and 200 dip
			// bottom padding.
			if (position == 1)
			{
				tv.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics()), 0, 0);
				tv.setGravity(Gravity.LEFT);
			}
			else if (position == 2)
			{
				tv.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics()), 0, 0);
			}
			else if (position == 3)
			{
				tv.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics()), 0, 0);
			}
			else if (position == 4)
			{
				tv.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics()), 0, 0);
			}
			else if (position == 5)
			{
				tv.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, r.getDisplayMetrics()));
				tv.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
			}
			else{
				tv.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics()), 0, 0);
				tv.setGravity(Gravity.LEFT);
			}
			
			
	 		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(D.c, 40));
			tv.setBackgroundColor(Color.TRANSPARENT);					
			tv.setTextColor(Color.WHITE);
			
			// Every position takes its text from login_page<position>_slogan, so position 3 reads
			// login_page3_slogan.
			tv.setText(getResources().getIdentifier(
					"login_page" + String.valueOf(position) + "_slogan", "string",
					getPackageName()));

			// The full-page background comes from drawable login_<position>; getIdentifier returns
			// 0 when no resource has that name.
			iv.setBackgroundResource(getResources().getIdentifier("login_"
					+ String.valueOf(position), "drawable", getPackageName()));

			// Page 0 adds its column directly. The other pages stack the background, an optional
			// image and the text in a FrameLayout, where later children are drawn on top.
			if (position ==0)
				container.addView(group);
			else{
				rl.addView(iv);
				if (position ==5)
				{
					// Only page 5 gets an extra login_52 image, run with the shared animation3
					// that starts when the page is built.
					ImageView iv2 = new ImageView(AppTour_Page.this);
					iv2.setImageResource(getResources().getIdentifier("login_52", "drawable", getPackageName()));
					iv2.setAnimation(animation3);
					animation3.start();
					rl.addView(iv2);
				}
				rl.addView(tv);
				container.addView(rl);
				group = rl;
			}
			
			return group;
		}
		

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			L.d(TAG, "destroyItem:" + position);
			// Removes the view that instantiateItem returned; the page is built again from scratch
			// if needed.
			container.removeView((View)object);
		}
		
		
		/**
		 * Converts dip to pixels with the screen density and adds 0.5 so that a cast to int would
		 * round; the float result is used as it is.
		 */
		public float dip2px(Context context, float dipValue) { 
		    float scale = context.getResources().getDisplayMetrics().density; 
		    return dipValue * scale + 0.5f; 
		} 
	}
}
