/*
 * Debug logging to logcat and to a per-day file on external storage. Nearly every public logger is
 * gated by IS_DEBUG, which is a constant false, so the error, trace and check methods do nothing;
 * appendLogFile is not gated and writes whenever it is called. The trace methods capture a new
 * Throwable's stack and write one line per frame through appendLogFile. The varargs d methods
 * format their message with a per-thread reusable Formatter before delegating.
 */
package com.solrino.curve.global;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;

public final class L {

	public static final String TAB_EXCEPTION = "\t\t\t\t\t\t\t\t\t";
	private static final String EXCEPTION_END = "-----------------   EXCEPTION END---------------------\r\n";
	private static final String EXCEPTION = "-----------------   EXCEPTION ---------------------\r\n";
	private static final String TRACE_END = "----------------End Trace-------------------";
	private static final String TRACE_LEVEL = "level[";
	private static final String CHECK_TODO = "]    TODO ";
	private static final String CHECK_END = "]******************************************************";
	public static final String TAG = "DrivingCurve";
	/**
	 * The logging package name plus ".log", appended to each day's date prefix to form the log
	 * file name.
	 */
	public static final String LOG_FILE = L.class.getPackage().getName() + ".log";
	public static final boolean IS_DEBUG = false;
	public static final String DS = "DS";
	public static final String ERROR = "error";
	public static final String NETWORK = "network";
	public static final String HTTP = "http";
	public static final String GCMTAG = "GCM";
	
	/**
	 * Renders the throwable's message and then one "[class][method][line]" line per stack frame,
	 * each indented with TAB_EXCEPTION, and ends with the thread id and the end banner. Any
	 * exception while building the text is swallowed, returning whatever had been built so far.
	 */
	public static String printException(Throwable tr){
		String log = C.EMPTY;
		try {
			String tId = getThreadId();
			StackTraceElement[] logs = tr.getStackTrace();
			log+=EXCEPTION;
			log+=TAB_EXCEPTION+tr.getMessage()+"\r\n";
			for (int i = 0; i < logs.length; i++) {
				String nowClass = logs[i].getClassName();
				String nowMethod = logs[i].getMethodName();
				int nowLineNumber = logs[i].getLineNumber();
				log+=TAB_EXCEPTION+ C.LFT
										+ nowClass + C.LFT_RGT
										+ nowMethod + C.LFT_RGT
										+ nowLineNumber + C.RGT
										+ "\r\n";
			}
			log+=tId+EXCEPTION_END;
		} catch (Exception e) {
		}
		return log;
	}
	
	public static final void e(Throwable e)
	{
		if (IS_DEBUG)
		{
			L.appendLogFile(TAG, printException(e));
		}			
	}
	public static final void e(String TAG_CUR, String msg, Throwable e)
	{
		if (IS_DEBUG)
		{
			L.appendLogFile(TAG, TAG_CUR+C.MOUSE+msg+C.COLON+printException(e));
		}
	}
	public static final void check(String TAG_CUR, String msg, boolean isNeedWriteLog){
		if (IS_DEBUG)
		{
			try {
				L.appendLogFile(TAG, TAG_CUR+C.MOUSE+msg+C.COLON);
				StackTraceElement[] trace = new Throwable().getStackTrace();
				L.appendLogFile(TAG, CHECK_TODO+msg);
				for (int i = 0; i < trace.length; i++) {
					if(isNeedWriteLog){
						appendLogFile(TAG, C.LFT+i+CHECK_TODO+trace[i].getClassName()							
							+C.LFT_RGT+trace[i].getMethodName()
							+C.LFT_RGT+trace[i].getLineNumber()+C.RGT);
					}
					else
					{
						L.appendLogFile(TAG, C.LFT+i+CHECK_TODO+trace[i].getClassName()							
								+C.LFT_RGT+trace[i].getMethodName()
								+C.LFT_RGT+trace[i].getLineNumber()+C.RGT);
					}
				}
				L.appendLogFile(TAG, TAG_CUR+C.MOUSE+msg+C.COLON+CHECK_END);
			} catch (Exception e) {
				L.e(e);
			}
		}
	}
	public static final void check(String msg){
		if (IS_DEBUG)
		{
			try {
				L.appendLogFile(TAG, C.EMPTY);
				StackTraceElement[] trace = new Throwable().getStackTrace();
				L.appendLogFile(TAG, CHECK_TODO+msg);
				for (int i = 0; i < trace.length; i++) {
					appendLogFile(TAG, C.LFT+i+CHECK_TODO+trace[i].getClassName()							
						+C.LFT_RGT+trace[i].getMethodName()
						+C.LFT_RGT+trace[i].getLineNumber()+C.RGT	);
				}
				L.appendLogFile(TAG, CHECK_END);
			} catch (Exception e) {
				L.e(e);
			}
		}
	}
	
	public static final void d(String TAG_CUR, String msg)
	{
		if(IS_DEBUG)
		{
			d(TAG_CUR, msg, true);
		}
	}	
	
	public static final void d(String TAG_CUR, String msg, boolean islog)
	{
		if(IS_DEBUG)
		{
			if (msg == null) {
				msg = C.EMPTY;
			}
			Throwable t = new Throwable();
			StackTraceElement[] trace = t.getStackTrace();
			// Frame 0 is this method itself; each frame is labelled level i+1, so this method
			// appears as level 1.
			if (trace.length > 1) {
				if (islog) {
					L.appendLogFile(TAG, C.LFT + TRACE_LEVEL
							+ "0" + C.RGT + msg);
					for (int i = 0; i < trace.length; i++) {
						L.appendLogFile(TAG,
								"\t" + TRACE_LEVEL + "" + (i + 1)
										+ C.RGT
										+ trace[i].getClassName()
										+ C.DESH
										+ trace[i].getMethodName() + "()"
										+ C.COLON
										+ trace[i].getLineNumber());
					}
					L.appendLogFile(TAG, TRACE_END);

				} else {
					L.appendLogFile(TAG, C.LFT_BRACKET
							+ TRACE_LEVEL + "0" + C.RGT
							+ C.RGT_BRACKET + msg);
					for (int i = 0; i < trace.length; i++) {
						L.appendLogFile(TAG, "\t" + TRACE_LEVEL + ""
								+ (i + 1) + C.RGT
								+ trace[i].getClassName() + C.DESH
								+ trace[i].getMethodName() + "()"
								+ C.COLON + trace[i].getLineNumber());
					}
					L.appendLogFile(TAG, TRACE_END);
				}
			} else {
				L.appendLogFile(TAG, C.LFT_BRACKET + TRACE_LEVEL
						+ "1" + C.RGT + C.RGT_BRACKET
						+ msg + "(Please add alog in code where you want to log)");
				L.appendLogFile(TAG, TRACE_END);
			}
		}
	}
	public static final void d(String msg, boolean islog)
	{
		if(IS_DEBUG){
			try {
				d(TAG,msg, islog);
			} catch (Exception e) {
			}
		}
	}	
	
	public static final void w(String msg)
	{
		String tId = getThreadId();
		if(IS_DEBUG){
			Log.w(TAG, tId+msg);
		}
	}
	
	public static final void d(String msg)
	{
		if(IS_DEBUG){		
			try {
				d(TAG,msg, true);
			} catch (Exception e) {
			}
		}
	}
	
	public static final void d()
	{
		if(IS_DEBUG){
			try {
				d(TAG, TAG, true);
			} catch (Exception e) {
			}
		}	
	}
	
	
	public static final void d(int level)
	{
		if(IS_DEBUG){
			try {
				d(level, TAG);
			} catch (Exception e) {
			}
		}	
	}
	/**
	 * Frame 0 is this method, so the loop starts at 1 and stops before the last level frames: with
	 * 5 frames and level 2 it writes frames 1 and 2. If level is not positive or is not smaller
	 * than the frame count, only a hint line is written.
	 */
	public static final void d(int level, String tag)
	{
		if(IS_DEBUG)
		{
			Throwable t = new Throwable();
			StackTraceElement[] trace = t.getStackTrace();
			if (level > 0 && trace != null && trace.length > level) {
				
				L.appendLogFile(TAG, "------------Start Trace----------");
				L.appendLogFile(TAG, C.LFT_BRACKET+TRACE_LEVEL + 0 + C.RGT
						+ C.RGT_BRACKET + tag + "(Print It)");
				for (int i = 1; i < trace.length - level; i++) {
					L.appendLogFile(TAG, "\t" + TRACE_LEVEL
							+ i + C.RGT
							+ trace[i].getClassName()
							+ C.DESH
							+ trace[i].getMethodName() + "()"
							+ C.COLON
							+ trace[i].getLineNumber());
				}
				L.appendLogFile(TAG, TRACE_END);
			}
			else{
				L.appendLogFile(TAG, C.LFT_BRACKET+TRACE_LEVEL + 1 + C.RGT
						+ C.RGT_BRACKET + tag + "(Please add showLog(level) in code where you want to show log)");
				L.appendLogFile(TAG, TRACE_END);
			}
		}
	}
	
	/**
	 * Always logs to logcat under the given tag, and appends to the file only when external
	 * storage is mounted. The file is named by the day plus LOG_FILE, so each day starts a new
	 * file, and each line is prefixed with a timestamp and the thread id.
	 */
	public static void appendLogFile(String tag, String text)
	{
		String tId = getThreadId();
		try {
			Log.d(tag, tId+text);
			if ("mounted".equals(Environment.getExternalStorageState())) {
				
				SimpleDateFormat sdf  = new SimpleDateFormat(C.yyyyMMdd_);
				Date  d = new Date();
				String s = sdf.format(d);
				
				String logDir = Environment.getExternalStorageDirectory().getAbsolutePath()+C.APP_LOG_PATH;
				File file = new File(logDir);
				
				if (!file.exists()) {
					file.mkdirs();
				}
				
				String logFileName = logDir+C.SLASH+s+LOG_FILE;
				// The second argument opens the file in append mode, so earlier lines of the day
				// are kept.
				FileWriter fileWriter = new FileWriter(logFileName,true);
				BufferedWriter buffWriter=new BufferedWriter(fileWriter);
				try {
					SimpleDateFormat sdf2  = new SimpleDateFormat(C.MMddHHmm_ss_SSS);
					String timed = sdf2.format(new Date());
					buffWriter.write(timed+tId+text+C.SLASH_N);
					buffWriter.flush();
				} finally {
					// Closing in finally releases the file handle even when the write throws.
					buffWriter.close();
				}
			}
		} catch (Exception e) {
			e(e);
		}
	}
	public static String getThreadId(){
		// Produces " -[id]" with the current thread's numeric id, so interleaved lines from
		// different threads can be told apart.
		String tId = C.SPACE
				+ C.DESH
				+ C.LFT
				+ Thread.currentThread().getId()
				+ C.RGT;
		return tId;
	}

	/**
	 * Format message.
	 * 
	 * @param message the message
	 * @param args the argumnets
	 * @return the string
	 * @see String#format(String, Object...)
	 */
	public static String format(String message, Object... args) {
		// Each thread gets its own formatter from the ThreadLocal because Formatter and its
		// StringBuilder are not safe to share between threads.
		ReusableFormatter formatter = thread_local_formatter.get();
		return formatter.format(message, args);
	}
	
	public static void d(String TAG_CUR, String msgs, Object... args) {
		if (IS_DEBUG) {
			d(TAG_CUR ,format(msgs, args));
		}
	}
	public static void d(String msgs, Object... args) {
		if (IS_DEBUG) {
			d(format(msgs, args));
		}
	}

	private static final ThreadLocal<ReusableFormatter> thread_local_formatter = new ThreadLocal<ReusableFormatter>() {
		protected ReusableFormatter initialValue() {
			return new ReusableFormatter();
		};
	};

	/**
	 * Wraps one Formatter around one StringBuilder so repeated formatting reuses both instead of
	 * allocating new ones.
	 */
	private static class ReusableFormatter {

		private Formatter formatter;

		private StringBuilder builder;

		public ReusableFormatter() {
			builder = new StringBuilder();
			formatter = new Formatter(builder);
		}

		public String format(String msg, Object... args) {
			formatter.format(msg, args);
			String s = builder.toString();
			// Clearing the builder after copying it keeps each result from carrying the text of
			// the previous call.
			builder.setLength(0);
			return s;
		}

	}
}
