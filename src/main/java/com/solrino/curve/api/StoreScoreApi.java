package com.solrino.curve.api;

import android.os.Handler;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.entity.User;
import com.solrino.curve.global.D;
import com.solrino.curve.global.T;
import com.solrino.curve.global.L;
import com.solrino.curve.global.H;
import com.solrino.curve.receiver.DCReceiver;

import org.json.JSONObject;

/**
 * Posts a score record as a JSON body and broadcasts TYPE_CHANGE_SUCCESS or TYPE_CHANGE_ERROR.
 */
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
				res = H.post(D.c, url, param);
			} else {
				Thread.sleep(3000);
				res = testData;
			}
			// Success is any reply containing lowercase "true". Anything else, including the local
			// test reply, counts as an error.
			if(res.indexOf("true") != -1) {
				L.d("SUCCESS STORE");
				data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_CHANGE_SUCCESS;
				T.sendBroadcast(data);
			}
			else{
				L.d("SUCCESS ERROR");
				data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_CHANGE_ERROR;
				T.sendBroadcast(data);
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
			// API_NAME here is the full URL and is used as is, without the index.php prefix.
			API_NAME = "http://www.api-host.example/DC_web/record/stroreScore";
			this.requestCode = requestCode;
			this.handler = handler;
			reqId = T.getReqId();
			url = API_NAME;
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
