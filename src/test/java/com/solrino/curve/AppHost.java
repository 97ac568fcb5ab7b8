package com.solrino.curve;

import android.os.Environment;

import com.solrino.curve.db.DCDB;
import com.solrino.curve.global.C;
import com.solrino.curve.global.D;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** what the device gives the app: its data folder and a mounted SD card */
public abstract class AppHost {

	@Before
	public void device() {
		D.c = null;
		C.DB_PATH = RuntimeEnvironment.getApplication().getApplicationInfo().dataDir + "/";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void closeDatabase() {
		DCDB.getDbCommon().close();
	}
}
