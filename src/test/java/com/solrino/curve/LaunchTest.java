package com.solrino.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.TextView;

import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.global.C;
import com.solrino.curve.service.DrivingCurveService;
import com.solrino.curve.ui.activity.Login_Page;
import com.solrino.curve.ui.activity.Splash;
import com.solrino.curve.ui.activity.Start_Page;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppHost {

	private String pageAfterSplash(Splash splash) {
		// The splash waits three seconds before opening the next page. Idling that long lets it
		// go.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstLaunchCopiesTheDatabaseStartsTheServiceAndOpensLogin() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

		assertTrue(new File(C.DB_PATH + "DrivingCurve").exists());
		// A fresh copy of the database has 57 badge rows that are not yet finished.
		Cursor badges = DCDB.getDbCommon().rawQuery("select count(*) from badge where finished = 0", null);
		badges.moveToFirst();
		assertEquals(57, badges.getInt(0));
		badges.close();
		// The first launch writes these defaults: signed out, km/h, and an end location of "0,0".
		assertEquals("N", StatusProperty.getProperty(DCDB.getDbCommon(), "login_check"));
		assertEquals("0", StatusProperty.getProperty(DCDB.getDbCommon(), "kmh_or_mph"));
		assertEquals("KMH", StatusProperty.getProperty(DCDB.getDbCommon(), "speedunit"));
		assertEquals("0,0", StatusProperty.getProperty(DCDB.getDbCommon(), "endlocation"));
		assertEquals(DrivingCurveService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals("version :1.0.6", ((TextView) splash.findViewById(R.id.version)).getText().toString());
		assertEquals(Login_Page.class.getName(), pageAfterSplash(splash));
		// left within the three seconds, the splash opens nothing
		Splash left = Robolectric.buildActivity(Splash.class).setup().pause().stop().destroy().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(shadowOf(left).getNextStartedActivity());
	}

	@Test
	public void signedInLaunchOpensStartPage() {
		// The first splash copies the database, so the property table exists before login_check is
		// set.
		Robolectric.buildActivity(Splash.class).setup().get();
		StatusProperty.setProperty(DCDB.getDbCommon(), "login_check", "Y");

		assertEquals(Start_Page.class.getName(), pageAfterSplash(Robolectric.buildActivity(Splash.class).setup().get()));
	}
}
