package com.solrino.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.NotificationTable;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.db.UserScoreTable;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.entity.Notification;
import com.solrino.curve.entity.UserScore;
import com.solrino.curve.service.DrivingCurveService;
import com.solrino.curve.ui.activity.AppTour_Page;
import com.solrino.curve.ui.activity.Badge_Page;
import com.solrino.curve.ui.activity.Login_Page;
import com.solrino.curve.ui.activity.Notification_Page;
import com.solrino.curve.ui.activity.Profile_Page;
import com.solrino.curve.ui.activity.Setting_Page;
import com.solrino.curve.ui.activity.Text_Page;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppHost {

	private Setting_Page openSettings() {
		Setting_Page page = Robolectric.buildActivity(Setting_Page.class).setup().get();
		settle();
		return page;
	}

	@Test
	public void choosingMphChangesTheDistancesShown() {
		firstLaunch();
		HomeTest.signedIn("1000001", "Ana Reyes", "Mexico");
		UserScore score = new UserScore();
		score.drid = "1000001";
		score.totaldistance = "42.5";
		UserScoreTable.getInstance().save(score);
		Setting_Page settings = openSettings();

		// Choosing mph stores "1" under kmh_or_mph, and every page reads that key.
		settings.findViewById(R.id.speedunit_mph).performClick();

		assertEquals("MPH", ((TextView) settings.findViewById(R.id.speedunit_text)).getText().toString());
		assertEquals("1", StatusProperty.getProperty(DCDB.getDbCommon(), "kmh_or_mph"));
		Profile_Page profile = Robolectric.buildActivity(Profile_Page.class).setup().get();
		// The profile converts the stored 42.5 km to 26.4 mi.
		assertEquals("26.4 mi", ((TextView) profile.findViewById(R.id.profile_total_distance)).getText().toString());
		settings.findViewById(R.id.rate_area).performClick();
		assertEquals(Uri.parse(settings.getString(R.string.rate_us_url)), shadowOf(settings).getNextStartedActivity().getData());
	}

	@Test
	public void editingPersonalDataUpdatesTheUserAndTheServer() throws Exception {
		backend.reset();
		firstLaunch();
		final String me = HomeTest.driver("9201", "Mei", "Lin", "zh_TW", 0, 0);
		HomeTest.signedIn(me, "Mei Lin", "Taiwan");
		Setting_Page settings = openSettings();

		settings.findViewById(R.id.edit).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		((EditText) dialog.getView().findViewById(R.id.dailog_name_content)).setText("Mei Chen");
		Spinner nationality = (Spinner) dialog.getView().findViewById(R.id.dailog_natioanality_content);
		// The spinner items are flag drawable ids, and the stored country "Taiwan" preselects tw.
		assertEquals(R.drawable.tw, nationality.getSelectedItem());
		// The entry is picked by drawable id, because its position in the list is not fixed.
		for (int i = 0; i < nationality.getAdapter().getCount(); i++) {
			if ((Integer) nationality.getAdapter().getItem(i) == R.drawable.jp) nationality.setSelection(i);
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();

		assertEquals("Mei Chen", UserTable.getInstance().getuserInfo().name);
		// Locally the country is saved as "japan", while the server receives "jp".
		assertEquals("japan", UserTable.getInstance().getuserInfo().country);
		assertEquals("Mei Chen", ((TextView) settings.findViewById(R.id.name_content)).getText().toString());
		// The server update runs asynchronously after the local save.
		waitUntil(() -> "Mei Chen".equals(backend.drivers.get(me).name));
		assertEquals("Mei Chen", backend.drivers.get(me).name);
		assertEquals("jp", backend.drivers.get(me).nation);
	}

	@Test
	public void theMenuTogglesAndAsksSignedOutUsersToSignIn() {
		firstLaunch();
		Badge_Page page = Robolectric.buildActivity(Badge_Page.class).setup().get();

		page.menuButton.performClick();
		// A non-zero scroll means the menu is open. Back then closes the menu instead of finishing
		// the page.
		assertNotEquals(0, page.mSlidingMenu.mContentView.getScrollX());
		page.onBackPressed();
		assertEquals(0, page.mSlidingMenu.mContentView.getScrollX());
		assertFalse(page.isFinishing());

		page.menuButton.performClick();
		// The profile entry closes the menu first. A signed-out user is then asked to sign in, and
		// the positive button opens Login_Page.
		page.profile.performClick();
		assertEquals(0, page.mSlidingMenu.mContentView.getScrollX());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(Login_Page.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// login_check is "Y" but no user row exists. Settings must still open, and the current
		// page finishes.
		StatusProperty.setProperty(DCDB.getDbCommon(), "login_check", "Y");
		page.setting.performClick();
		assertEquals(Setting_Page.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
		// no user is stored: editing has nothing to show
		Setting_Page settings = openSettings();
		// With no stored user, edit has nothing to fill in and must not close the page.
		settings.findViewById(R.id.edit).performClick();
		assertFalse(settings.isFinishing());
	}

	@Test
	public void theAppTourPagesAndCloses() {
		firstLaunch();
		HomeTest.signedIn("1000001", "Ana Reyes", "Mexico");
		Setting_Page settings = openSettings();
		settings.findViewById(R.id.apptour_area).performClick();
		AppTour_Page tour = Robolectric.buildActivity(AppTour_Page.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		settle();
		ViewPager pager = (ViewPager) tour.findViewById(R.id.viewpager);

		assertEquals(6, pager.getAdapter().getCount());
		// Index 5 is the last of the six pages.
		pager.setCurrentItem(5);
		settle();
		assertEquals(5, pager.getCurrentItem());
		tour.onBackPressed();
		assertTrue(tour.isFinishing());
	}

	@Test
	public void theNotificationListShowsItsRows() {
		firstLaunch();
		// "from" and "to" are quoted because both are SQL keywords.
		DCDB.getDbCommon().execSQL("insert into notification (id, type, description, \"from\", \"to\", createTime) values (1, '1', 'Weekly ranking is out', 'server', 'me', '20161210120000')");
		Notification badge = new Notification();
		badge.id = 2;
		badge.type = "1";
		badge.description = "You won a badge";
		badge.from = "server";
		badge.to = "me";
		badge.createtime = "20161211120000";
		assertTrue(NotificationTable.getInstance().save(badge));

		Notification_Page page = Robolectric.buildActivity(Notification_Page.class).setup().get();
		settle();
		ListView list = (ListView) page.findViewById(R.id.listView);

		// Row 0 is the one with id 2 and the larger createTime, even though it was inserted
		// second, so the list is not in insertion order.
		assertEquals(2, list.getChildCount());
		assertEquals("You won a badge", ((TextView) list.getChildAt(0).findViewById(R.id.notification_text)).getText().toString());
		assertEquals("Weekly ranking is out", ((TextView) list.getChildAt(1).findViewById(R.id.notification_text)).getText().toString());
	}

	@Test
	public void thePushButtonMailsTheLogWithTheDatabaseAttached() throws Exception {
		firstLaunch();
		Text_Page page = Robolectric.buildActivity(Text_Page.class).setup().get();

		page.pushNavigation.performClick();
		Intent chooser = nextPage(page);

		// The push button starts a chooser, and the send intent is wrapped inside it.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		File attachment = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		ZipFile zip = new ZipFile(attachment);
		// The mailed zip must contain the database as db.dat.
		assertTrue(zip.getEntry("db.dat") != null);
		zip.close();
	}

	@Test
	public void theAlarmRemovesOldMediaAndKeepsNew() throws Exception {
		firstLaunch();
		File media = new File(Environment.getExternalStorageDirectory(), "/DrivingCurve/Media/");
		final File old = new File(media, "old.jpg");
		File recent = new File(media, "new.jpg");
		old.createNewFile();
		recent.createNewFile();
		// Eight days is 8 × 24 × 3600 × 1000 = 691,200,000 ms. The 8L keeps the product in long
		// arithmetic.
		old.setLastModified(System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
		// Creating the service schedules the alarm that is fired below.
		ServiceController<DrivingCurveService> service = Robolectric.buildService(DrivingCurveService.class).create();

		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// This fires the alarm's PendingIntent directly instead of waiting for it.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		waitUntil(() -> !old.exists());

		assertFalse(old.exists());
		// Only files older than the cut-off are removed.
		assertTrue(recent.exists());
		service.destroy();
		// Destroying the service must unregister its alarm receiver.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("DrivingCurveServiceAlarmManagerBroadcastReceiver")));
	}
}
