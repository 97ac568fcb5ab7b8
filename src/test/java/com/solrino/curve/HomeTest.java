package com.solrino.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.HistoryTable;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.db.UserScoreTable;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.entity.History;
import com.solrino.curve.entity.User;
import com.solrino.curve.entity.UserScore;
import com.solrino.curve.entity.WeeklyRanking;
import com.solrino.curve.ui.activity.Running_Page;
import com.solrino.curve.ui.activity.Start_Page;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppHost {
	static final String LOGIN = "https://www.api-server.example/DC_web/index.php/mobileLogin/addFBUserData";
	static final String SOCIAL = "http://www.api-host.example/DC_web/index.php/mobileSocial/";

	/** a driver the server holds, with the score and trips it was sent */
	static String driver(String fbId, String first, String last, String locale, int score, int trips) {
		// The login call's reply is kept as the driver id and is passed as "id" to the two calls
		// below.
		String drid = post(LOGIN, "email", fbId + "@example.com", "fbId", fbId, "gender", "male", "b_day", "1980-01-02",
				"firstName", first, "lastName", last, "nation", locale, "deviceToken", "null");
		post(SOCIAL + "newScore", "id", drid, "score", String.valueOf(score), "nation", locale);
		// The profile figures asserted later come from these values: 42.5 km of distance, 5400 s
		// of time, a best drive of 950 and a credit of 7.
		post(SOCIAL + "doneTrip", "id", drid, "totalTrip", String.valueOf(trips), "totalDistance", "42.5", "credit", "7",
				"totalTime", "5400", "bestDrive", "950", "farestDrive", "20.1", "longgestDrive", "40", "fastestDrive", "88");
		return drid;
	}

	/** the signed-in user as sign-in and the profile sync leave it in the database */
	static void signedIn(String drid, String name, String country) {
		// Only the fields the pages read are filled in. Setting login_check to "Y" is what makes
		// the pages treat this user as signed in.
		User user = new User();
		user.drid = drid;
		user.name = name;
		user.country = country;
		UserTable.getInstance().save(user);
		StatusProperty.setProperty(DCDB.getDbCommon(), "login_check", "Y");
	}

	private static String text(Start_Page page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * The adapter items are WeeklyRanking rows, and their names are collected in adapter order.
	 */
	private static List<String> weeklyNames(Start_Page page) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = ((ListView) page.findViewById(R.id.week_listView)).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) names.add(((WeeklyRanking) adapter.getItem(i)).name);
		return names;
	}

	@Test
	public void startPageShowsTheServersFiguresAndWeeklyRankingAndUploadsUnsentTrips() throws Exception {
		backend.reset();
		firstLaunch();
		String me = driver("7001", "Mei", "Lin", "zh_TW", 2500, 3);
		driver("7002", "Ken", "Ito", "ja_JP", 3000, 4);
		// The country is left empty here, so the greeting must still come out as "Hi,Mei Lin".
		signedIn(me, "Mei Lin", "");
		History trip = new History();
		trip.id = 201612101230L;
		// Transport "0" marks the trip as not yet uploaded. After the upload the same row reads
		// "1".
		trip.transport = "0";
		trip.score = "880";
		trip.totaldistance = "12.5";
		HistoryTable.getInstance().save(trip);
		// that trip is counted here and not yet on the server
		UserScore local = new UserScore();
		local.drid = me;
		// This 55.0 must survive the sync unchanged, even though the server holds 42.5 for this
		// driver.
		local.totaldistance = "55.0";
		UserScoreTable.getInstance().save(local);

		final Start_Page page = Robolectric.buildActivity(Start_Page.class).setup().get();
		// Three separate server results arrive asynchronously: the weekly list, the total score
		// and the trip upload. The asserts wait for all three.
		waitUntil(() -> weeklyNames(page).size() == 2 && text(page, R.id.score_total).equals("2,500") && backend.trips.size() == 1);

		assertEquals("2,500", text(page, R.id.score_total));
		// The average is the score divided by trips, truncated: 2500 / 3 = 833.33, shown as "833".
		assertEquals("833", text(page, R.id.score_avg));
		// Mei's 2500 ranks behind Ken's 3000, so she is 2nd of 2 drivers.
		assertEquals("2", text(page, R.id.world_total));
		assertEquals(" / 2", text(page, R.id.world_all));
		// A score of 2500 puts Mei at level 2, whose range is shown as 1000 to 3000.
		assertEquals("Lv 2", text(page, R.id.level_text));
		assertEquals("1000", text(page, R.id.level_min));
		assertEquals("3000", text(page, R.id.level_max));
		// The credit of 7 was sent with doneTrip. The signed-out page spaces this text
		// differently, as " X 0".
		assertEquals(" X7", text(page, R.id.credit_text));
		assertEquals("Hi,Mei Lin", page.titleText.getText().toString());
		assertEquals("2,500", text(page, R.id.week_button));
		assertTrue(weeklyNames(page).contains("Ken Ito"));
		assertTrue(weeklyNames(page).contains("Mei Lin"));
		// The uploaded trip carries the local History id under User_ID.
		assertEquals("201612101230", backend.trips.get(0).getString("User_ID"));
		assertEquals("880", backend.trips.get(0).getString("Score"));
		assertEquals("1", HistoryTable.getInstance().getHistoryById("201612101230").transport);
		assertEquals("55.0", UserScoreTable.getInstance().getuserScoreInfo().totaldistance);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// An accuracy of 5 must show the signal5 icon.
		fix.setAccuracy(5);
		shadowOf((LocationManager) page.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// The listener runs only once the simulated fix has been delivered.
		settle();
		assertEquals(R.drawable.signal5, shadowOf(((ImageView) page.findViewById(R.id.gps_level)).getDrawable()).getCreatedFromResId());
		page.findViewById(R.id.start_button).performClick();
		assertEquals(Running_Page.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signedOutUserSeesZeroFigures() {
		firstLaunch();
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With both the GPS and network providers off, the page must open the location settings.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

		ActivityController<Start_Page> controller = Robolectric.buildActivity(Start_Page.class).setup();
		Start_Page page = controller.get();
		settle();
		// location is off: its settings open once, not again on each return
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
		// Coming back from the settings screen must not open them a second time.
		controller.pause().resume();
		assertNull(shadowOf(page).getNextStartedActivity());

		assertEquals("0", text(page, R.id.score_total));
		// With no user and no score, the page shows level 1 and the bare "Hi!" greeting.
		assertEquals("Lv 1", text(page, R.id.level_text));
		assertEquals(" X 0", text(page, R.id.credit_text));
		assertEquals("Hi!", page.titleText.getText().toString());
	}
}
