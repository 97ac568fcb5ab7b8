/*
 * Static helpers that query Android system services and display metrics: network connectivity,
 * screen size in pixels, external storage path, device identifiers, app version name and a density
 * bucket name. checkNetworkOK writes the ConnectivityManager it used and the network it chose into
 * the public static fields CM and info, which later calls reuse or overwrite.
 */
package com.solrino.curve.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.solrino.curve.global.L;

public class SystemTools {

	/**
	 * Shared across calls: CM keeps its last value when getSystemService returns null, and info
	 * keeps its last value whenever it is not reassigned.
	 */
	public static ConnectivityManager CM = null;
	public static NetworkInfo info = null;

	/**
	 * 是否有網路
	 * 
	 * @param context
	 * @return
	 */
	private final static boolean checkNetworkOK(Context context) {

		boolean isNetworkAvalibale = false;

		// The active network counts only if it is connected, available and in state CONNECTED.
		// Otherwise every network is scanned, and the first one that is available and connected is
		// accepted and stored in info. Any exception is logged and gives false.
		try {

			if (context.getSystemService(Context.CONNECTIVITY_SERVICE) != null) {
				CM = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			}

			if (CM != null && (info = CM.getActiveNetworkInfo()) != null) {
				if (info.isConnected() && info.isAvailable() && info.getState() == NetworkInfo.State.CONNECTED) {
					isNetworkAvalibale = true;
				} else {
					isNetworkAvalibale = false;
				}
			}

			// check 沒有啟動的網路
			if (!isNetworkAvalibale && CM != null) {

				NetworkInfo[] networks = null;
				if ((networks = CM.getAllNetworkInfo()) != null && networks.length > 0) {
					for (NetworkInfo ni : networks) {
						if (ni.isAvailable() && ni.isConnected()) {
							isNetworkAvalibale = true;
							info = ni;
							break;
						}
					}
				}
			}

			if (!isNetworkAvalibale && (isNetworkAvalibale || info == null)) {
			}

			if (!isNetworkAvalibale && info == null) {
			}

		} catch (Exception e) {
			L.e(e);
		}

		return isNetworkAvalibale;
	}

	public static boolean isNetworkAvailable(Context con) {
		return checkNetworkOK(con);
	}

	/**
	 * The rectangle sits at the origin and is sized by widthPixels and heightPixels, so both
	 * values are pixels.
	 */
	public static Rect getScreenRect(Activity inActivity) {

		Rect tmpRect = new Rect();
		DisplayMetrics metrics = new DisplayMetrics();
		inActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidthDip = metrics.widthPixels;
		int screenHeightDip = metrics.heightPixels;
		tmpRect.set(0, 0, screenWidthDip, screenHeightDip);
		return tmpRect;
	}

	/**
	 * 取得sd卡
	 * 
	 * @return
	 */
	public static String getSdCard() {

		// Returns null when external storage is not mounted.
		String stringOfPath = null;
		boolean isSDPresent = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (isSDPresent)
			stringOfPath = Environment.getExternalStorageDirectory().getAbsolutePath(); // ex./mnt/sdcard

		return stringOfPath;
	}

	/**
	 * 取得imei
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns getDeviceId's result as is, with no fallback for null.
		String imei = telephonyManager.getDeviceId();
		return imei;
	}

	/**
	 * 取得Mac Address
	 * 
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String macAddress = wifiInfo.getMacAddress();

		// A missing address yields a fixed message, not null, so callers cannot test for null.
		// Otherwise each colon is removed, turning six two-digit pairs into one 12-character
		// string.
		if (macAddress == null) {
			macAddress = "Device don't have mac address or wi-fi is disabled";
		} else {
			macAddress = macAddress.replace(":", "");
		}

		return macAddress;
	}

	/**
	 * 取得軟體版本號
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {

		// Stays null when the package lookup throws NameNotFoundException.
		String version = null;

		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			L.e(e);
		}
		return version;
	}

	/**
	 * 取得density
	 * 
	 * @param context
	 * @return
	 */
	public static String getDensity(Context context) {

		String density = null;

		try {

			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

			// Only exact matches to the five constants get a name; any other densityDpi, such as
			// one between buckets or above xxhdpi, returns null.
			switch (displayMetrics.densityDpi) {

			case DisplayMetrics.DENSITY_LOW:
				density = "ldpi";
				break;

			case DisplayMetrics.DENSITY_MEDIUM:
				density = "mdpi";
				break;

			case DisplayMetrics.DENSITY_HIGH:
				density = "hdpi";
				break;

			case DisplayMetrics.DENSITY_XHIGH:
				density = "xhdpi";
				break;

			case DisplayMetrics.DENSITY_XXHIGH:
				density = "xxhdpi";
				break;
			}

		} catch (Exception exception) {
			L.e(exception);
		}

		return density;
	}
}
