/*
 * Shows one notification row: inflate builds the row from notification_item and sets the condensed
 * font on its text, setData stores the entity, and reset copies its description into the text
 * view.
 */
package com.solrino.curve.ui.adapter.holder;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.curve.R;
import com.solrino.curve.entity.Notification;

public class NotificationHolder implements DCHolder {
	public int position = 0;
	public Notification notification = null;

	public RelativeLayout relativeLayout = null;
	public ImageView notification_icon = null;
	public TextView notification_text = null;
	Activity activity;

	public NotificationHolder(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void reset() {
		// reset touches only the text; notification_icon is never changed by this class.
		notification_text.setText(notification.description);
	}

	@Override
	public View inflate(LayoutInflater inflater) {
		relativeLayout = (RelativeLayout) inflater.inflate(R.layout.notification_item, null);
		notification_icon = (ImageView) relativeLayout.findViewById(R.id.notification_icon);
		notification_text = (TextView) relativeLayout.findViewById(R.id.notification_text);
		Typeface FuturaStd_Condensed = Typeface.createFromAsset(activity.getAssets(),
				"fonts/FuturaStd-Condensed.otf");
		notification_text.setTypeface(FuturaStd_Condensed);
		return relativeLayout;
	}

	@Override
	public void setData(Object data, int position) {
		this.notification = (Notification) data;
		this.position = position;
	}

	@Override
	public void release() {
		// After release the activity is null, so inflate can no longer load the font asset.
		activity = null;
	}
}
