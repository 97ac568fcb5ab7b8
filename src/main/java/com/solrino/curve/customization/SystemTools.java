/*
 * Static helpers that query the device. They check network state through a ConnectivityManager
 * that is cached on first use, and they read screen size in pixels, the external storage path, the
 * device ID, and the app's version name. Each helper reads directly from the framework and keeps
 * no other state.
 */
package com.solrino.curve.customization;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.solrino.curve.global.L;

public class SystemTools {

	/**
	 * Set on the first isNetworkAvailable call from that context and reused afterward, even when a
	 * later call passes a different context.
	 */
	private static ConnectivityManager connMgr = null;
	
	/**
	 * 判斷是否連網
	 */
	public static boolean isNetworkAvailable(Context con) {
		if (connMgr == null)
			connMgr = (ConnectivityManager) con
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo NetInfo_WiFi = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo NetInfo_Mobile = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// 沒有該網路類型的裝置會回傳 null
		if (NetInfo_WiFi != null && NetInfo_WiFi.isConnected())
			return true;
		else
			return NetInfo_Mobile != null && NetInfo_Mobile.isConnected();
	}
	
	/**
	 * Width and height come from DisplayMetrics pixel counts, so a 1080×1920 screen gives Rect(0,
	 * 0, 1080, 1920).
	 */
	public static Rect getScreenRect(Activity inActivity)
	{
		Rect tmpRect    = new Rect();
		
		DisplayMetrics dm = new DisplayMetrics();
		inActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidthDip = dm.widthPixels;
		int screenHeightDip = dm.heightPixels;
		
		tmpRect.set(0, 0, screenWidthDip, screenHeightDip);
		
		return tmpRect;
	}

	/**
	 * 獲取記憶卡位置
	 */
	public static String getSdCard() {
		// Stays null when external storage is not mounted, so callers must check for null.
		String sdCard = null;
		
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
		}

		return sdCard;
	}
	
	/**
	 * Returns whatever TelephonyManager.getDeviceId gives, with no null check or fallback.
	 */
	public static String getIMEI(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(
			      Context.TELEPHONY_SERVICE);
		String rtiMei = tm.getDeviceId();
		return rtiMei;
	}
	
	/**
	 * Returns null if the package lookup fails; the error is only logged.
	 */
	public static String getVersionName(Context context) {
		String versionName = null;
		
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			L.e(e);
		}
		return versionName;
	}

}
