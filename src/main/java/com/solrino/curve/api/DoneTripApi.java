/*
 * Uploads the totals of a finished trip for one user and reports the result. createParameter maps
 * nine positional arguments to form pairs, and callApi posts them. It sends
 * TYPE_SUCCESS_UPLOAD_DONETRIP when the reply contains an uppercase "TRUE" and
 * TYPE_ERROR_UPLOAD_DONETRIP otherwise, including when the request throws before the check. parse
 * is empty and callApi returns null.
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DoneTripApi extends DCApi
{
	BroadCastData data = null;
	User userInfo = null;
	/**
	 * Uppercase to match the case-sensitive "TRUE" check in callApi; this canned value takes the
	 * error branch.
	 */
	String testData = "FALSE";
	JSONObject param = null;
	
	public DoneTripApi()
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
			
			// indexOf is case-sensitive, so a reply of lowercase "true" takes the error branch
			// here, unlike the lowercase check in ChangeUserInfoApi.
			if(response.indexOf("TRUE")!=-1){
				data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_SUCCESS_UPLOAD_DONETRIP;
				T.sendBroadcast(data); 				
			}else{
				data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_ERROR_UPLOAD_DONETRIP;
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
			API_NAME = "/mobileSocial/doneTrip";
			this.requestCode = requestCode;
			this.handler = handler;
			reqId = T.getReqId();
			url = CMS_URL + API_NAME;

			// The order is fixed: id, total trips, total distance, credit, total time, then best,
			// farthest, longest and fastest drive. The names match the DCApi key constants but are
			// written as literals.
			nameValuePairs.add(new BasicNameValuePair("id", String.valueOf(data[0])));
			nameValuePairs.add(new BasicNameValuePair("totalTrip", String.valueOf(data[1])));
			nameValuePairs.add(new BasicNameValuePair("totalDistance", String.valueOf(data[2])));
			nameValuePairs.add(new BasicNameValuePair("credit", String.valueOf(data[3])));
			nameValuePairs.add(new BasicNameValuePair("totalTime", String.valueOf(data[4])));
			nameValuePairs.add(new BasicNameValuePair("bestDrive", String.valueOf(data[5])));		
			nameValuePairs.add(new BasicNameValuePair("farestDrive", String.valueOf(data[6])));		
			nameValuePairs.add(new BasicNameValuePair("longgestDrive", String.valueOf(data[7])));		
			nameValuePairs.add(new BasicNameValuePair("fastestDrive", String.valueOf(data[8])));
			
			L.d(data[0]+","+data[1]+ ","+ data[2] +","+data[3] +","+ data[4] +","+ data[5]+","+data[6]+","+data[7]+","+data[8]);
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
