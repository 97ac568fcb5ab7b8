/*
 * Reports a badge award for a user id by POST without reading the response body; parse does
 * nothing.
 */
package com.solrino.curve.api;

import android.os.Handler;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.global.D;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.global.H;
import com.solrino.curve.receiver.DCReceiver;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WinBadgeApi extends DCApi{
	
	String testData = "false";
	/**
	 * Keeps the most recently sent broadcast payload; nothing else here reads it.
	 */
	BroadCastData data = null;

	@Override
	public JSONObject callApi() {
		String result = null;
		try {
			url += parameter;
			if(!IS_LOCAL_TEST) {
				result = H.post(D.c, url, nameValuePairs);
			}else {
				Thread.sleep(3000);
				result = testData;
			}
			// Any non-null result, including the local value false, sends a TYPE_ADDERROR
			// broadcast.
			if (result != null){
				data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_ADDERROR;
				T.sendBroadcast(data);
			}
		} catch (Exception e) {
			L.e(e);
		}

		parse();

		return null;
	}

	@Override
	public void parse() {

	}

	@Override
	public void createParameter(int requestCode, Handler handler,
			Object... objects) {
		try {
			API_NAME = "/ranking/winBadge";
			this.requestCode = requestCode;
			this.handler = handler;
			reqId = T.getReqId();  
			url = "http://www.ranking-server.example/web/index.php" + API_NAME;

			nameValuePairs.add(new BasicNameValuePair("id", String.valueOf(objects[0])));
			// Needs two arguments; if only one is given, the id pair is added before the exception
			// on objects[1] is caught and logged.
			nameValuePairs.add(new BasicNameValuePair("badgeId", String.valueOf(objects[1])));
			L.d("id = "+ objects[0] + " badgeid ="+ objects[1]);
		} catch (Exception e) {
			L.e(e);
		}		
	}

	@Override
	public void release() {
		handler = null;
		url = null;
		parameter = null;
		response = null;

	}
}
