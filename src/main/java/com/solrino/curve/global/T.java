/*
 * Utility methods for the app's files, logs, network state, broadcasts and toasts. On first run
 * copyDataBase unpacks a zipped database from the assets into the databases folder. For a support
 * report, sendlog checks network and external storage, then on a worker thread prunes the log
 * folder, copies the live database into it as db.dat, and zips today's log with the .dat files
 * through zipLogForReport and proccessMutipleFileToOneZip; sendLogFile then opens an email chooser
 * with the zip attached. isNetworkOK stores the ConnectivityManager and active NetworkInfo in
 * static fields, and is3G reads them after calling it.
 */
package com.solrino.curve.global;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.solrino.curve.R;
import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.util.SystemTools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class T {

	/**
	 * Counter behind getReqId, starting at 0.
	 */
	private static final AtomicInteger reqUniqueId = new AtomicInteger();

	/**
	 * Shared with is3G, which calls isNetworkOK first so these are filled before it reads CM.
	 */
	public static ConnectivityManager CM = null;
	public static NetworkInfo info = null;

	/**
	 * Unzips the database bundled in the assets folder and copies it into the
	 * database folder, from where it can be accessed and handled.
	 * */

	public static void copyDataBase(Context ctx, String zipDBPath) throws IOException{
		// Steps run in a fixed order: the asset is written to a temporary zip in the files dir,
		// unpacked, its db.dat copied to the databases folder, and then each temporary file is
		// removed. An IOException is logged and rethrown to the caller, while any other exception
		// is only logged, so the caller sees no failure for it.
		try {
			String outFileName = C.DB_PATH + "DrivingCurve";
			String ZIP_PATH = ctx.getFilesDir() + "/" + zipDBPath;
			String INNERFILE_PATH = ctx.getFilesDir() + "/DrivingCurve";
			String INNERDBFILE_PATH = ctx.getFilesDir() + "/DrivingCurve/db.dat";
			InputStream myInput = ctx.getAssets().open(zipDBPath);
			// The asset stream and a FileOutputStream on ZIP_PATH are handed to F.writeToStream,
			// so the archive exists on disk before F.unzip reads it.
			F.writeToStream(myInput, new FileOutputStream(ZIP_PATH), true);

			F.unzip(new File(ZIP_PATH), new File(INNERFILE_PATH), "DrivingCurve", null, true);

			// The copy below expects the unpacked database at INNERDBFILE_PATH; if it is not
			// there, FileNotFoundException is logged and rethrown.
			try (InputStream myInputDB = new FileInputStream(
					new File(INNERDBFILE_PATH));
					OutputStream myOutput = new FileOutputStream(outFileName)) {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = myInputDB.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
			}
			new File(ZIP_PATH).delete();
			// db.dat is deleted before its folder because File.delete only removes a directory
			// once it is empty.
			new File(INNERDBFILE_PATH).delete();
			new File(INNERFILE_PATH).delete();
		}catch(IOException er){
			L.e(er);
			throw er;
		}catch(RuntimeException er){
			L.e(er);
		}catch(Exception er){
			L.e(er);
		}
	}
	
	public static String getTopActivityName(){
		try {
			ActivityManager am = (ActivityManager) D.c.getSystemService(Context.ACTIVITY_SERVICE);
			// Asks for only the top task; an empty list or any other failure is logged and gives
			// "".
			List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
			ActivityManager.RunningTaskInfo task = taskList.get(0);
			String topActivityName= task.topActivity.getClassName();
			return topActivityName;
		} catch (Exception e) {
			L.e(e);
		}
		return "";
	}
	
	public static void sendLogFile(Activity c,String[] tos,String[] ccs,  String title ,String content){
		try{
            // The density and the SystemTools screen rect are only used to fill the device lines
            // of the mail body.
            DisplayMetrics dm = new DisplayMetrics();
            c.getWindowManager().getDefaultDisplay().getMetrics(dm);
			Rect rect =	SystemTools.getScreenRect(c);
			Intent it = new Intent(Intent.ACTION_SEND);  
			// content is a file path, not text: the file is attached as a file URI through
			// EXTRA_STREAM.
			File file = new File(content);
			it.putExtra(Intent.EXTRA_SUBJECT, title); 
			it.putExtra(Intent.EXTRA_EMAIL, tos);
			it.putExtra(Intent.EXTRA_CC, ccs);
		    it.setType("application/octet-stream");
		    it.putExtra(Intent.EXTRA_TEXT, "Please enter following information.\r\n" +
		    		"Description:\r\n\r\n\r\n\r\n" +
		    		"Ticket ID:\r\n\r\n" +
		    		"Date and Time:\r\n\r\n\r\n" +
		    		"=======================\r\n" +
		    		"Account:"+T.getGoogleAccountsName()+"\r\n"+
		    		"Model:"+android.os.Build.VERSION.RELEASE+"-"+android.os.Build.MANUFACTURER+"-"+android.os.Build.MODEL+"-"+
		    		c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName + "\r\n"+
		    		"Density:"+dm.density + "\r\n"+
		    		"Screen:"+rect.width()+" * "+rect.height()+ "\r\n"+
		    		"Imei:"+SystemTools.getIMEI(c)+"\r\n");
            it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            // Any exception, including a failed package lookup while building the body, is logged
            // and no chooser is shown.
            c.startActivity(Intent.createChooser(it, "Choose Email Client"));
		}catch(Exception e){
			L.e(e);
		}

	}
	
	public static String getPreday(int pre){
		String retstr="";	
		String DATE_FORMAT = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		// The loop runs pre + 1 times, so getPreday(7) yields 8 comma-terminated yyyyMMdd strings,
		// from today back to seven days ago; with pre 2 it would give today, yesterday and the day
		// before as "D0,D1,D2,".
		for(int i=0;i<=pre;i++){
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_WEEK, -i);
			retstr += sdf.format(calendar.getTime())+",";
		}
		return retstr;
	}
	
	public static void sendlog(final Activity activity,final Handler handler,final String logName) {
        // Both checks run on the calling thread and show a dialog, so this must be called from the
        // UI thread.
        if (!isNetworkOK(activity)) {
            new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.no_network_title)).
                    setMessage(activity.getResources().getString(R.string.no_network_message)).
                    setPositiveButton(activity.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
            return;
        }

		if (!android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.app_name)).
			setMessage("請掛載SDCard").
			setPositiveButton(activity.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).show();
			return;
		}
		
		Thread thread = new Thread(new Runnable() {
            @SuppressLint("SdCardPath")
			public void run() {
            	try {
            		String preName = T.getPreday(7);
            		File f = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+"/DrivingCurve/log/");
            		File[] ff = f.listFiles();
            		// drop old zips and db copies, keep only the logs of the past week
            		for(File d:ff){
            			String fName = d.getName();
            			if(fName.indexOf("zip")!=-1 || fName.indexOf("dat")!=-1){
            				L.d("砍"+fName);
                            d.delete();
            			}else if(fName.indexOf(".log")!=-1 && fName.length()>=("20130419-"+L.LOG_FILE).length() && preName.indexOf(fName.substring(0, 8))!=-1){
            				continue;
            			}else{
            				L.d("砍"+fName);
            				d.delete();
            			}
            		}

					String outFileName = C.DB_PATH + "DrivingCurve";
					// copyFile takes the destination first, so this copies the app database into
					// the log folder as db.dat, which zipLogForReport then picks up as a .dat
					// file.
					copyFile(android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+"/DrivingCurve/log/db.dat", outFileName);
            		String zip =zipLogForReport(logName);
            		// Results reach the user only through the handler; with a null handler the zip
            		// is still built but nothing is shown or sent.
            		if(handler != null){
						handler.post(new Runnable() {
							public void run() {
								try {
									// A null or empty result from zipLogForReport means the log
									// folder was empty or zipping threw.
									if (zip!=null && zip.length()>0) {
										sendLogFile(activity, new String[] { "support@mail.example" }, new String[] {}, "android-"+logName+"-report-"+new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Calendar.getInstance()
												.getTime()), zip);
			            			}else{
			            				new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.app_name)).
			            				setMessage("讀取SD卡失敗，請確認SD卡有掛載於手機上").
			            				setPositiveButton(activity.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
			            					public void onClick(DialogInterface dialog, int whichButton) {
			            					}
			            				}).show();
			            			}
								} catch (Exception e) {
									L.e(e);
								}
							}
						});
            		}
            		return;
                }catch (Exception e) {
                    L.e(e);
                }finally{
    				if(handler != null){
    					handler.post(new Runnable() {
    						public void run() {
    						}
    					});
    				}
            	}
            }
        });
		
        thread.start();  
	}
	
	
	public static String zipLogForReport(String logname){
		ArrayList<File> logs = new ArrayList<File>();
		// The zip name is logname followed by the current time as yyyy_MM_dd_HHmm.
		String zipPath =android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+"/DrivingCurve/log/"+File.separator+logname+new SimpleDateFormat("yyyy_MM_dd_HHmm").format(Calendar.getInstance().getTime())+".zip";
		boolean isInvalid=false;
		File preZip = null;
		try {
			File f = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+"/DrivingCurve/log/");
    		File[] ff = f.listFiles();
    		// An empty or unreadable log folder returns null at once.
    		if(ff==null || ff.length==0){
    			isInvalid=true;
    			return null;
    		}
    		String DATE_FORMAT = "/yyyyMMdd-";
    		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
    		Date mDate = new Date();
    		String timeInfo = dateFormat.format(mDate);
    		// Only today's log file is added, found by its yyyyMMdd- prefix followed by
    		// L.LOG_FILE; older kept logs are not packed.
    		File log = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+"/DrivingCurve/log/"+"/"+timeInfo+L.LOG_FILE);
    		if(log!=null && log.exists())
    			logs.add(log);
    		for(File d:ff){
	    		if(d.getName().indexOf(".dat")!=-1){
	    			logs.add(d);
	    		}else if(d.getName().indexOf(".zip")!=-1){
	    			// Any zip already in the folder is remembered and deleted in the finally
	    			// block; with several zips only the last one listed is deleted.
	    			preZip = new File(d.getAbsolutePath());
	    		}
    		} 

    		// Errors inside this helper are logged there and do not reach the catch below, so
    		// zipPath is still returned.
    		proccessMutipleFileToOneZip(zipPath, logs);

	 	} catch (Exception e) {
			isInvalid=true;
			L.e(e);
		}finally{
			if(preZip!=null){
				preZip.delete();
			}
		}
		return isInvalid ? null:zipPath;
	}
	
	public static void proccessMutipleFileToOneZip(String desPath,ArrayList<File> files) {
		ZipOutputStream zos;
		FileInputStream fis;
		BufferedInputStream bis;
		ZipEntry ze;
		byte[] buf =new byte[1024];
		int readLen;
		try {
			// Each file becomes one entry named by its bare file name, in list order. Any
			// exception is logged and stops the files left in the list from being written.
			zos=new ZipOutputStream(new FileOutputStream(desPath));
			for(File f:files){
				fis =new FileInputStream(f);
				bis =new BufferedInputStream(fis);
				ze = new ZipEntry(f.getName());
				zos.putNextEntry(ze);
				while((readLen=bis.read(buf))!=-1){
					zos.write(buf, 0, readLen);
					zos.flush();
				}
				fis.close();
				bis.close();
			}
			
			zos.flush();
			zos.close();
		} catch (Exception e) {
			L.e(e);
		}
	}
	
	@SuppressLint("SdCardPath")
	public void dupDB(final Handler handler) {
    	try {
        	String DB_PATH = "/data/data/tvbs.tvbsnews/databases/"+ "DrivingCurve";
        	// Copies the database at the hard-coded databases path into the log folder as db.dat.
        	copyFile(android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+"/DrivingCurve/log/" +"/"+ "db.dat", DB_PATH);
        }catch (Exception e) {
            L.e(e);
        }
	}
	
	/**
	 * destPath is the first argument and the source the second. Returns true only when the whole
	 * copy finished; a missing file is logged, other IOExceptions return false silently.
	 */
	public static boolean copyFile(String destPath, String sourceFiles) {
        try {
        	File destFile = new File(destPath);
        	File sourceFile = new File(sourceFiles);
        	
            InputStream in = new FileInputStream(sourceFile);
            OutputStream out = new FileOutputStream(destFile);
    
            byte[] buf = new byte[8192];
	            int len;
	            while ((len = in.read(buf)) > 0) {
	            out.write(buf, 0, len);
            }
             
            in.close();
            out.close();
            return true;
         } catch (FileNotFoundException ex) {
        	 L.e(ex);
         } catch (IOException e) {
         }
         return false;
    }

	public static String getGoogleAccountsName() {
		// Returns the part before "@" of the first account of the "com.google" type, or "" when
		// there is none.
		Account[] accounts = AccountManager.get(D.c).getAccounts();
		for (Account account : accounts) {
			if (account.type.equals("com.google") == true) {
				return account.name.substring(0, account.name.indexOf("@"));
			} 
		}
		return "";
	}

	/**
	 * Ids go 0, 1, and so on up to 9999999; after handing out 9999999 the counter is reset so the
	 * next id is 0.
	 */
	public static int getReqId() {
		int id = reqUniqueId.getAndIncrement();
		if (id == 9999999)
			reqUniqueId.set(0);
		return id;
	}

	public static void sendBroadcast(BroadCastData data) {
		try {
			Intent intentsvr = new Intent("com.solrino.curve.ntreceiver");
			intentsvr.putExtra("msg", data);
			D.c.sendBroadcast(intentsvr);
		} catch (Exception e) {
			L.e(e);
		}
	}

	public static void startThread(Thread t,int PRIORITY){
		try {
			// Only a thread not yet started is touched. A PRIORITY that puts the result outside 1
			// to 10 makes setPriority throw, which is logged, and the thread is not started.
			if (t != null && t.getState() == Thread.State.NEW){
				// PRIORITY is counted down from the normal priority (5)
				t.setPriority(Thread.NORM_PRIORITY-PRIORITY);
				t.start();
			}
		} catch (Exception e) {
			L.e(e);
		}
	}

	/**
	 * Returns null when external storage is not mounted, which callers use to skip all file work.
	 */
	public static String getSdCard() {
		String sdCard = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return sdCard;
	}

	public static void initEnviroment(Activity inActivity) {
		try {
			String sdCard = getSdCard();
			if (sdCard != null) {
				String tmpFilePath = "";
				File tmpFile = null;
				
				// Creates the app folder and its Media, log and History subfolders on external
				// storage; existing folders are left as they are.
				tmpFilePath = sdCard + "/DrivingCurve/";
				tmpFile = new File(tmpFilePath);
				if (!tmpFile.exists())
					tmpFile.mkdirs();

				tmpFilePath = sdCard + "/DrivingCurve/Media/";
				tmpFile = new File(tmpFilePath);
				if (!tmpFile.exists())
					tmpFile.mkdirs();
				
				tmpFilePath = sdCard + "/DrivingCurve/log/";
				tmpFile = new File(tmpFilePath);
				if (!tmpFile.exists())
					tmpFile.mkdirs();

				tmpFilePath = sdCard + "/DrivingCurve/History/";
				tmpFile = new File(tmpFilePath);
				if (!tmpFile.exists())
					tmpFile.mkdirs();
				
				

				// A .nomedia file is created only if it is missing, then a scan broadcast is sent
				// for it so the media scanner learns that Media should be skipped.
				tmpFilePath = sdCard + "/DrivingCurve/Media/" + "/.nomedia";
				tmpFile = new File(tmpFilePath);
				if (tmpFile == null || !tmpFile.exists()) {
					tmpFile.createNewFile();
					Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
					File f = new File(tmpFilePath);
					Uri contentUri = Uri.fromFile(f);
					mediaScanIntent.setData(contentUri);
					inActivity.sendBroadcast(mediaScanIntent);
				}

			}
		} catch (Exception e) {
			L.e(e);
		}
	}

	/**
	 * Only null or text that trims to "null" counts as empty here; a blank string returns false,
	 * unlike the one-argument form.
	 */
	public static boolean isNullOrEmpty(int a,String str) {
		if(str==null)
			return true;
		else if (str.trim().equals("null")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Null, blank text and text that trims to "null" all count as empty.
	 */
	public static boolean isNullOrEmpty(String str) {
		if(str==null)
			return true;
		else if (str.trim().equals("") || str.trim().equals("null")) {
			return true;
		} else {
			return false;
		}
	}

	
	public static final boolean isNetworkOK(Context ctx) {
		boolean isNetworkAvalibale = false;
		try {
			
			// CM is only replaced when the service exists, so an earlier manager is kept
			// otherwise.
			if (ctx.getSystemService(Context.CONNECTIVITY_SERVICE) != null) {
				CM = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			}
			if (CM != null) {
				info = CM.getActiveNetworkInfo();
			}
			if (CM != null && info != null) {
				if (info.isConnected() == true && info.isAvailable() == true && info.getState() == NetworkInfo.State.CONNECTED) {
					isNetworkAvalibale = true;
				} else {
					isNetworkAvalibale = false;
				}
			}
			// When the active network is missing or not connected, every network is scanned, and
			// the first available, connected one is taken and stored in info. If CM was never set,
			// the call throws, the exception is logged and false is returned.
			if (isNetworkAvalibale == false) {
				NetworkInfo[] all = CM.getAllNetworkInfo();
				if (all != null && all.length > 0)
					for (NetworkInfo inn : all) {
						if (inn.isAvailable() == true && inn.isConnected() == true) {
							isNetworkAvalibale = true;
							info = inn;
							break;
						}
					}
			}
		} catch (Exception e) {
			L.e(e);
		}
		return isNetworkAvalibale;
	}
	
	public static final boolean is3G(Context ctx) {
		boolean is3G = false;
		try {
			if (isNetworkOK(ctx) == true) {
				// Runs only when isNetworkOK returns true, which has just set CM; the mobile
				// network must itself be connected, available and CONNECTED.
				NetworkInfo inn = CM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (inn != null) {
					if (inn.isConnected() == true && inn.isAvailable() == true && inn.getState() == NetworkInfo.State.CONNECTED) {
						is3G = true;
					} else {
						is3G = false;
					}
				}
			}
		} catch (Exception e) {
			L.e(e);
		}
		return is3G;
	}
	
	public static String getLocalIpAddress(Context c)  {
	    String ip = "";
	    try {
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                // Returns the first non-loopback address whose text has no ':', so IPv6
	                // addresses are skipped; "" comes back when there is none or the interfaces
	                // cannot be listed.
	                if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().toString().indexOf(":")==-1) {
	                    ip = inetAddress.getHostAddress().toString();
	                    return ip;
	                }
	            }
	        }
	    } catch (SocketException ex) {
	    	   L.e(ex);

	    }
	 
	    return ip;
	   
	}
	
	public static final void toast(Context c, String msg) throws Exception {
		Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * In the int overloads msg is a string resource id, and lengthLongOrShort is passed to Toast
	 * as its duration.
	 */
	public static final void toast(Context c, int msg) throws Exception {
		Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
	}
	public static final void toast(Context c, String msg, int lengthLongOrShort) throws Exception {
		Toast.makeText(c, msg, lengthLongOrShort).show();
	}
	public static final void toast(Context c, int msg, int lengthLongOrShort) throws Exception {
		Toast.makeText(c, msg, lengthLongOrShort).show();
	}
	
}
