package com.solrino.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.solrino.curve.db.HistoryTable;
import com.solrino.curve.entity.History;
import com.solrino.curve.ui.activity.History_Page;
import com.solrino.curve.ui.activity.Result_Page;
import com.solrino.curve.ui.activity.Share_Page;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppHost {

	/** a trip as Running_Page and Scoring_Page leave it: its history row, track file and screenshots */
	static void trip(long id, String score, String distance) throws Exception {
		History trip = new History();
		trip.id = id;
		trip.date = "2016.12.10 12:30";
		trip.transport = "1";
		trip.score = score;
		// 3725 s shows as 01:02 and :05.
		trip.totaltime = "3725";
		trip.totaldistance = distance;
		trip.avgspeed = "48";
		trip.maxspeed = "92";
		trip.badspeedup = "1";
		// Bad plus worst speed-ups is 1 + 2 = 3, and speed-downs is 0 + 1 = 1.
		trip.worstspeedup = "2";
		trip.totalspeedup = "9";
		trip.badspeeddown = "0";
		trip.worstspeeddown = "1";
		trip.totalspeeddown = "7";
		trip.maxholdcount = "12";
		trip.holdcounttime = "1";
		HistoryTable.getInstance().save(trip);
		FileWriter track = new FileWriter(TripTest.historyFile(id + ".txt"));
		// The three fixes use the speed,latitude,longitude,altitude,situtation format. The last
		// latitude, 25.008, is the end marker and endLat, and the second speed, 54, is the chart's
		// y at x = 1.
		track.write("36,25.0,121.5,0.0,4\n54,25.004,121.5,0.0,1\n30,25.008,121.501,0.0,7\n");
		track.close();
		// Only _1 and _2 are written here, because the share button writes _3.
		for (String shot : new String[] { "_1.png", "_2.png" }) {
			FileOutputStream out = new FileOutputStream(TripTest.historyFile(id + shot));
			// The posted picture is checked later for this 470 px height.
			Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}

	private static String text(android.app.Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void theListShowsTheTripsAndDeletingOneRemovesItsRowAndFile() throws Exception {
		firstLaunch();
		trip(201612101230L, "901", "4.1");
		// The later id lists first, and its score of "0" shows as "--".
		trip(201612111800L, "0", "1.2");
		History_Page page = Robolectric.buildActivity(History_Page.class).setup().get();
		settle();
		ListView list = (ListView) page.findViewById(R.id.listView);

		assertEquals(2, list.getChildCount());
		View newest = list.getChildAt(0);
		assertEquals("2016.12.10 12:30", ((TextView) newest.findViewById(R.id.history_date)).getText().toString());
		// The list pads the score with spaces on both sides.
		assertEquals("   --   ", ((TextView) newest.findViewById(R.id.history_score)).getText().toString());
		assertEquals(" 901 ", ((TextView) list.getChildAt(1).findViewById(R.id.history_score)).getText().toString());
		assertEquals("01:02", ((TextView) newest.findViewById(R.id.history_totaltime)).getText().toString());
		assertEquals("3", ((TextView) newest.findViewById(R.id.history_speedup)).getText().toString());

		// A long press turns on delete mode and returns true when consumed.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, newest, 0, 0));
		settle();
		assertEquals(View.VISIBLE, page.delNavigation.getVisibility());
		list.getChildAt(0).findViewById(R.id.check_del).performClick();
		page.delNavigation.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();

		// Deleting removes both the row and the track file.
		assertNull(HistoryTable.getInstance().getHistoryById("201612111800"));
		assertFalse(TripTest.historyFile("201612111800.txt").exists());
		assertEquals(1, HistoryTable.getInstance().getHistory().size());
		assertEquals(1, list.getChildCount());
	}

	@Test
	public void openingATripShowsItsFiguresFromItsRowAndFile() throws Exception {
		firstLaunch();
		trip(201612101230L, "901", "4.1");
		History_Page history = Robolectric.buildActivity(History_Page.class).setup().get();
		settle();
		ListView list = (ListView) history.findViewById(R.id.listView);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(history).getNextStartedActivity();
		assertEquals(Result_Page.class.getName(), open.getComponent().getClassName());

		Result_Page page = Robolectric.buildActivity(Result_Page.class, open).setup().get();

		assertEquals("901", text(page, R.id.result_score));
		// 901 falls in the 900 to 974 band, which gives 4 credits.
		assertEquals(" X 4", text(page, R.id.result_ecoredit));
		assertEquals("4.1", text(page, R.id.result_distance_text));
		assertEquals("01:02", text(page, R.id.result_time_text));
		assertEquals(":05", text(page, R.id.result_time_text_1));
		// First launch writes the kilometre settings, so rate is 1 and the label is "KMH".
		assertEquals("48 KMH", text(page, R.id.result_avg_speed_text));
		assertEquals("92 KMH", text(page, R.id.result_max_speed_text));
		assertEquals("3", text(page, R.id.result_badspeedup));
		assertEquals("1", text(page, R.id.result_badspeeddown));
		assertEquals("12", text(page, R.id.result_maxholdcount));
		GoogleMap map = ((SupportMapFragment) page.getSupportFragmentManager().findFragmentById(R.id.result_map)).getMap();
		// The three track points give a three-point line plus start and end markers, and marker 1
		// is the end.
		assertEquals(3, map.polylines.get(0).getPoints().size());
		assertEquals(2, map.markers.size());
		assertEquals(25.008, map.markers.get(1).getPosition().latitude, 1e-9);
		GraphicalView chart = (GraphicalView) ((android.view.ViewGroup) page.findViewById(R.id.result_page_chart_helper)).getChildAt(0);
		// The chart's y at index 1 is 54 * rate 1.
		assertEquals(54, chart.dataset.getSeriesAt(0).getY(1), 1e-9);
	}

	@Test
	public void sharingFromResultPagePostsTheChosenPictureWithTheScore() throws Exception {
		firstLaunch();
		Session.setAccount(LoginTest.facebookUser("5550009", "Lia", "Chen", "lia@example.com", "zh_TW"));
		trip(201612101230L, "901", "4.1");
		Bundle extras = new Bundle();
		extras.putLong("id", 201612101230L);
		Result_Page result = Robolectric.buildActivity(Result_Page.class, new Intent().putExtras(extras)).setup().get();
		settle();

		result.shareNavigation.performClick();
		// The click writes the screenshot before returning.
		assertTrue(TripTest.historyFile("201612101230_3.png").exists());
		Intent open = shadowOf(result).getNextStartedActivity();
		assertEquals(Share_Page.class.getName(), open.getComponent().getClassName());
		assertEquals(25.008, open.getExtras().getDouble("endLat"), 1e-9);
		Share_Page share = Robolectric.buildActivity(Share_Page.class, open).setup().get();
		settle();
		share.findViewById(R.id.view_2).performClick();
		// Cleared here so that only the share post is counted.
		Request.sent.clear();
		share.findViewById(R.id.share_button).performClick();
		settle();

		assertEquals(1, Request.sent.size());
		Request post = Request.sent.get(0);
		assertEquals("/me/photos", post.getGraphPath());
		// The message carries the score that Result_Page passed on as "point".
		assertEquals(share.getString(R.string.share_message, "901"), post.getParameters().getString("message"));
		Bitmap picture = post.getParameters().getParcelable("picture");
		assertEquals(470, picture.getHeight());
		assertEquals("Upload Success !!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
