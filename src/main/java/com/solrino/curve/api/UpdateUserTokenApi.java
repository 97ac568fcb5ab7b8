package com.solrino.curve.api;

import android.os.Handler;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.entity.User;
import com.solrino.curve.global.D;
import com.solrino.curve.global.T;
import com.solrino.curve.global.L;
import com.solrino.curve.global.H;

import org.json.JSONObject;

/**
 * Sends the user token update as a JSON body. The reply is ignored and no broadcast is sent.
 */
public class UpdateUserTokenApi extends DCApi{

	BroadCastData data = null;
	User userInfo = null;
	String testData = "false";
	JSONObject param = null;
	public UpdateUserTokenApi() {
	}
	public JSONObject callApi() {
		try {
			url += parameter;
			if (IS_LOCAL_TEST == false) {
				H.post(D.c, url, param);
			} else {
				Thread.sleep(3000);
			}
			
		} catch (Exception e) {
			L.e(e);
		}
		parse();
		return null;
	}
	
	public void parse() {	
	
	}
	
	public void createParameter( int requestCode,Handler handler, Object ... objects) {
		try{
			API_NAME = "/mobileLogin/updateUserToken";
			this.requestCode = requestCode;
			this.handler = handler;
			reqId = T.getReqId();
			url = "http://www.api-host.example/DC_web/index.php" + API_NAME;
			// objects[0] must be a JSONObject. Otherwise the cast fails, is logged, and param
			// stays null.
			param = (JSONObject) objects[0];
		}
		catch(Exception e){
			L.e(e);
		}
	}
	
	public void release() {
		handler = null;
		url = null;
		parameter = null;
		response = null;
	}

}
