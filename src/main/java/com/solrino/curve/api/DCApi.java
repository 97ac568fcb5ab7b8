/*
 * Abstract base for the server request classes: it holds connection constants, JSON key names and
 * the per-request state that subclasses fill. In the subclasses shown, createParameter runs first
 * and sets url, handler, request code and parameters. callApi then makes the request and calls
 * parse, and release clears references afterwards. initParameter builds a flat JSONObject from
 * parallel name and value arrays; isServerError and urlDecode are small helpers for handling
 * replies.
 */
package com.solrino.curve.api;

import android.app.ProgressDialog;
import android.os.Handler;

import com.solrino.curve.global.L;
import com.solrino.curve.global.T;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public abstract class DCApi
{
	// ==============[Network Config]=======================================================================================//
    public static boolean		isSSH				= true;
    /**
     * The scheme prefix is chosen once at class load from isSSH's initial value; assigning isSSH
     * later does not change it.
     */
    static final String  		HTTP              	= isSSH ? "https://":"http://";
    public static final String  CMS_URL           	= "https://www.api-server.example/DC_web/index.php";
    public static final int     CON_TIMEOUT       	= 10000;
    public static final int     READ_TIMEOUT      	= 16000;
    /**
     * Seeds the retry field of each instance.
     */
    public static final int     RETRY_COUNT       	= 3;
    public static int			PER_PAGE_COUNT		= 20;
	
	//=============[APN]===========================================================================================
	public static final int		CAUSE_OK 			= 0;
	/**
	 * Codes meant for the cause field, where 0 means success.
	 */
	public static final int		CAUSE_NO_NETWORK 	= 998;
	public static final int		CAUSE_SERVER_ERROR 	= 999;

	//=============[Data Mapping parameter]==============================================================================================
	public static final String	CREDIT			  	= "credit";
	public static final String  NOWAWARD_LIST      	= "nowaward";
	public static final String  ID	          		= "id";
	public static final String  NAME	          	= "name";
	public static final String  BIGIMG	          	= "bigImg";
	public static final String  IMGLINK	          	= "imgLink";
	public static final String  WEEK	          	= "week";
	public static final String  RANKING	          	= "ranking";
	
	public static final String  TOTALUSER 	      	= "totalUser";
	public static final String  TOTALTRIP        	= "totalTrip";
	public static final String  TOTALDISTANCE 	  	= "totalDistance";
	public static final String  BADGEID            	= "badgeId";
	public static final String  TOTAL            	= "total";
	public static final String  WORLDRANK        	= "worldRank";
	public static final String  WORLDRANKING     	= "worldRanking";
	public static final String  USERIMG 			= "userImg";
	public static final String  NATION 				= "nation";
	public static final String  DATA 				= "data";
	public static final String  TOTALTIME 			= "totalTime";
	public static final String  BESTDRIVE 			= "bestDrive";
	public static final String  FARESTDRIVE 		= "farestDrive";
	public static final String  LONGGESTDRIVE 		= "longgestDrive";
	public static final String  FASTESTDRIVE 		= "fastestDrive";
	public static final String  TOTALSCORE 			= "totalScore";
	
	/** no network */
	public static final String NO_NETWORK = "NO_NETWORK";

	
	/**
	 * 是否有回傳錯誤
	 */
	public boolean isServerError(String http){
		return T.isNullOrEmpty(http);
	}
	
	/**
	 * ulr解碼
	 */
	public String urlDecode(String url){
		String result = null;
		try {
			// Decodes percent escapes under UTF-8 and turns '+' into a space; if the encoding were
			// unsupported, result would stay null.
			result = URLDecoder.decode(url,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	//***********************************[Test connect]*******************************************************/
	boolean IS_LOCAL_TEST 			= false;
	
	
	//*************************************************************************************************//
	// ==============[Api Data]=======================================================================================//
	public String returncode 			= null;             
	public long updateTime           	= 0L; 
	public Handler handler 				= null;
	public String url 					= null;
	/**
	 * Each subclass's callApi appends this to url. It defaults to empty, so url stays CMS_URL plus
	 * the endpoint path, e.g. "/mobileLogin/dupCheck".
	 */
	public String parameter				= "";
	/**
	 * Form pairs for requests that post name-value pairs. No shown code clears the list, so pairs
	 * accumulate if createParameter runs more than once on the same instance.
	 */
	public List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	
	/**
	 * [Parsing][Json Base][step1]:use to parse data into Json object
	 */
	public JSONObject response           = null;
	public int reqId 					= 0;
	public int retry					= RETRY_COUNT;
	public ProgressDialog progressDialog = null;
	public int cause 					= 0;
	/** api 流水號 */ 
	public int requestCode = 0;
	/** text 物件 */
	public String text = null;
	/** api name */
	public String API_NAME = null;
	
	int nowType = -1;

	/**
	 * 建立 json 參數
	 */
	public JSONObject initParameter(String[] names, Object[] values){
		JSONObject json = null;
		try {
			json = new JSONObject();
			// Names and values are paired by index, so values must be at least as long as names. A
			// String is stored as-is; any other value goes through toString into a long, so
			// Integer 5 becomes 5L while "5" stays a string.
			for(int i=0; i<names.length; i++){
				if(values[i] instanceof String){
					json.put(names[i], values[i]);
				}else{
					// A value that is not a whole number, such as Double 1.5, makes parseLong
					// throw; the catch then returns the partly filled object.
					json.put(names[i], Long.parseLong(values[i].toString()));
				}
			} // ends for
		} catch (Exception e) {
			L.e(e);
		}
		
		return json;
	}

	/**
	* This method needs to be overridden to implement business logic and to make the API Server call. 
	* @return Response from API Server Call
	*/
	public abstract JSONObject callApi();
	 
	/**
	* This method needs to be overridden to implement for parsing the object. 
	*/
	public abstract void parse();
	
	/**
	 * This method needs to be overridden to implement for initial the Api. 
	 */
	public abstract void createParameter(int requestCode, Handler handler, Object... data);

	/**
	 * This method needs to be overridden to clean Api Object memory
	 */
	public abstract void release();
	
}
