package com.solrino.curve;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import backend.BackendServer;

import com.solrino.curve.db.DCDB;
import com.solrino.curve.global.C;
import com.solrino.curve.global.D;
import com.solrino.curve.global.H;
import com.solrino.curve.ui.activity.Splash;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** what the device gives the app: its data folder, a mounted SD card, and the backend (the stand-in server) */
public abstract class AppHost {
	protected BackendServer backend;

	@Before
	public void device() throws Exception {
		// A fresh backend is started for each test.
		backend = BackendServer.start(System.getProperty("backend.keyStore"), "backend");
		D.c = null;
		// The database lives in the app data folder of the Robolectric application.
		C.DB_PATH = RuntimeEnvironment.getApplication().getApplicationInfo().dataDir + "/";
		// Mounted storage lets the pages write and read their History files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// frames come only as the clock goes: else the pages' endless animations would run forever in one idle
		ShadowChoreographer.setPaused(true);
	}

	@After
	public void closeDatabase() {
		// Closing here lets the next test open the database anew.
		DCDB.getDbCommon().close();
	}

	/** a first launch: Splash copies the database, writes the default settings and hands on to the login page */
	protected void firstLaunch() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// This runs all main-thread work due within 3 s of looper time.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// The started page is taken off the queue, so later checks see only pages started
		// afterwards.
		shadowOf(splash).getNextStartedActivity();
	}

	/** posts to the backend as the app does, and answers what it answers */
	protected static String post(String url, String... keysAndValues) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Keys and values must come in pairs, because an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keysAndValues.length; i += 2) params.add(new BasicNameValuePair(keysAndValues[i], keysAndValues[i + 1]));
		return H.post(RuntimeEnvironment.getApplication(), url, params);
	}

	/** lets the main thread run, as the background threads answer, until the condition holds */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// This gives up silently after 100 rounds of about 100 ms each, and the caller's asserts
		// then fail.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			settle();
			Thread.sleep(100);
		}
	}

	/** the app's resident threads drop a call made within 5 s (wall clock) of their previous one: wait as a user would */
	protected static void spaceCalls() throws InterruptedException {
		Thread.sleep(5000);
	}

	/** lets the main thread draw a few frames and run what is due */
	protected static void settle() {
		pass(100);
	}

	/** lets the time go by frame by frame, running what falls due on the main thread */
	protected static void pass(long millis) {
		// Each step is about one 60 Hz frame. 100 ms runs as 7 steps (0, 16, ... 96), that is 112
		// ms.
		for (long t = 0; t < millis; t += 16) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
	}

	/** lets the main thread run until the page starts another, as the background threads answer */
	protected Intent nextPage(Activity page) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			settle();
			Intent next = shadowOf(page).getNextStartedActivity();
			if (next != null) return next;
			Thread.sleep(100);
		}
		// null means no page was started within about 100 rounds.
		return null;
	}
}
