package com.solrino.curve.api;

import android.os.Handler;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.db.BadgeTable;
import com.solrino.curve.entity.Badge;
import com.solrino.curve.global.D;
import com.solrino.curve.global.T;
import com.solrino.curve.global.L;
import com.solrino.curve.global.H;
import com.solrino.curve.receiver.DCReceiver;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Marks the user's earned badges as finished in BadgeTable and broadcasts TYPE_USERBADGEINFO.
 */
public class UserBadgeInfoApi extends DCApi{
	
	String testData;
	public UserBadgeInfoApi() {
		testData = "";	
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

			// An empty reply is skipped without building a JSON object, so response is not set
			// from it.
			if (!T.isNullOrEmpty(res) && !isServerError(res)) {
				response = new JSONObject(res);
			}
		} catch (Exception e) {
			L.e(e);
		}

		parse();

		return null;
	}

	public void parse() {
		try {
			if (response != null) {
				if (response.has("data")) {
					JSONArray dataList = response.getJSONArray("data");	
					L.d("筆數 "+dataList.length());
					for (int i = 0; i < dataList.length(); i++) {
						JSONObject json = dataList.getJSONObject(i);	
						String badgeId = json.getString("badgeId");
						String date = json.getString("date");
						L.d(" badgeId = " + badgeId +" date = "+date);
						ArrayList<Badge> badgeList = BadgeTable.getInstance().getAllBadge();
						for(int j=0;j<badgeList.size();j++){	
							String badgeDBId = badgeList.get(j).type + badgeList.get(j).subtype+badgeList.get(j).condition1+badgeList.get(j).condition2;	
							L.d("badgeDBId = " + badgeDBId );
							// The server badgeId must equal the key built from type, subtype,
							// condition1 and condition2. Every matching row is set finished "1"
							// with the server date and updated.
							if(badgeId.equals(badgeDBId)){							
								badgeList.get(j).finished = "1";
								badgeList.get(j).finishdate = date;
								BadgeTable.getInstance().update(badgeList.get(j));
							}
						}

					}
				}			
				// Sent whenever a response exists, even without "data". A missing key in any entry
				// throws and skips it.
				BroadCastData data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_USERBADGEINFO;
				T.sendBroadcast(data);
			}
		} catch (Exception e) {
			L.e(e);
		}
	}
	
	public void createParameter(int requestCode, Handler handler,
			Object... objects) {

		try {
			API_NAME = "/ranking/userBadgeInfo";
			this.requestCode = requestCode;
			this.handler = handler;
			reqId = T.getReqId();

			url = "http://www.api-host.example/DC_web/index.php" + API_NAME;
			L.d("User drid = "+objects[0]);
			nameValuePairs.add(new BasicNameValuePair("id", String.valueOf(objects[0])));

		} catch (Exception e) {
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
