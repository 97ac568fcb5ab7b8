/*
 * Checks an email with the server and routes the app on the result. A reply containing "false",
 * "invalid email!" or "email already exist!" sends TYPE_ADDFBUSERDATA. Any other reply is treated
 * as a drid: it is saved in a new User with id 1, and TYPE_ADDSUCCESS is sent. createParameter
 * must run first to set url and the two form pairs.
 */
package com.solrino.curve.api;

import android.os.Handler;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.entity.User;
import com.solrino.curve.global.D;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.global.H;
import com.solrino.curve.receiver.DCReceiver;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DupCheckApi extends DCApi
{
	BroadCastData data = null;
	User userInfo = null;
	String testData = "false";
	
	public DupCheckApi()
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
				response = H.post(D.c, url, nameValuePairs);
			}
			else
			{
				Thread.sleep(3000);
				response = testData;
			}
			
			// Newlines are removed before matching, so a keyword split across a line break is
			// still found.
			if(response.replace("\n","").indexOf("false")!=-1){
				data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_ADDFBUSERDATA;
				T.sendBroadcast(data); 
			}else{
				// Both known error texts are handled the same way as "false", so the receiver
				// cannot tell them apart by message type.
				if(response.replace("\n","").indexOf("invalid email!")!=-1 || response.replace("\n","").indexOf("email already exist!")!=-1)
				{
					data = new BroadCastData();
					data.messageType = DCReceiver.TYPE_ADDFBUSERDATA;
					T.sendBroadcast(data);
				}else{
					userInfo = new User();
					// The record is always written with id 1, whatever the server returns; only
					// drid comes from the reply.
					userInfo.id = 1;
					userInfo.drid = response.replace("\n","").replace(" ", "");	
					UserTable.getInstance().save(userInfo);
					
					data = new BroadCastData();
					data.messageType = DCReceiver.TYPE_ADDSUCCESS;
					T.sendBroadcast(data); 
				}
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
			API_NAME = "/mobileLogin/dupCheck";
			this.requestCode = requestCode;
			this.handler = handler;
			reqId = T.getReqId();
			url = CMS_URL + API_NAME;
			
			// data[0] is the email and data[1] the tag; String.valueOf turns a null argument into
			// "null".
			nameValuePairs.add(new BasicNameValuePair("email", String.valueOf(data[0] )));
			nameValuePairs.add(new BasicNameValuePair("tag", String.valueOf(data[1] )));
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
