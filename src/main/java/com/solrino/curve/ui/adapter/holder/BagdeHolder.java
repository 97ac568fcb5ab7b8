/*
 * Binds one Badge entity to a grid cell built from gridview_item, choosing drawables and strings
 * by names built from the badge's fields. A caller inflates the cell once, then for each item
 * calls setData followed by reset, which reads the stored badge and the views found during
 * inflate. release sets the activity to null, after which inflate and reset can no longer resolve
 * resources.
 */
package com.solrino.curve.ui.adapter.holder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.curve.R;
import com.solrino.curve.entity.Badge;
import com.solrino.curve.global.L;

public class BagdeHolder implements DCHolder {
	public int position = 0;
	public Badge badge = null;
	
	public RelativeLayout relativeLayout = null;
	public ImageView badge_bg = null;
	public ImageView badge_image = null;
	public TextView badge_text = null;
	String titleName = null;
	String contentfileNameImage = null;
	String contentfileName = null;
	String bgfileName = null;
	Activity activity;

	public BagdeHolder(Activity activity) {
		this.activity=activity;
	}

	@Override
	public void reset() {
		// Resource names are plain concatenations: with type 1, subtype 2 and conditions 3 and 4
		// they become badge_1, badge_1234s and badge_1234t.
		bgfileName = "badge_" + badge.type;
		contentfileNameImage = "badge_" + badge.type + badge.subtype + badge.condition1 + badge.condition2+"s";
		contentfileName = "badge_" + badge.type + badge.subtype + badge.condition1 + badge.condition2+"t";
		// Any finished value other than "1" is drawn as locked: no background, the shared
		// bagde_hidden picture and faint text, since alpha 30 of 255 leaves the white mostly
		// transparent.
		if(!badge.finished.equals("1")){
			badge_bg.setImageResource(0);
			badge_image.setImageResource(activity.getResources().getIdentifier("bagde_hidden", "drawable",activity.getPackageName()));
			badge_text.setText(activity.getResources().getIdentifier(contentfileNameImage, "string",activity.getPackageName()));
			badge_text.setGravity(Gravity.CENTER);
			badge_text.setTextColor(Color.argb(30, 255, 255, 255));
		}else{
			L.d(bgfileName);
			L.d(contentfileName);
			// Unlocked badges use all three computed names: the type alone picks the background,
			// the full name ending in s the picture, and the one ending in t the caption.
			badge_bg.setImageResource(activity.getResources().getIdentifier(bgfileName, "drawable",activity.getPackageName()));
			badge_image.setImageResource(activity.getResources().getIdentifier(contentfileNameImage, "drawable",activity.getPackageName()));
			badge_text.setText(activity.getResources().getIdentifier(contentfileName, "string",activity.getPackageName()));
			badge_text.setGravity(Gravity.CENTER);
			badge_text.setTextColor(Color.WHITE);
		}
	}

	@Override
	public View inflate(LayoutInflater inflater) {
		relativeLayout = (RelativeLayout) inflater.inflate(R.layout.gridview_item,null);
		badge_bg = (ImageView) relativeLayout.findViewById(R.id.badge_bg);
		badge_image = (ImageView) relativeLayout.findViewById(R.id.badge_image);
		badge_text = (TextView) relativeLayout.findViewById(R.id.badge_text);
		// The typeface is loaded from assets on every inflate, so each new cell creates its own
		// instance.
		Typeface FuturaStd_Condensed = Typeface.createFromAsset(activity.getAssets(),
				"fonts/FuturaStd-Condensed.otf");
		badge_text.setTypeface(FuturaStd_Condensed);
		return relativeLayout;
	}

	@Override
	public void setData(Object data, int position) {
		this.badge = (Badge) data;
		this.position = position;
	}

	@Override
	public void release() {
		activity = null;
	}

}
