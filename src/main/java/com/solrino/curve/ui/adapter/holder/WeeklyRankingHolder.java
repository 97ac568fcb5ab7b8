/*
 * Fills a weekly-ranking row from a WeeklyRanking entity, drawing its first image through an
 * ImageLoader or falling back to a default head picture. inflate must run first to find the views
 * and take the target height. setData then stores the entity and its position, and reset writes
 * rank, name, score, flag and head image. The imageloader field starts null and has to be assigned
 * by the caller before reset meets an entity with images.
 */
package com.solrino.curve.ui.adapter.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.curve.R;
import com.solrino.curve.customization.RoundedImageView;
import com.solrino.curve.entity.Image;
import com.solrino.curve.entity.WeeklyRanking;
import com.solrino.curve.global.L;
import com.solrino.curve.util.ImageLoader;

public class WeeklyRankingHolder implements DCHolder {
	public int position = 0;
	public WeeklyRanking weeklyranking = null;

	public LinearLayout linearLayout = null;
	public TextView weekly_places = null;
	public RoundedImageView weekly_head = null;
	public TextView weekly_name = null;
	public TextView weekly_score = null;
	public ImageView weekly_country = null;
	public ImageLoader imageloader = null;
	public int defaultPic = R.drawable.start_weeklyrankinghead;
	/**
	 * Only the height is read in inflate; wishWidth keeps -1 unless set from outside, and both are
	 * copied onto the image before loading.
	 */
	public int wishWidth = -1;
	public int wishHeight = -1;
	public Image imageData = null;
	Activity activity;

	public WeeklyRankingHolder(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void reset() {
		
		weekly_places.setText(weeklyranking.rank);
		weekly_name.setText(weeklyranking.name);
		weekly_score.setText(weeklyranking.score);
		weekly_country.setImageResource(activity.getResources().getIdentifier(weeklyranking.country, "drawable",
				activity.getPackageName()));
		// A null or empty image list shows the default picture and clears the tag to an empty
		// string.
		if (weeklyranking.images == null || weeklyranking.images.size() <= 0) {
			weekly_head.setTag("");
			weekly_head.setImageResource(defaultPic);
			L.d("Run Default");
		} else {
			// Only the first image is used; the view's tag is set to its url before DisplayImage,
			// which also gets the position and the default picture.
			imageData = weeklyranking.images.get(0);
			imageData.wishHeight = wishHeight;
			imageData.wishWidth = wishWidth;
			weekly_head.setTag(imageData.url);
			imageloader.DisplayImage(weekly_head, imageData, position, defaultPic);			
			L.d("Run This");
		}
	}

	@Override
	public View inflate(LayoutInflater inflater) {
		linearLayout = (LinearLayout) inflater.inflate(R.layout.weeklyranking_item, null);
		weekly_places = (TextView) linearLayout.findViewById(R.id.weekly_places);
		weekly_head = (RoundedImageView) linearLayout.findViewById(R.id.weekly_head);
		weekly_name = (TextView) linearLayout.findViewById(R.id.weekly_name);
		weekly_score = (TextView) linearLayout.findViewById(R.id.weekly_score);
		weekly_country = (ImageView) linearLayout.findViewById(R.id.weekly_country);
		wishHeight = activity.getResources().getDrawable(defaultPic).getIntrinsicHeight();
		return linearLayout;
	}

	@Override
	public void setData(Object data, int position) {
		this.weeklyranking = (WeeklyRanking) data;
		this.position = position;
	}

	@Override
	public void release() {
		activity = null;
	}
}
