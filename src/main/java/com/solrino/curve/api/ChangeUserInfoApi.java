/*
 * Sends a caller-built JSONObject of profile changes to the server and reports the outcome.
 * createParameter stores data[0] as param and sets url; callApi then posts param. It sends
 * TYPE_CHANGE_SUCCESS when the reply contains "true" and TYPE_CHANGE_ERROR otherwise.
 */
package com.solrino.curve.api;

import android.os.Handler;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.entity.User;
import com.solrino.curve.global.D;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.global.H;
import com.solrino.curve.receiver.DCReceiver;

import org.json.JSONObject;

public class ChangeUserInfoApi extends DCApi
{
	BroadCastData data = null;
	User userInfo = null;
	String testData = "false";
	/**
	 * The request body. Only createParameter sets it, by casting data[0]; a non-JSONObject
	 * argument throws, the catch handles it, and param stays null.
	 */
	JSONObject param = null;
	
	public ChangeUserInfoApi()
	{
		
	}
	
	@Override
	public JSONObject callApi()
	{
		try
		{			
			url += parameter;
			String response;
			
			if(IS_LOCAL_TEST == false)
			{
				response = H.post(D.c, url, param);
			}
			else
			{
				Thread.sleep(3000);
				response = testData;
			}

			// A null reply throws here and goes to the catch, so neither message type is sent.
			if(response.indexOf("true")!=-1){
				data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_CHANGE_SUCCESS;
				T.sendBroadcast(data); 				
			}else{
				data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_CHANGE_ERROR;
				T.sendBroadcast(data); 			
			}
		}
		catch (Exception e)
		{
			L.e(e);
		}
		parse();
		return null;
	}

	@Override
	public void parse()
	{
	
	}

	@Override
	public void createParameter(int requestCode, Handler handler, Object... data)
	{   
		try
		{
			API_NAME = "/mobileSocial/changeUserInfo";
			this.requestCode = requestCode;
			this.handler = handler;
			reqId = T.getReqId();
			url = CMS_URL + API_NAME;

			param = (JSONObject) data[0];	
		}
		catch (Exception e)
		{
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
