package com.solrino.curve.api;

import android.os.Handler;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.entity.User;
import com.solrino.curve.global.AppGlobals;
import com.solrino.curve.global.DrivingCurveUtils;
import com.solrino.curve.global.Logger;
import com.solrino.curve.util.HttpRequest;

import org.json.JSONObject;

public class StoreScoreApi extends DCApi{

	BroadCastData data = null;
	User userInfo = null;
	String testData =  "false";
	JSONObject param = null;
	public StoreScoreApi() {
	}
	public JSONObject callApi() {
		try {
			url += parameter;
			String res;
			if (IS_LOCAL_TEST == false) {
				res = HttpRequest.post(AppGlobals.appContext, url, param);
			} else {
				Thread.sleep(3000);
				res = testData;
			}
			if(res.indexOf("true") != -1) {
				Logger.logDebug("SUCCESS STORE");
				data = new BroadCastData();
				data.messageType = 4;
				DrivingCurveUtils.sendBroadcast(data);
			}
			else{
				Logger.logDebug("SUCCESS ERROR");
				data = new BroadCastData();
				data.messageType = 5;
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
			API_NAME = "http://www.api-host.example/DC_web/record/stroreScore";
			this.requestCode = requestCode;
			this.handler = handler;
			reqId = DrivingCurveUtils.getReqId();
			url = API_NAME;
			param = (JSONObject) objects[0];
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
