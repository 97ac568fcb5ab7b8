/*
 * Draws one history row and, in delete mode, lets the user mark it. inflate finds the views,
 * applies two fonts, reads the distance unit from the stored kmh_or_mph setting and wires a click
 * listener. setData stores the History entity and position, and reset formats its numeric strings
 * into score, duration, distance, event counts and a one-to-five icon rating. The switchMinus
 * flag, fixed at construction, chooses between an arrow and a delete check box and decides whether
 * the whole row is clickable. The checked flag is shared between the listener and the row, and
 * each toggle is passed on to HistoryTable.
 */
package com.solrino.curve.ui.adapter.holder;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.curve.R;
import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.HistoryTable;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.entity.History;
import com.solrino.curve.global.L;
import com.solrino.curve.global.V;

public class HistoryHolder implements DCHolder {
	public int position = 0;
	public History history = null;

	public RelativeLayout relativeLayout = null;
	public TextView history_date = null;
	public TextView history_score = null;
	public TextView history_totaltime = null;
	public TextView history_totaltime_sec = null;
	public TextView history_totaldistance = null;
	public TextView history_totaldistance_unit = null;
	public TextView history_avgspeed = null;
	public TextView history_speedup = null;
	public TextView history_speeddown = null;
	public TextView history_avgspeed_unit = null;
	public TextView history_speedup_unit = null;
	public TextView history_speeddown_unit = null;

	public ImageView lightning1 = null;
	public ImageView lightning2 = null;
	public ImageView lightning3 = null;
	public ImageView lightning4 = null;
	public ImageView lightning5 = null;

	public ImageView history_arrow = null;

	public ImageButton check_del = null;

	String titleName = null;
	String contentfileName = null;
	String bgfileName = null;
	int timeSec = 0;
	/**
	 * True when rows are shown for deletion: check box instead of arrow, whole row clickable.
	 */
	public boolean switchMinus = false;
	public Click click = null;
	/**
	 * Whether this row is marked for deletion; Click flips it and picks the check box image to
	 * match.
	 */
	public boolean checked = false;
	/**
	 * Distance unit label read once in inflate, so a later change of the setting shows only in
	 * newly inflated rows.
	 */
	String unit = null;
	Activity activity;
	private int seconds, minius, hours,seconds2,minius2;
	private String secondsText,miniusText,hoursText;

	public HistoryHolder(Activity activity, boolean minus) {
		this.activity = activity;
		switchMinus = minus;
	}

	@Override
	public void reset() {
		history_date.setText(history.date);
		// score must parse as an int; zero or negative scores show as a dash placeholder, others
		// are padded with a space on each side.
		if (Integer.parseInt(history.score) <= 0) {
			history_score.setText("   --   ");
		} else if (Integer.parseInt(history.score) > 0
				&& Integer.parseInt(history.score) < 100) {
			history_score.setText(" " + history.score + " ");
		} else {
			history_score.setText(" " + history.score + " ");
		}

		// totaltime is a count of seconds split into hours, minutes and seconds, each zero-padded
		// to two digits: 3725 gives 01:02 plus :05.
		timeSec = Integer.parseInt(history.totaltime);
		seconds = timeSec % 60;
		if (seconds < 10) {
			secondsText = "0" + String.valueOf(seconds);
		} else {
			secondsText = String.valueOf(seconds);
		}
		seconds2 = timeSec / 60;
		minius = seconds2 % 60;
		if (minius < 10) {
			miniusText = "0" + String.valueOf(minius);
		} else {
			miniusText = String.valueOf(minius);
		}
		minius2 = seconds2 / 60;
		// Hours are taken modulo 24, so whole days are dropped: 90000 seconds shows as 01:00 and
		// :00.
		hours = minius2  % 24;
		if (hours < 10) {
			hoursText = "0" + String.valueOf(hours);
		} else {
			hoursText = String.valueOf(hours);
		}
		history_totaltime.setText(hoursText + ":" + miniusText);
		history_totaltime_sec.setText(":" + secondsText);
		
		history_totaldistance.setText(history.totaldistance);
		history_totaldistance_unit.setText(" " + unit);
		history_avgspeed.setText(history.holdcounttime);
		// Each speed-up and speed-down count is the sum of its bad and worst fields, both parsed
		// as ints.
		history_speedup.setText(String.valueOf(Integer
				.parseInt(history.badspeedup)
				+ Integer.parseInt(history.worstspeedup)));
		history_speeddown.setText(String.valueOf(Integer
				.parseInt(history.badspeeddown)
				+ Integer.parseInt(history.worstspeeddown)));
		// Rating bands light icons from the left: 975 and up lights five, 900 to 974 four, 750 to
		// 899 three, 675 to 749 two and 600 to 674 one; below 600 none is set here. For example,
		// 820 lights lightning1 to lightning3.
		if (Integer.parseInt(history.score) >= 975) {
			lightning1.setImageResource(R.drawable.history_eco_credit2);
			lightning2.setImageResource(R.drawable.history_eco_credit2);
			lightning3.setImageResource(R.drawable.history_eco_credit2);
			lightning4.setImageResource(R.drawable.history_eco_credit2);
			lightning5.setImageResource(R.drawable.history_eco_credit2);
		} else if (900 <= Integer.parseInt(history.score)
				& Integer.parseInt(history.score) < 975) {
			lightning1.setImageResource(R.drawable.history_eco_credit2);
			lightning2.setImageResource(R.drawable.history_eco_credit2);
			lightning3.setImageResource(R.drawable.history_eco_credit2);
			lightning4.setImageResource(R.drawable.history_eco_credit2);
		} else if (750 <= Integer.parseInt(history.score)
				& Integer.parseInt(history.score) < 900) {
			lightning1.setImageResource(R.drawable.history_eco_credit2);
			lightning2.setImageResource(R.drawable.history_eco_credit2);
			lightning3.setImageResource(R.drawable.history_eco_credit2);
		} else if (675 <= Integer.parseInt(history.score)
				& Integer.parseInt(history.score) < 750) {
			lightning1.setImageResource(R.drawable.history_eco_credit2);
			lightning2.setImageResource(R.drawable.history_eco_credit2);
		} else if (600 <= Integer.parseInt(history.score)
				& Integer.parseInt(history.score) < 675) {
			lightning1.setImageResource(R.drawable.history_eco_credit2);
		}

		// In delete mode the check box replaces the arrow; otherwise the arrow shows and the check
		// box is gone.
		if (!switchMinus) {
			V.setVisibility(check_del, View.GONE);
			V.setVisibility(history_arrow, View.VISIBLE);
		} else {
			V.setVisibility(check_del, View.VISIBLE);
			V.setVisibility(history_arrow, View.GONE);
		}
	}

	@Override
	public View inflate(LayoutInflater inflater) {
		relativeLayout = (RelativeLayout) inflater.inflate(
				R.layout.history_item, null);
		history_date = (TextView) relativeLayout.findViewById(R.id.history_date);
		history_score = (TextView) relativeLayout
				.findViewById(R.id.history_score);
		history_totaltime = (TextView) relativeLayout
				.findViewById(R.id.history_totaltime);
		history_totaltime_sec = (TextView) relativeLayout
				.findViewById(R.id.history_totaltime_sec);
		history_totaldistance = (TextView) relativeLayout
				.findViewById(R.id.history_totaldistance);
		history_totaldistance_unit = (TextView) relativeLayout
				.findViewById(R.id.history_totaldistance_unit);
		history_avgspeed = (TextView) relativeLayout
				.findViewById(R.id.history_avgspeed);
		history_speedup = (TextView) relativeLayout
				.findViewById(R.id.history_speedup);
		history_speeddown = (TextView) relativeLayout
				.findViewById(R.id.history_speeddown);
		history_avgspeed_unit = (TextView) relativeLayout
				.findViewById(R.id.history_avgspeed_unit);
		history_speedup_unit = (TextView) relativeLayout
				.findViewById(R.id.history_speedup_unit);
		history_speeddown_unit = (TextView) relativeLayout
				.findViewById(R.id.history_speeddown_unit);

		lightning1 = (ImageView) relativeLayout.findViewById(R.id.lightning1);
		lightning2 = (ImageView) relativeLayout.findViewById(R.id.lightning2);
		lightning3 = (ImageView) relativeLayout.findViewById(R.id.lightning3);
		lightning4 = (ImageView) relativeLayout.findViewById(R.id.lightning4);
		lightning5 = (ImageView) relativeLayout.findViewById(R.id.lightning5);

		history_arrow = (ImageView) relativeLayout.findViewById(R.id.history_arrow);

		check_del = (ImageButton) relativeLayout.findViewById(R.id.check_del);

		// The condensed font goes on the figures and the distance unit, and Roboto on the date and
		// the other three unit labels.
		Typeface FuturaStd_Condensed = Typeface.createFromAsset(
				activity.getAssets(), "fonts/FuturaStd-Condensed.otf");
		history_score.setTypeface(FuturaStd_Condensed);
		history_totaltime.setTypeface(FuturaStd_Condensed);
		history_totaltime_sec.setTypeface(FuturaStd_Condensed);
		history_totaldistance.setTypeface(FuturaStd_Condensed);
		history_totaldistance_unit.setTypeface(FuturaStd_Condensed);
		history_avgspeed.setTypeface(FuturaStd_Condensed);
		history_speedup.setTypeface(FuturaStd_Condensed);
		history_speeddown.setTypeface(FuturaStd_Condensed);

		Typeface Roboto_Regular = Typeface.createFromAsset(activity.getAssets(),
				"fonts/Roboto-Regular.ttf");
		history_date.setTypeface(Roboto_Regular);
		history_avgspeed_unit.setTypeface(Roboto_Regular);
		history_speedup_unit.setTypeface(Roboto_Regular);
		history_speeddown_unit.setTypeface(Roboto_Regular);

		// A setting value of "0" selects the km label; any other value selects mi.
		if (StatusProperty.getProperty(DCDB.getDbCommon(), "kmh_or_mph")
				.equals("0")) {
			unit = activity.getResources().getString(R.string.km);
		} else {
			unit = activity.getResources().getString(R.string.mi);
		}

		// One listener serves both the check box and, in delete mode only, the whole row, so
		// tapping either toggles the same mark.
		click = new Click();
		check_del.setOnClickListener(click);
		if (switchMinus) {
			relativeLayout.setOnClickListener(click);
		}
		return relativeLayout;
	}

	@Override
	public void setData(Object data, int position) {
		this.history = (History) data;
		this.position = position;
	}

	@Override
	public void release() {
		activity = null;
	}

	/**
	 * Toggles the row's mark: the first tap shows history_select and passes the history to
	 * delById, and the next shows history_select2 and passes it to canceldelById.
	 */
	class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Any exception thrown here is caught and passed to L.e; by then checked and the image
			// have already changed.
			try {
				if (!checked) {
					check_del.setImageResource(R.drawable.history_select);
					checked = true;
					HistoryTable.getInstance().delById(history);
				} else {
					check_del.setImageResource(R.drawable.history_select2);
					checked = false;
					HistoryTable.getInstance().canceldelById(history);
				}
			} catch (Exception e) {
				L.e(e);
			}
		}
	}
}
