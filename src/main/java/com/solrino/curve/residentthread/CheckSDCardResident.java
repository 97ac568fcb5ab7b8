/*
 * Background cleaner for the app's external storage folders, run once per queued Long. Each pass
 * checks that storage is mounted and deletes entries under DrivingCurve/Media that are older than
 * seven days. It then creates a .nomedia marker there if one is missing and tells the media
 * scanner about it. Finally it prunes DrivingCurve/log so that only .log files named with a recent
 * date remain. Several checks end with return, which leaves run itself, so the thread stops
 * serving later triggers.
 */
package com.solrino.curve.residentthread;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.solrino.curve.global.D;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.util.SystemTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CheckSDCardResident extends Thread {

	/**
	 * Queued values are only wake-up tokens: each dequeued Long is checked for null and is
	 * otherwise unused.
	 */
	public static ConcurrentLinkedQueue<Long> queue = new ConcurrentLinkedQueue<Long>();
	/**
	 * Seven days in ms: 7 × 24 × 60 × 60 × 1000 = 604800000.
	 */
	long OVER_FILE_TIME = 604800000;
	Long apiTime = 0L;
	public static long CHECK_APP_STATUS_INTERVAL = 5*60*1000;
	@Override
	public void run() {
		try {
			while (true) {
				try {
					synchronized (this) {
						while (queue.isEmpty()) {
							wait();
						}
					}
					while (true) {
						Long time = deQueue();
						if (time == null) {
							break;
						}
						try{
							long clickTime = System.currentTimeMillis();
							/*
							 * 1.MEDIA 刪除 .nomedia 以外超過7天的檔案
							 * 
							 * 2.LOG 刪除不在最近幾天內的記錄檔
							 * */
							if (!Environment.MEDIA_MOUNTED.equals(Environment
									.getExternalStorageState())) {
								// This exits run, not just the current pass, so an unmounted card
								// ends the thread.
								return;
							}
							// 取得SDcard目錄
							File file = new File(SystemTools.getSdCard() + "/DrivingCurve/Media/");
							if (file != null && file.exists()) {
								// listFiles gives null if the path cannot be listed; the loop then
								// throws, and the catch below logs it and ends this pass.
								File[] files = file.listFiles();
								for (File f : files) {
									// Checked for every file, so once a name beginning with the
									// app's package name is reported, deletion stops midway and
									// run exits.
									String top = T.getTopActivityName();
									// 本程式在最上層時停止清理
									if (top.startsWith(D.c.getPackageName())) {
										return;
									}
									// 非 .nomedia 檔且在7天前的檔要刪除
									if (!f.getName().equals(".nomedia") || f.getName().equals("barcode.nomedia")) {
										// Example: a file modified 8 days before clickTime differs
										// by 691200000 ms, which is above the limit, so it is
										// deleted; a file modified 6 days before is kept.
										if (clickTime - f.lastModified() > OVER_FILE_TIME) {
											f.delete();
										}
									}
								}


								// 要先放 .nomedia 檔. 因為是在 /DrivingCurve/Media/ 之下都不讓 mediascanner 掃到
								String fileName = SystemTools.getSdCard()+ "/DrivingCurve/Media/" + ".nomedia";
								file = new File(fileName);
								if (file == null || !file.exists()) {
									file.createNewFile();
									// 通知系統要更新ContentProvider
									Intent mMediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
									file = new File(fileName);
									Uri contentUri = Uri.fromFile(file);
									mMediaScanIntent.setData(contentUri);
									D.c.sendBroadcast(mMediaScanIntent);
								}
								

								file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DrivingCurve/log/");
								if (file != null && !file.exists()) {
									return;
								}
								String preName = getPreday(7);
								
								file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DrivingCurve/log/");
								files = file.listFiles();
								
								for (File f : files) {
									boolean isDelete = true;
									String fileNameStr = f.getName();
									// The letters zip or dat anywhere in the name, not only in the
									// extension, delete the file at once, whatever its age.
									int zipIndex = fileNameStr.indexOf("zip");
									int datIndex = fileNameStr.indexOf("dat");
									if (zipIndex != -1 || datIndex != -1) {
										L.d("砍"+fileNameStr);
										f.delete();
										continue;
									}
									
									// Files that fail this test, including every file without .log
									// in its name, stay marked for deletion. Files that pass are
									// kept only if their first eight characters equal one of the
									// yyyyMMdd entries from getPreday(7).
									if (fileNameStr.indexOf(".log") != -1 && fileNameStr.length() 
										>= ("/yyyyMMdd-"+ L.LOG_FILE).length())
									{
										int index = preName.indexOf(fileNameStr.substring(0, 8));
										if (index != -1) {
											isDelete = false;
										}
									}
									if (isDelete) {
										L.d("砍"+fileNameStr);
										f.delete();	
									}
								}
							} else {
								return;
							}
						}catch(Exception e){
							L.e(e);
						}
					}
				} catch (Exception e) {
					L.e(e);
				}
			}

		} catch (Exception e) {
			L.e(e);
		}
	}

	/**
	 * Builds pre + 1 comma-terminated yyyyMMdd dates, starting today and stepping back one day at
	 * a time. With an argument of 7 the string has eight entries; with 0 it holds only today.
	 */
	public static String getPreday(int pre) {
		String retstr = "";
		final String DATE_FORMAT = "yyyyMMdd";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

		for (int i = 0; i <= pre; i++) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_WEEK, -i);
			retstr += sdf.format(calendar.getTime());
			retstr += ",";
		}

		return retstr;
	}
    
	public static void enQueue(Long command) {
		try {
			queue.add(command);
		} catch (Exception e) {
			L.e(e);
		}
	}

	public static void clearQueue() {
		synchronized (queue) {
			queue.clear();
		}
	}

	private Long deQueue() {
		Long s = null;
		try {
			if (queue.isEmpty()) {
				s = null;
			} else {
				s = queue.poll();
			}
		} catch (NoSuchElementException e) {
		}
		return s;
	}
}
