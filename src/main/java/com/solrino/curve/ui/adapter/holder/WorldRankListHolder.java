/*
 * Binds one leaderboard entry to a list row. The caller builds the holder with an Activity and
 * calls inflate once to create the row and read the placeholder picture's size. For each entry it
 * then calls setData and reset, which writes rank, name, score, flag and avatar into the views.
 * The drid field, set by the caller, picks which row gets the highlighted background, and release
 * drops the Activity.
 */
package com.solrino.curve.ui.adapter.holder;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.curve.R;
import com.solrino.curve.customization.RoundedImageView;
import com.solrino.curve.entity.Image;
import com.solrino.curve.entity.WorldRankList;
import com.solrino.curve.global.T;
import com.solrino.curve.util.ImageLoader;

import java.text.NumberFormat;
import java.util.Locale;

public class WorldRankListHolder implements DCHolder
{
    /**
     * Row index from setData, passed to the image loader with each avatar request.
     */
    public int    position             = 0 ;
    public WorldRankList worldranklist = null ;
    public LinearLayout  linearLayout  = null ;

    public TextView         worldranklist_places       = null ;
    public RoundedImageView worldranklist_head         = null ;
    public TextView         worldranklist_name         = null ;
    public TextView         worldranklist_score        = null ;
    public ImageView        worldranklist_country      = null ;
    public ImageLoader      imageloader                = null ;
    public int              defaultPic                 = R.drawable.worldranklist_head_transparent ;
    /**
     * These stay -1 until inflate replaces them with the placeholder drawable's intrinsic size.
     */
    public int              wishWidth                  = -1 ;
    public int              wishHeight                 = -1 ;
    public Image            imageData                  = null ;
    Activity                activity                   = null ;
    /**
     * Compared with each entry's drid in reset; a match selects the highlighted background.
     */
    public String           drid                       = null ;
    
    public WorldRankListHolder(Activity _activity)
    {
        activity    = _activity ;
    }
    
    @Override
    public void reset()
    {
        // setData must come first and the entry's drid must be non-null, otherwise this throws
        // NullPointerException.
        if (worldranklist.drid.equals(drid))
        {
            linearLayout.setBackgroundResource(R.drawable.leaderboard_self);
        }
        else
        {
            linearLayout.setBackgroundResource(R.drawable.world_bg);
        }
        
        worldranklist_places.setText(worldranklist.rank);
        worldranklist_name.setText(worldranklist.name) ;
        // Groups thousands with commas in US format whatever the device locale, so 1234567 shows
        // as 1,234,567.
        worldranklist_score.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(worldranklist.totalscore)) );
        
        if (!T.isNullOrEmpty(worldranklist.nation))
        {
            // The nation string is used as a drawable name in the app package; getIdentifier
            // returns 0 when no drawable has that name.
            int id = activity.getResources().getIdentifier(worldranklist.nation, "drawable", activity.getPackageName());
            worldranklist_country.setImageResource(id) ;
        }
        
        if (worldranklist.images != null && worldranklist.images.size() > 0)
        {
            imageData = worldranklist.images.get(0);
            // Writes the requested size onto the entry's own Image object before loading, so the
            // avatar is asked for at the placeholder's size.
            imageData.wishHeight = wishHeight;
            imageData.wishWidth  = wishWidth ;
            worldranklist_head.setTag(imageData.url) ;
            imageloader.DisplayImage(worldranklist_head, imageData, position, defaultPic);
        }
        else
        {
            // Setting the tag to empty here means the view's tag always reflects the entry last
            // bound, with or without a picture.
            worldranklist_head.setTag("");
            worldranklist_head.setImageResource(defaultPic);
        }
    }

    @Override
    public View inflate(LayoutInflater inflater)
    {
        // Inflated without a parent, so the layout root's own layout parameters are not applied.
        linearLayout = (LinearLayout) inflater.inflate(R.layout.worldranklist_item, null) ;
        
        worldranklist_places       = (TextView)         linearLayout.findViewById(R.id.worldranklist_places) ;
        worldranklist_head         = (RoundedImageView) linearLayout.findViewById(R.id.worldranklist_head) ;
        worldranklist_name         = (TextView)         linearLayout.findViewById(R.id.worldranklist_name) ;
        worldranklist_score        = (TextView)         linearLayout.findViewById(R.id.worldranklist_score) ;
        worldranklist_country      = (ImageView)        linearLayout.findViewById(R.id.worldranklist_country) ;
        
        wishWidth                  = activity.getResources().getDrawable(defaultPic).getIntrinsicWidth();
        wishHeight                 = activity.getResources().getDrawable(defaultPic).getIntrinsicHeight();
        
        // A new Typeface is loaded from assets on every inflate and applied to rank and score
        // only.
        Typeface myTypeface        = Typeface.createFromAsset(activity.getAssets(), "fonts/FuturaStd-Condensed.otf");
        worldranklist_places.setTypeface(myTypeface);
        worldranklist_score.setTypeface(myTypeface);
        
        return linearLayout ;
    }

    @Override
    public void setData(Object _data, int _position)
    {
        worldranklist = (WorldRankList) _data ;
        position      = _position ;
    }

    @Override
    public void release()
    {
        // After this, inflate and any reset of an entry with a nation would throw, since both use
        // the Activity.
        activity = null ;
    }
}
