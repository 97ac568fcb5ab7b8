/*
 * Fills a friend-ranking row from a FriendRank entity. inflate finds the row's views, sizes the
 * head picture and applies the condensed font. setData then stores the entity and its list
 * position, and reset writes both into the views. reset depends on both earlier steps and on the
 * activity, which release sets to null.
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
import com.solrino.curve.entity.FriendRank;
import com.solrino.curve.util.ImageLoader;

import java.text.NumberFormat;
import java.util.Locale;

public class FriendRankHolder implements DCHolder {
	public int position = 0;
	public FriendRank friendrank = null;

	public LinearLayout linearLayout = null;
	public TextView friendrank_places = null;
	public TextView friendrank_worldplaces = null;
	public ImageView friendrank_head = null;
	public TextView friendrank_name = null;
	public TextView friendrank_score = null;
	public ImageView friendrank_country = null;
	public ImageLoader imageloader = null;
	/**
	 * Its intrinsic size becomes the head view's fixed width and height in inflate.
	 */
	public int defaultPic = R.drawable.friendrank_head;
	public int wishWidth = -1;
	public int wishHeight = -1;
	Activity activity;

	public FriendRankHolder(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void reset() {
		// The local place is the zero-based list position plus one, while the rank field is shown
		// unchanged as the world place.
		friendrank_places.setText(String.valueOf(position + 1));
		friendrank_worldplaces.setText(friendrank.rank);
		friendrank_name.setText(friendrank.name);
		// totalscore must parse as an int, otherwise Integer.valueOf throws NumberFormatException;
		// US grouping turns 1234567 into 1,234,567.
		friendrank_score.setText(NumberFormat.getNumberInstance(Locale.US)
				.format(Integer.valueOf(friendrank.totalscore)));
		// The nation string is used as a drawable name for the flag.
		friendrank_country.setImageResource(activity.getResources().getIdentifier(friendrank.nation, "drawable",
				activity.getPackageName()));
	}

	@Override
	public View inflate(LayoutInflater inflater) {
		linearLayout = (LinearLayout) inflater.inflate(R.layout.friendrank_item,null);
		friendrank_places = (TextView) linearLayout.findViewById(R.id.friendrank_places);
		friendrank_worldplaces = (TextView) linearLayout.findViewById(R.id.friendrank_worldplaces);
		friendrank_head = (ImageView) linearLayout.findViewById(R.id.friendrank_head);
		friendrank_name = (TextView) linearLayout.findViewById(R.id.friendrank_name);
		friendrank_score = (TextView) linearLayout.findViewById(R.id.friendrank_score);
		friendrank_country = (ImageView) linearLayout.findViewById(R.id.friendrank_country);

		// Width and height both come from the default picture, so the head slot has that picture's
		// size in every row.
		wishWidth = activity.getResources().getDrawable(defaultPic).getIntrinsicWidth();
		wishHeight = activity.getResources().getDrawable(defaultPic).getIntrinsicHeight();
		LinearLayout.LayoutParams friendrank_headParams = new LinearLayout.LayoutParams(wishWidth,wishHeight);
		friendrank_head.setLayoutParams(friendrank_headParams);

		Typeface FuturaStd_Condensed = Typeface.createFromAsset(
				activity.getAssets(), "fonts/FuturaStd-Condensed.otf");
		friendrank_places.setTypeface(FuturaStd_Condensed);
		friendrank_worldplaces.setTypeface(FuturaStd_Condensed);
		friendrank_score.setTypeface(FuturaStd_Condensed);
		return linearLayout;
	}

	@Override
	public void setData(Object data, int position) {
		this.friendrank = (FriendRank) data;
		this.position = position;
	}

	@Override
	public void release() {
		activity = null;
	}
}
