/*
 * Shows the details of one badge, chosen by the id passed in the starting intent. The badge is
 * loaded from BadgeTable. Its background, large image, title and description are looked up as
 * resources whose names are built from the badge's type, subtype and two condition fields. A few
 * badge types get black text, and the others keep the layout's colors.
 */
package com.solrino.curve.ui.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.curve.R;
import com.solrino.curve.db.BadgeTable;
import com.solrino.curve.entity.Badge;

public class BadgeContent_Page extends BaseActivity {
    /**
     * Stays -1 when the intent has no extras; Bundle.getInt returns 0 when extras exist without an
     * id key.
     */
    public int badgeId = -1;
   
    private RelativeLayout badge_content_area = null ;
    private ImageView badge_image = null ;
    private TextView badge_name = null ;
    private TextView badge_detail = null ;
    private Button hideButton = null;
    private Badge badgeContent = null ;
   

    
    /**
     * Resource names built in onCreate; the background, large-image, title and description names
     * are looked up there.
     */
    String badgeBgFileName = null;
    
    String badgeTFileName = null;
    
    String badgeSFileName = null;
    
    String badgeLFileName = null;
    
    String badgeDFileName = null;
    
    
    @Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		app = getLayoutInflater().inflate( R.layout.badgecontent_page, null );
		mSlidingMenu.setContent( app );
		
		Bundle data = getIntent().getExtras();
	    
		if (data!=null)
	    {
	    	badgeId = data.getInt("id");
	    }
	    
	    // badgeTable and badgeList are inherited fields; badgeList is loaded here but not read in
	    // this class.
	    badgeTable = BadgeTable.getInstance();
	    badgeList = badgeTable.getBadge();
	   
	    badge_content_area = (RelativeLayout) findViewById(R.id.badge_content_area);
	    badge_image = (ImageView) findViewById(R.id.badge_image);
	    badge_name = (TextView) findViewById(R.id.badge_name);
	    badge_detail = (TextView) findViewById(R.id.badge_detail);
	    hideButton = (Button) findViewById(R.id.hideButton);
		

	    Typeface FuturaStd_Condensed = Typeface.createFromAsset(getAssets(), "fonts/FuturaStd-Condensed.otf");
	    Typeface Roboto_Regular= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
	    
	    badge_name.setTypeface(FuturaStd_Condensed);
	    badge_detail.setTypeface(Roboto_Regular);
	    hideButton.setTypeface(FuturaStd_Condensed);
	   
	    // The rest of onCreate reads fields of this badge, so the id must match a stored badge.
	    badgeContent = BadgeTable.getInstance().getBadgeContent(badgeId);
	 
	    
	    // Example: type "3", subtype "2" and conditions "10" and "0" give badge_3bg here and
	    // badge_32100t, badge_32100l and badge_32100d below.
	    badgeBgFileName = "badge_"+badgeContent.type+"bg";
	    badgeTFileName = "badge_"+badgeContent.type+badgeContent.subtype+badgeContent.condition1+badgeContent.condition2+"t";
	    badgeSFileName = "badge_"+badgeContent.type+badgeContent.subtype+badgeContent.condition1+badgeContent.condition2+"s";
	    badgeLFileName = "badge_"+badgeContent.type+badgeContent.subtype+badgeContent.condition1+badgeContent.condition2+"l";
	    badgeDFileName = "badge_"+badgeContent.type+badgeContent.subtype+badgeContent.condition1+badgeContent.condition2+"d";
	    
	    
	    // getIdentifier returns 0 for a name with no matching drawable.
	    badge_content_area.setBackgroundResource(getResources().getIdentifier(badgeBgFileName, "drawable", getPackageName()));
	    
	    badge_image.setImageResource(getResources().getIdentifier(badgeLFileName, "drawable", getPackageName()));
	    
	    // Types 1, 4, 5 and 7 get black title and detail text; any other type keeps the colors
	    // from the layout.
	    if (badgeContent.type.equals("1"))
	    {
	    	badge_name.setTextColor(Color.BLACK);
	    	badge_detail.setTextColor(Color.BLACK);
	    }
	    else if (badgeContent.type.equals("4"))
	    {
	    	badge_name.setTextColor(Color.BLACK);
	    	badge_detail.setTextColor(Color.BLACK);
	    }
	    else if (badgeContent.type.equals("5"))
	    {
	    	badge_name.setTextColor(Color.BLACK);
	    	badge_detail.setTextColor(Color.BLACK);
	    }
	    else if (badgeContent.type.equals("7"))
	    {
	    	badge_name.setTextColor(Color.BLACK);
	    	badge_detail.setTextColor(Color.BLACK);
	    }
	    
	    // The title and description come from string resources under the same key with t and d
	    // suffixes.
	    badge_name.setText(getResources().getIdentifier(badgeTFileName, "string", getPackageName()));
	    badge_detail.setText(getResources().getIdentifier(badgeDFileName, "string", getPackageName()));
	    
	    
	}
	
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
       super.onPause();
    }
    
   		
}
