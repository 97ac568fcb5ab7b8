package com.solrino.curve.api;

import android.os.Handler;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.db.BadgeTable;
import com.solrino.curve.entity.Badge;
import com.solrino.curve.entity.Others_Badge;
import com.solrino.curve.global.D;
import com.solrino.curve.global.T;
import com.solrino.curve.global.L;
import com.solrino.curve.receiver.DCReceiver;
import com.solrino.curve.ui.activity.Others_Profile_Page;
import com.solrino.curve.global.H;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads another user's badges into the shared Others_Profile_Page.others_badges list and
 * broadcasts TYPE_OTHERSBADGE.
 */
public class Others_Badge_Api extends DCApi{
	
	String testData;
	public Others_Badge_Api() {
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

			if (!isServerError(res)) {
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
					// The shared list is replaced, not appended to, each time a reply carries
					// "data". A reply without "data" leaves the old list in place.
					Others_Profile_Page.others_badges = new ArrayList<Others_Badge>();
					for (int i = 0; i < dataList.length(); i++) {
						JSONObject json = dataList.getJSONObject(i);
						Others_Badge tmp = new Others_Badge();	
						ArrayList<Badge> badgeList = BadgeTable.getInstance().getAllBadge();
						// The date is unused, but getString throws if it is missing, which ends
						// the whole parse and skips the broadcast.
						json.getString("date");
						String badgeId = json.getString("badgeId");
						for(int j=0;j<badgeList.size();j++){	
							// The server badgeId must equal this key, built from the table row's
							// type, subtype, condition1 and condition2.
							String badgeDBId = badgeList.get(j).type + badgeList.get(j).subtype+badgeList.get(j).condition1+badgeList.get(j).condition2;
							if(badgeId.equals(badgeDBId)){
								boolean isInsert=true;
								// A table badge id already in the list is not added again, so
								// duplicate server entries appear once.
								for(Others_Badge tmp_badge:Others_Profile_Page.others_badges)
								{
									if((badgeList.get(j).id == tmp_badge.id))
									{
										isInsert = false;
										break;
									}
								}
								if(isInsert)
								{
									tmp.id = badgeList.get(j).id;
									tmp.type = badgeList.get(j).type;
									tmp.subtype = badgeList.get(j).subtype;
									tmp.condition1 = badgeList.get(j).condition1;
									tmp.condition2 = badgeList.get(j).condition2;
									Others_Profile_Page.others_badges.add(tmp);	
								}						
							}	
						}
					}
				}			
				BroadCastData data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_OTHERSBADGE;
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
