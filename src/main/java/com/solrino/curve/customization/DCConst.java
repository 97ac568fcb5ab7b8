package com.solrino.curve.customization;

/** 
 * 一些常量
 */
public class DCConst {

	/** 空字串 */
	public static final String EMPTY = "";
	/** 空白 */
	public static final String SPACE = " ";
	/** 破折号 */
	public static final String DESH = "-";
	/** UTF-8 編碼 */
	public static final String UTF8 = "utf-8";
	/** 換行 */
	public static final String SLASH_N = "\n";
	/** 錢 */
	public static final String MONEY = "$";
	/** 左中 */
	public static final String LFT = "[";
	/** 右中 */
	public static final String RGT = "]";
	/** 左右中 */
	public static final String LFT_RGT = "][";
	/** 等於 */
	public static final String EQUAL = "=";
	/** 和 */
	public static final String AND = "&";
	/** 同意 */
	public static final String YES = "YES";
	/** 不同意 */
	public static final String NO = "NO";
	/** 正確 */
	public static final String OK = "ok";
	/** 逗號 */
	public static final String COMMA = ",";
	/** 日期路徑格式 */
	public static final String yyyyMMdd_ = "/yyyyMMdd-";
	/** 日期時間格式 */
	public static final String HHmm_ss_SSS = "MMdd-HH:mm ss,SSS";
	/** 日期時間格式 */
	public static final String MMddHHmm_ss_SSS = "MM/dd HH:mm:ss SSS";
	/** 日誌檔名 */
	public static final String LogFileName = "DrivingCurveLog.txt";
	

}
