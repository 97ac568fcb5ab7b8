package com.solrino.curve.api;

import android.os.Handler;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.entity.User;
import com.solrino.curve.global.AppGlobals;
import com.solrino.curve.global.DrivingCurveUtils;
import com.solrino.curve.global.Logger;
import com.solrino.curve.util.HttpRequest;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NewScoreApi extends DCApi{

	BroadCastData data = null;
	User userInfo = null;
	String testData = "FALSE";
	public NewScoreApi() {
	}
	public JSONObject callApi() {
		try {
			url += parameter;
			String res;
			if (IS_LOCAL_TEST == false) {
				res = HttpRequest.post(AppGlobals.appContext, url, nameValuePairs);
			} else {
				Thread.sleep(3000);
				res = testData;
			}
			if(res.indexOf("TRUE") != -1) {
				data = new BroadCastData();
				data.messageType = 7;
				DrivingCurveUtils.sendBroadcast(data);
			}
			else{
				data = new BroadCastData();
				data.messageType = 8;
				DrivingCurveUtils.sendBroadcast(data);
			}
			
		} catch (Exception e) {
			Logger.logError(e);
		}
		parse();
		return null;
	}
	
	public void parse() {	
	}
	
	public void createParameter( int requestCode,Handler handler, Object ... objects) {
		try{
			API_NAME = "/mobileSocial/newScore";
			this.requestCode = requestCode;
			this.handler = handler;
			reqId = DrivingCurveUtils.getReqId();
			url = "http://www.api-host.example/DC_web/index.php" + API_NAME;
			nameValuePairs.add(new BasicNameValuePair("id", String.valueOf(objects[0])));
			nameValuePairs.add(new BasicNameValuePair("score", String.valueOf(objects[1])));
			nameValuePairs.add(new BasicNameValuePair("nation", String.valueOf(objects[2])));
			Logger.logDebug("NewScore id = " + objects[0] + " score = "+objects[1] + " nation= " + objects[2]);
		}
		catch(Exception e){
			Logger.logError(e);
		}
	}
	
	public void release() {
		handler = null;
		url = null;
		parameter = null;
		response = null;
	}

}
