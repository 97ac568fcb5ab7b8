/*
 * Registers a profile built from Facebook fields with the server and stores the returned drid
 * locally. createParameter must run first: it sets url to CMS_URL plus the endpoint path and fills
 * nameValuePairs from eight positional arguments. callApi then posts those pairs and picks one of
 * three BroadCastData message types. A null reply, or one containing "false", is an error;
 * otherwise the trimmed reply becomes the user's drid, and if a drid was already stored the score
 * record is rewritten with it too. parse is empty, so callApi always returns null.
 */
package com.solrino.curve.api;

import android.os.Handler;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.db.UserScoreTable;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.entity.User;
import com.solrino.curve.entity.UserScore;
import com.solrino.curve.global.D;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.global.H;
import com.solrino.curve.receiver.DCReceiver;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddFBUserDataApi extends DCApi
{
	/**
	 * Holds the message type passed to T.sendBroadcast; a new instance is created for each
	 * outcome.
	 */
	BroadCastData data = null;
	User userInfo = null;
	/**
	 * Canned reply used only when IS_LOCAL_TEST is set; because it contains "false", it takes the
	 * error branch.
	 */
	String testData = "false";
	
	public AddFBUserDataApi()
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
			
			// This is a substring test, so any reply holding "false" anywhere, such as "false\n",
			// counts as a failure.
			if(response == null || response.indexOf("false")!=-1){
				data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_ADDERROR;
				T.sendBroadcast(data); 
			}else{
				userInfo = UserTable.getInstance().getuserInfo();
				// An existing drid updates the score record and sends TYPE_MYUSERPROFILE; a first
				// registration sends TYPE_ADDSUCCESS instead.
				if(userInfo.drid != null){
					L.d(" Drid fix = "+ response.replace("\n","") ); 					
					// Newlines and spaces are stripped, so a reply of " 123 \n" is stored as
					// "123".
					userInfo.drid = response.toString().replace("\n","").replace(" ", "");
					UserTable.getInstance().save(userInfo);
					
					UserScore userScore = UserScoreTable.getInstance().getuserScoreInfo();
					userScore.drid = response.toString().replace("\n","").replace(" ", "");
					// The old score row is deleted before the modified copy is saved.
					UserScoreTable.getInstance().delete();
					UserScoreTable.getInstance().save(userScore);
					
					data = new BroadCastData();
					data.messageType = DCReceiver.TYPE_MYUSERPROFILE;
					T.sendBroadcast(data);
				}else{
					userInfo = UserTable.getInstance().getuserInfo();
					L.d(" Drid = "+ response.replace("\n","") ); 					
					userInfo.drid = response.toString().replace("\n","").replace(" ", "");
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
			API_NAME = "/mobileLogin/addFBUserData";
			this.requestCode = requestCode;
			this.handler = handler;
			reqId = T.getReqId();
			url = CMS_URL + API_NAME;

			
			// The positional contract is data[0..7] = email, fbId, gender, birthday, first name,
			// last name, nation, device token. Fewer than eight elements throws, the catch below
			// handles it, and any pairs already added remain.
			nameValuePairs.add(new BasicNameValuePair("email", String.valueOf(data[0] )));
			nameValuePairs.add(new BasicNameValuePair("fbId", String.valueOf(data[1] )));
			nameValuePairs.add(new BasicNameValuePair("gender", String.valueOf(data[2] )));
			nameValuePairs.add(new BasicNameValuePair("b_day", String.valueOf(data[3] )));
			nameValuePairs.add(new BasicNameValuePair("firstName", String.valueOf(data[4] )));
			nameValuePairs.add(new BasicNameValuePair("lastName", String.valueOf(data[5] )));
			nameValuePairs.add(new BasicNameValuePair("nation", String.valueOf(data[6] )));
			nameValuePairs.add(new BasicNameValuePair("deviceToken", String.valueOf(data[7] )));
			L.d("email = "+data[0] + " fbId ="+data[1] + " gender="+data[2] + " birthday ="+data[3] + " firstName ="+data[4] + " lastName ="+data[5] + " nation ="+data[6]+ " deviceToken ="+data[7]);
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
