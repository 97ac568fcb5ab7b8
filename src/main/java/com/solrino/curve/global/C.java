/*
 * Shared constants for the whole app: storage path fragments, punctuation and separator strings,
 * regex and SQL fragments, JSON and handler keys, network timeouts and retry counts, date
 * patterns, locale codes and size labels. H reads the timeouts, the UTF-8 name and NO_NETWORK. L
 * builds its log file path and log line prefixes from the path, bracket and date constants. Almost
 * every member is a compile-time constant; MENU_WIDTH and DB_PATH are the only mutable statics.
 */
package com.solrino.curve.global;

import android.annotation.SuppressLint;

public class C {

	/***** path *****/
	public static final String APP_PATH = "/DrivingCurve/";
	/**
	 * These paths are relative and begin and end with a slash, so a caller prefixes a storage
	 * root; L does this by appending APP_LOG_PATH to the external storage directory's absolute
	 * path.
	 */
	public static final String APP_MEDIA_PATH = "/DrivingCurve/Media/";
	public static final String APP_MEDIA_AUDIO_PATH = "/DrivingCurve/Media/Audio/";
	public static final String APP_MEDIA_IMAGES_PATH = "/DrivingCurve/Media/Images/";
	public static final String APP_MEDIA_VIDEO_PATH = "/DrivingCurve/Media/Video/";
	public static final String APP_LOG_PATH = "/DrivingCurve/log/";
	public static final String APP_TMP_PATH = "/DrivingCurve/tmp/";
	public static final String APP_HISTORY_PATH = "/DrivingCurve/History/";
	
	public static final String SYS_ALBUM_PATH = "/DCIM/";
	/**
	 * The concatenation yields ".nomedia", the file name Android's media scanner looks for to skip
	 * a directory.
	 */
	public static final String NO_MEDIA ="." + "nomedia";
	
	/**
	 * Seven directories, each parent listed before its children; APP_TMP_PATH is not among them.
	 */
	public static final String[] APP_PATHS = {
		APP_PATH,APP_MEDIA_PATH,APP_MEDIA_AUDIO_PATH,APP_MEDIA_IMAGES_PATH,APP_MEDIA_VIDEO_PATH,APP_LOG_PATH,APP_HISTORY_PATH
	};
	
	public static final int MIM_FLASH_MEMORY = 10;
	/**
	 * Not final, so it can be reassigned at runtime; it starts at -1.
	 */
	public static int MENU_WIDTH = -1;
	

	/**
	 * Integer result codes; success is 0, and the two failure codes sit far above any small count.
	 */
	public static final int API_SUCCESS = 0;
	public static final int API_ERROR = 999998;
	public static final int API_NO_NETWORK = 999999;
	/**
	 * YES is 0 and NO is 1, the reverse of the usual boolean-as-int reading, so compare against
	 * these names, never against literal 1 or 0.
	 */
	public static final int YES = 0;
	public static final int NO = 1;
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	public final static String SPACE = " ";
	public final static String COMMA = ",";
	public final static String NEGATIVE_ONE = "-1";
	public final static String ZERO = "0";
	public final static String ONE = "1";
	public final static String TWO = "2";
	public final static String THREE = "3";
	public final static String FOUR = "4";
	public final static String FIVE = "5";
	public final static String SIX = "6";
	public final static String SEVEN = "7";
	public static final String ADD = "+";
	public final static String EMPTY = "";
	public final static String SLASH = "/";
	public final static String LFT = "[";
	public final static String RGT = "]";
	public static final String LFT_RGT = "][";
	public final static String MINI_ZERO = "000";
	public static final String LFT_BIG_BRACKET = "{";
	public static final String RGT_BIG_BRACKET = "}";
	public static final String BIGGER_THAN = ">";
	public static final String SMALLER_THAN = "<";
	public static final String LFT_BRACKET = "(";
	public static final String RGT_BRACKET = ")";
	public final static String PUP_LINE = "|";
	public final static String COLON = ":";
	public static final String DOT = ".";
	public final static String UNDER_LINE = "_";
	public final static String DESH = "-"; 
	public final static String MOUSE = "@"; 
	public final static String SLASH_N = "\n"; 
	public static final String MONEY = "$";
	/**
	 * H's retrying get and post return this exact string instead of a response body when their
	 * network check fails.
	 */
	public static final String NO_NETWORK = "NO_NETWORK";
	public static final String AND = "&";
	
	public final static String EQUAL = "=";
	public final static String QUESTION = "?";
	public final static String SIXTY_FIVE = "65";
	public final static String FIFTY_MINI = "050";
	public final static String JIN = "#";
	/**
	 * These are written as regular expressions: a single backslash, an escaped closing
	 * parenthesis, and the non-digit class \D.
	 */
	public static final String TWO_ESCP = "\\";
	public static final String TWO_ESCP_END = "\\)";
	public final static String SLASH_D = "\\D";
	public final static String Y = "Y";
	public final static String N = "N";
	public final static String P = "P";

	/*****string*****/
	public static final String SENDD = "SEND ->";
	public static final String RECV = "RECV ->";
	public final static String ITEM_DESH = "item-";				
	/**
	 * Escaped because a bare "+" is a regex quantifier; this matches a literal plus sign.
	 */
	public static final String ESCAP_ADD = "\\+";
	/**
	 * SQL fragments for a union of literal rows, for example "select '" + a + "','" + b + "'" + "
	 * union all " + "select '" + c + "','" + d + "'".
	 */
	public static final String COM_COMMA_COM = "','";
	public static final String COM = "'";
	public static final String UNION_ALL = " union all ";
	public static final String SELECT_UNION = "select '";
	public static final String MINISECOND_UNIX_ZERO = "1000000000000";
	public static final String SPLIT = "@@@";
	
	/*****json parse*****/
	public static final String PARSER_ID = "id";
	public static final String PARSER_TEXT = "text";
	public static final String PARSER_ORDER = "order";
	public static final String PARSER_CONTENT = "content";
	
	/*****GCM*****/
	public static final String GCM_PROJECT_ID = "YOUR_GCM_PROJECT_ID";

	
	/***** url download info  *****/
	public static final String DOWNLOAD_URL = "download_url";
	public static final String DURATION = "duration";
	public static final String ITEM = "item";
	
	/*****Connecting & Read time out *****/
	public static final int CON_TIMEOUT = 10000;
	/**
	 * Both timeouts are in milliseconds: 10 s to connect and 16 s to read.
	 */
	public static final int READ_TIMEOUT = 16000;
	public static final int RETRY_COUNT = 3;
	/**
	 * 1000 * 60 * 30 = 1,800,000 ms, that is 30 minutes.
	 */
	public static final int RELOAD_TIME = 1000 * 60 * 30;
	
	public static final String PREVIEWFILE = "previewfile";
	

	/*****encoding*****/
	public static final String UTF8 = "utf-8";
	
	
	/*****Handler&Message*****/
	public static final String HANDLER_PUT_STRING_KEY = "msg";
	public static final String HANDLER_PUT_STRING_KEY2 = "msg2";
	public static final String HANDLER_PUT_STRING_KEY3 = "msg3";
	public static final String HANDLER_PUT_STRING_KEY4 = "msg4";
	public static final String HANDLER_PUT_STRING_KEY5 = "msg5";
	public static final String HANDLER_PUT_STRING_KEY6 = "msg6";
	public static final String HANDLER_PUT_STRING_KEY7 = "msg7";
	public static final String HANDLER_PUT_STRING_KEY8 = "msg8";
	public static final String HANDLER_PUT_STRING_KEY9 = "msg9";
	public static final String HANDLER_PUT_STRING_KEY10 = "msg10";

	/*****Date format*****/
	public static final String HHmm_ss_SSS = "MMdd-HH:mm ss,SSS";

	/**
	 * SimpleDateFormat patterns: MM is month and mm is minute, HH is 24-hour and hh is 12-hour
	 * with "a" for the AM/PM marker.
	 */
	public static final String yyyyMMdd = "yyyyMMdd";
	public static final String yyMMdd = "yy/MM/dd";
	public static final String yyyyMMddHHmm = "yyyy/MM/dd HH:mm";
	public static final String yyyyMMddHHmm2 = "yyyyMMddHHmm";
	public static final String yyyyMMddHHmmss = "yyyyMMddHHmmss";
	public static final String yyyyMMddHHmmssSSS = "yyyyMMddHHmmssSSS";
	public static final String HHmmssSSS = "HH:mm:ss.SSS";
	/**
	 * L stamps every line it writes to the log file with this pattern.
	 */
	public static final String MMddHHmm_ss_SSS = "MM/dd HH:mm ss,SSS";
	/**
	 * The leading slash and trailing dash let L turn a date straight into a log file name segment.
	 */
	public static final String yyyyMMdd_ = "/yyyyMMdd-";
	public static final String yyMMddhhmma = "yy/MM/dd hh:mm a";
	
	/*****Localize*****/
	public static final String SMALL_EN = "en";
	public static final String SMALL_ZH = "zh";
	public static final String SMALL_CN = "cn";
	
	
	/*****sdcard*****/
	@SuppressLint("SdCardPath")
	public static String DB_PATH = "/data/data/com.solrino.curve/";
	public static final String DATABASE_NAME = "DrivingCurve";
	/**
	 * The text of SQLite's disk I/O error message.
	 */
	public static final String DB_NO_SPAE = "error code 10: disk I/O error";
	public static final String SMALL_DCIM = "dcim";	
	public static final String DCIM = "DCIM";	
	public static final String LDPI = "ldpi";
	public static final String MDPI = "mdpi";
	public static final String HDPI = "hdpi";
	public static final String XHDPI = "xhdpi";
	public static final String XXHDPI = "xxhdpi";
	public static final String PNG_EXT = ".png";
	/**
	 * The leading space separates the unit from the number, e.g. "12" + MB gives "12 MB".
	 */
	public static final String MB = " MB";
	public static final String KB = " KB";
	public static final String KB_SLASH = " / ";
	public static final String NULL = "null";
	
	/**
	 * Left-justifies a value in a 20-character field and then appends " |": "abc" becomes "abc"
	 * plus 17 spaces plus " |".
	 */
	public static final String PER_DESH_TWENTY_SPACE_PUP_LINE="%-20s |";
	public static final String NO_SPAE="NO SPACE";
	/**
	 * The URL percent-encoding of a space.
	 */
	public static final String TWENTY_PER="%20";

}
