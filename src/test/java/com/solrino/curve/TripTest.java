package com.solrino.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.solrino.curve.db.BadgeTable;
import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.HistoryTable;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.db.TopFourHistoryTable;
import com.solrino.curve.db.UserScoreTable;
import com.solrino.curve.entity.History;
import com.solrino.curve.entity.TopFourHistory;
import com.solrino.curve.entity.UserScore;
import com.solrino.curve.ui.activity.Running_Page;
import com.solrino.curve.ui.activity.Score_Calculation;
import com.solrino.curve.ui.activity.Scoring_Page;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TripTest extends AppHost {

	/** drives north one fix a second, each fix stepLat further, at the speeds given in km/h */
	static void drive(Running_Page page, double stepLat, int... speeds) {
		LocationManager locationManager = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
		for (int i = 0; i < speeds.length; i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			// Each fix lies stepLat degrees of latitude north of the last. 0.0037 degrees is about
			// 0.41 km, so 11 fixes span 10 gaps (4.1 km) and 4 fixes span 3 gaps (1.2 km).
			fix.setLatitude(25.0 + i * stepLat);
			fix.setLongitude(121.5);
			// 36 / 3.6f can land just under 10 m/s in float. The added 0.01 keeps the speed from
			// reading back a hair under the whole km/h it stands for.
			fix.setSpeed(speeds[i] / 3.6f + 0.01f);
			fix.setAccuracy(5);
			// Fix times are one second apart, matching the second each pass(1000) moves the clock.
			fix.setTime(1000000L + i * 1000L);
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(locationManager).simulateLocation(fix);
			pass(1000);
		}
	}

	static void slideToStop(Running_Page page) {
		SeekBar slider = (SeekBar) page.findViewById(R.id.sildestop);
		// setProgress alone never calls onStopTrackingTouch, so the lift of the finger is sent by
		// hand.
		slider.setProgress(100);
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
	}

	static Running_Page startDriving() {
		Running_Page page = Robolectric.buildActivity(Running_Page.class).setup().get();
		settle();
		return page;
	}

	static File historyFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), "/DrivingCurve/History/" + name);
	}

	@Test
	public void aTripOver3kmIsScoredStoredRewardedAndSent() throws Exception {
		// Clears what earlier tests posted, since the server totals asserted below are exact.
		backend.reset();
		firstLaunch();
		final String me = HomeTest.driver("8001", "Ana", "Reyes", "es_MX", 0, 0);
		HomeTest.signedIn(me, "Ana Reyes", "Mexico");
		// the totals the profile sync keeps for a driver with no trip yet
		UserScore synced = new UserScore();
		synced.drid = me;
		synced.totalscore = synced.credit = synced.totaltime = synced.totaltrip = synced.totaldistance = "0";
		UserScoreTable.getInstance().save(synced);
		Running_Page running = startDriving();

		// steady 36 km/h, an abrupt acceleration to 54, a hard brake back to 36; 0.41 km a fix
		drive(running, 0.0037, 36, 36, 36, 54, 54, 54, 36, 36, 36, 36, 36);
		assertEquals("36", ((TextView) running.findViewById(R.id.speed_text)).getText().toString());
		// 10 gaps of 0.41 km give 4.1. The line and the chart hold one point per fix, 11 in all.
		assertEquals("4.1", ((TextView) running.findViewById(R.id.distance_text)).getText().toString());
		GoogleMap map = ((SupportMapFragment) running.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(11, map.polylines.get(0).getPoints().size());
		assertEquals(1, map.markers.size());
		GraphicalView chart = (GraphicalView) ((ViewGroup) running.findViewById(R.id.chart_container)).getChildAt(0);
		assertEquals(11, chart.dataset.getSeriesAt(0).getItemCount());
		slideToStop(running);

		Intent scoring = shadowOf(running).getNextStartedActivity();
		assertEquals(Scoring_Page.class.getName(), scoring.getComponent().getClassName());
		// The arguments run bad down, bad up, worst down, worst up, then distance. The step up to
		// 54 and the brake back to 36 each count as a worst event. Asserting 901 as well pins
		// countscore itself.
		assertEquals(Score_Calculation.countscore(0, 0, 1, 1, 4.1), scoring.getExtras().getInt("score"));
		assertEquals(901, scoring.getExtras().getInt("score"));
		long hid = scoring.getExtras().getLong("hid");
		History trip = HistoryTable.getInstance().getHistoryById(String.valueOf(hid));
		assertEquals("901", trip.score);
		assertEquals("4.1", trip.totaldistance);
		assertEquals("1", trip.worstspeedup);
		assertEquals("1", trip.worstspeeddown);
		assertEquals("0", trip.transport);

		spaceCalls();
		Scoring_Page page = Robolectric.buildActivity(Scoring_Page.class, scoring).setup().get();
		// Twelve seconds lets the counter climb to its final score before the text is read.
		pass(12000);

		assertEquals("901", ((TextView) page.findViewById(R.id.scoring_text)).getText().toString());
		assertEquals(" X 4", ((TextView) page.findViewById(R.id.ecocredit_text)).getText().toString());
		List<String> track = Files.readAllLines(historyFile(hid + ".txt").toPath());
		assertEquals(11, track.size());
		// The greedy ",.*," keeps only the first and last fields. That gives speed 54 with code 1
		// on the fix after the jump, and speed 36 with code 7 on the fix after the brake.
		assertEquals("54,1", track.get(3).replaceAll(",.*,", ","));
		assertEquals("36,7", track.get(6).replaceAll(",.*,", ","));
		assertTrue(historyFile(hid + "_1.png").exists());
		assertTrue(historyFile(hid + "_2.png").exists());
		UserScore totals = UserScoreTable.getInstance().getuserScoreInfo();
		assertEquals("901", totals.totalscore);
		assertEquals("1", totals.totaltrip);
		assertEquals("4", totals.credit);
		assertEquals("1", BadgeTable.getInstance().getBadgeContent(1).finished);
		page.findViewById(R.id.performance).performClick();
		assertEquals(hid, shadowOf(page).getNextStartedActivity().getExtras().getLong("id"));

		// Polled, since the posts may reach the server some time after the page settles.
		waitUntil(() -> backend.drivers.get(me).totalScore == 901 && backend.drivers.get(me).totalTrip == 1
				&& backend.badges.containsKey(me) && backend.badges.get(me).containsKey("1110"));
		assertEquals(901, backend.drivers.get(me).totalScore);
		assertEquals(1, backend.drivers.get(me).totalTrip);
		assertTrue(backend.badges.get(me).containsKey("1110"));

		// the counter climbs in steps of 22: a score that is a multiple of 22 settles on itself too;
		// a trip that beats the best score and the farthest drive sets both records
		// and the driver drove yesterday too: the streak counts a day
		int today = Integer.parseInt(new SimpleDateFormat("dd").format(new Date()));
		StatusProperty.setProperty(DCDB.getDbCommon(), "continuous_day", String.valueOf(today - 1));
		scoring.putExtra("score", 902).putExtra("distance", "9.9");
		page = Robolectric.buildActivity(Scoring_Page.class, scoring).setup().get();
		pass(12000);
		assertEquals("902", ((TextView) page.findViewById(R.id.scoring_text)).getText().toString());
		TopFourHistory records = TopFourHistoryTable.getInstance().getTopFourHistoryInfo();
		assertEquals("902", records.bestscore);
		assertEquals("9.9", records.farthestdistance);
		assertEquals("1", StatusProperty.getProperty(DCDB.getDbCommon(), "continuous_count"));
		assertEquals(today, Integer.parseInt(StatusProperty.getProperty(DCDB.getDbCommon(), "continuous_day")));
	}

	@Test
	public void aTripUnder3kmEndsWithScore0AndItsTrack() {
		firstLaunch();
		Running_Page running = startDriving();

		drive(running, 0.0037, 36, 36, 36, 36);
		slideToStop(running);
		// Under 3 km, stopping asks for confirmation; the positive button ends the trip.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();

		History trip = HistoryTable.getInstance().getHistory().get(0);
		assertEquals("0", trip.score);
		// 3 gaps of 0.41 km make 1.23, stored as 1.2.
		assertEquals("1.2", trip.totaldistance);
		assertTrue(historyFile(trip.id + ".txt").exists());
		assertTrue(running.isFinishing());
	}

	@Test
	public void theControlsWiredInTheLayoutWork() {
		firstLaunch();
		ActivityController<Running_Page> controller = Robolectric.buildActivity(Running_Page.class).setup();
		settle();
		Running_Page running = controller.get();

		running.findViewById(R.id.voice).performClick();
		assertEquals("1", StatusProperty.getProperty(DCDB.getDbCommon(), "running_voice"));
		running.findViewById(R.id.running_map).performClick();
		assertEquals(View.VISIBLE, running.findViewById(R.id.map_area).getVisibility());
		running.findViewById(R.id.map_back).performClick();
		assertEquals(View.GONE, running.findViewById(R.id.map_area).getVisibility());
		running.findViewById(R.id.running_line).performClick();
		assertEquals(View.VISIBLE, running.findViewById(R.id.line_area).getVisibility());
		running.onBackPressed();
		assertEquals(View.GONE, running.findViewById(R.id.line_area).getVisibility());
		running.findViewById(R.id.pause_icon).performClick();
		assertEquals(View.VISIBLE, running.findViewById(R.id.pause_area).getVisibility());
		// paused, the app left and come back to: the clock and the distance stand still
		controller.pause().resume();
		drive(running, 0.0037, 36, 36);
		assertEquals(":00", ((TextView) running.findViewById(R.id.time_text_1)).getText().toString());
		assertEquals("0", ((TextView) running.findViewById(R.id.distance_text)).getText().toString());
		running.findViewById(R.id.pause_icon_l).performClick();
		assertEquals(View.GONE, running.findViewById(R.id.pause_area).getVisibility());
		running.findViewById(R.id.map_location).performClick();
		assertEquals(R.drawable.runningmap_location,
				shadowOf(((ImageView) running.findViewById(R.id.map_location)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void eventThresholdsFollowTheSpeedBand() {
		firstLaunch();
		Running_Page running = startDriving();
		// per band: {steady speed, speed after}: a hard step (bad), an abrupt step (worst); the band is the new speed's
		int[][] steps = {
				{ 0, 12 }, { 0, 14 }, { 19, 5 }, { 22, 5 }, // 1-29: up 11/13, down -13/-16
				{ 30, 40 }, { 30, 42 }, { 54, 40 }, { 57, 40 }, // 30-59: up 9/11, down -13/-16
				{ 60, 68 }, { 60, 69 }, { 87, 70 }, { 92, 70 }, // 60-99: up 7/8, down -16/-21
				{ 100, 107 }, { 100, 108 }, { 117, 100 }, { 122, 100 }, // 100-: up 6/7, down -16/-21
				{ 14, 0 }, { 17, 0 }, // 0: down -13/-16
				{ 30, 39 }, { 30, 41 }, { 54, 41 } }; // at a threshold: a normal step up, a hard one (not abrupt), a normal step down
		for (int[] step : steps) {
			// A steady reading at the old speed comes first, so each step starts from step[0]
			// whatever the last step ended on.
			running.score(step[0], step[0]);
			running.score(step[1], step[0]);
		}
		slideToStop(running);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();

		History trip = HistoryTable.getInstance().getHistory().get(0);
		// A change equal to a threshold does not reach it: 30 to 39 is normal, 30 to 41 only bad,
		// and 54 to 41 normal.
		assertEquals("5", trip.badspeedup);
		assertEquals("4", trip.worstspeedup);
		assertEquals("5", trip.badspeeddown);
		assertEquals("5", trip.worstspeeddown);
		// The totals count every change, normal ones included: 10 of the 21 steps go up and 11 go
		// down.
		assertEquals("10", trip.totalspeedup);
		assertEquals("11", trip.totalspeeddown);
	}

	@Test
	public void scoreBandsByDistanceAndEvents() {
		// {bad down, bad up, worst down, worst up} folded into a count; {distance, events, score}
		double[][] cases = { { 2.9, 0, 0 }, { 3, 0, 1000 }, { 3, 2, 901 }, { 3, 3, 863 }, { 4.9, 7, 725 }, { 3, 20, 530 },
				{ 5, 3, 875 }, { 7, 1, 975 }, { 9, 3, 950 }, { 16, 3, 960 }, { 87, 3, 991 }, { 211, 0, 1000 } };
		for (double[] c : cases) {
			// In these cases 2.9 km scores 0 whatever the events. From 3 km on, fewer events and a
			// longer trip score higher.
			assertEquals("distance " + c[0] + ", events " + (int) c[1], (int) c[2],
					Score_Calculation.countscore((int) c[1], 0, 0, 0, c[0]));
		}
		// Each kind of event weighs the same: one bad down, one bad up and one worst down score as
		// three worst ups.
		assertEquals(Score_Calculation.countscore(1, 1, 1, 0, 5), Score_Calculation.countscore(0, 0, 0, 3, 5));
	}
}
