/*
 * Static helpers that report Java heap use, free external storage and CPU details, sizes in
 * megabytes. isLowMemory combines the system's low-memory flag with the ratio of used heap to
 * maximum heap, stores the result in D.isLowMemory and returns it; the static flag
 * isProccessLargePicture forces true. maxMemory, totalMemory and freeMemory only log their values.
 */
package com.solrino.curve.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.solrino.curve.global.D;
import com.solrino.curve.global.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class Memory {

	/**
	 * A used-to-maximum heap fraction above 0.8 counts as low memory.
	 */
	public static final double NORMAL_MEM_RANGE = 0.8;

	/**
	 * 是否正在拿大图
	 */
	public static boolean isProccessLargePicture = false;

	public static void maxMemory() {
		long maxMemory = Runtime.getRuntime().maxMemory();
		float fmax = (float) maxMemory / 1024 / 1024;
		L.d(fmax + "MB");
	}

	public static void totalMemory() {
		long totalMemory = Runtime.getRuntime().totalMemory();
		float fmax = (float) totalMemory / 1024 / 1024;
		L.d(fmax + "MB");
	}

	public static void freeMemory() {
		long freeMemory = Runtime.getRuntime().freeMemory();
		float fmax = (float) freeMemory / 1024 / 1024;
		L.d(fmax + "MB");
	}

	/**
	 * 是否有插sd
	 * 
	 * @return
	 */
	public static boolean isSDCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 取得sd空間
	 * 
	 * @return
	 */
	public static float getSDCardSpace() {

		// Block size and count are multiplied as floats, so large cards do not overflow an int.
		// Example: 4096-byte blocks with 256000 available give 1000 MB. Returns -1 when no card is
		// mounted.
		if (isSDCardMounted()) {
			// 取得sdcard的路徑
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs stats = new StatFs(sdcardDir.getPath());
			float blockSize = stats.getBlockSize();
			float availableBlocks = stats.getAvailableBlocks();

			return (availableBlocks * blockSize) / 1024 / 1024;

		} else
			return -1;
	}

	/**
	 * 取得heapmax 
	 * @return
	 */
	public static float getMaxHeapSize() {
		long maxMemory = Runtime.getRuntime().maxMemory();
		return (float) maxMemory / 1024 / 1024;
	}

	/**
	 * 取得heap使用量
	 * @return
	 */
	public static float getNowHeapSize() {

		long freeSize = Runtime.getRuntime().freeMemory();
		float fFreeSize = (float) freeSize / 1024 / 1024;
		long totalSize = Runtime.getRuntime().totalMemory();
		float fTotalSize = (float) totalSize / 1024 / 1024;
		// Used heap is allocated minus free: 64 MB total with 16 MB free gives 48 MB.
		fFreeSize = fTotalSize - fFreeSize;
		L.d(String.valueOf(fFreeSize));
		return fFreeSize;
	}

	/**
	 * heap使用量和heapmax的比例
	 * @return
	 */
	public static float checkHeapSizePercentage() {

		try {

			float max = getMaxHeapSize();
			float now = getNowHeapSize();
			// Example: 48 MB used of a 128 MB maximum gives 0.375. Returns 0 if anything throws.
			float p = now / max;

			L.d("percentage[" + p + "]");
			return p;

		} catch (Exception e) {
			L.e(e);
		}

		return 0;

	}

	public static boolean isLowMemory() {

		try {

			// While a large picture is processed this returns true at once, without querying the
			// system or updating D.isLowMemory.
			if (isProccessLargePicture) {
				return true;
			}

			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			// On any exception the value last stored in D.isLowMemory is returned unchanged.
			ActivityManager activityManager = (ActivityManager) D.c.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			
			if (mi.lowMemory || checkHeapSizePercentage() > NORMAL_MEM_RANGE)
				D.isLowMemory = true;
			else
				D.isLowMemory = false;
			L.d(String.valueOf(D.isLowMemory));

		} catch (Exception e) {
			L.e(e);
		}

		return D.isLowMemory;
	}

	/*******************************************************************************
	 * CPU
	 *******************************************************************************/
	static final String SPACE = " ";
	static final String PER_ADD = "\\s+";
	static final String EMPTY = "\\s+";
	static final String CPU_INFO = "/proc/cpuinfo";

	/**
	 * Reads only the first two lines of the file. Whitespace-split tokens from the third onward on
	 * the first line go into the first entry, each followed by a space, and the third token of the
	 * second line goes into the second. A missing file, a short line or any exception leaves
	 * whatever was filled so far, at worst two empty strings.
	 */
	public static String[] getCpuInfo() {

		String cpuInfo[] = { "", "" };
		String line = "";
		String[] fields;
		BufferedReader reader = null;
		try {

			FileReader fr = new FileReader(CPU_INFO);
			reader = new BufferedReader(fr, 8192);
			line = reader.readLine();

			fields = line.split("\\s+");
			for (int i = 2; i < fields.length; i++)
				cpuInfo[0] = cpuInfo[0] + fields[i] + " ";

			line = reader.readLine();
			fields = line.split("\\s+");
			cpuInfo[1] = cpuInfo[1] + fields[2];
			reader.close();

		} catch (IOException e) {
		} catch (Exception e) {

		} finally {
			try {
				if (reader != null) reader.close();
			} catch (IOException e) {
			}
		}

		return cpuInfo;
	}

}
