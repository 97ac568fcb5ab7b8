package com.solrino.curve.api;

import android.os.Handler;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.entity.User;
import com.solrino.curve.global.D;
import com.solrino.curve.global.T;
import com.solrino.curve.global.L;
import com.solrino.curve.global.H;
import com.solrino.curve.receiver.DCReceiver;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Uploads a score and broadcasts success or failure. parse does nothing.
 */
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
				res = H.post(D.c, url, nameValuePairs);
			} else {
				Thread.sleep(3000);
				res = testData;
			}
			// Success is any reply containing "TRUE", matched case-sensitively, so the local test
			// reply "FALSE" takes the error branch. A failed post or a null reply throws first, so
			// neither broadcast is sent.
			if(res.indexOf("TRUE") != -1) {
				data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_SUCCESS_UPLOAD_SCORE;
				T.sendBroadcast(data);
			}
			else{
				data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_ERROR_UPLOAD_SCORE;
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
			API_NAME = "/mobileSocial/newScore";
			this.requestCode = requestCode;
			this.handler = handler;
			reqId = T.getReqId();
			url = "http://www.api-host.example/DC_web/index.php" + API_NAME;
			// Arguments are expected in order: id, score, nation.
			nameValuePairs.add(new BasicNameValuePair("id", String.valueOf(objects[0])));
			nameValuePairs.add(new BasicNameValuePair("score", String.valueOf(objects[1])));
			nameValuePairs.add(new BasicNameValuePair("nation", String.valueOf(objects[2])));
			L.d("NewScore id = " + objects[0] + " score = "+objects[1] + " nation= " + objects[2]);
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
