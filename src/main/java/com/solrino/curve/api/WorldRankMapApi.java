/*
 * Fetches ranking rows that carry a nation and total, without any form fields, and replaces
 * WorldRankMapTable with them. It writes an ImageTable entry for each row whose link is non-empty
 * and sends a TYPE_WORLDRANKMAP broadcast. createParameter sets url, callApi posts and then runs
 * parse, and release clears the shared fields.
 */
package com.solrino.curve.api;

import android.os.Handler;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.db.ImageTable;
import com.solrino.curve.db.WorldRankMapTable;
import com.solrino.curve.entity.Image;
import com.solrino.curve.entity.WorldRankMap;
import com.solrino.curve.global.D;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.global.H;
import com.solrino.curve.receiver.DCReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorldRankMapApi extends DCApi{
	
	/**
	 * Body used when IS_LOCAL_TEST is set, after a three-second sleep; rows hold id, name,
	 * imgLink, total and nation as strings.
	 */
	String testData = "{" +
						"\"data\": [" +	
						"{\"id\":\"100\",\"name\":\"AAAa\",\"imgLink\":\"null\",\"total\":\"2970\",\"nation\":\"tw\"}," +
						"{\"id\":\"101\",\"name\":\"AAAa\",\"imgLink\":\"null\",\"total\":\"2970\",\"nation\":\"tw\"}," +
						"{\"id\":\"102\",\"name\":\"AAAa\",\"imgLink\":\"null\",\"total\":\"2970\",\"nation\":\"tw\"}," +
						"{\"id\":\"103\",\"name\":\"AAAa\",\"imgLink\":\"null\",\"total\":\"2970\",\"nation\":\"tw\"}" +
						"]" +
						"}";

	@Override
	public JSONObject callApi() {
		String result = null;

		try {
			url += parameter;
			if(!IS_LOCAL_TEST) {
				result = H.post(D.c, url, new JSONObject());
			}else {
				Thread.sleep(3000);
				result = testData;
			}

			// When isServerError reports a failure, listeners get the broadcast without any table
			// change.
			if (!isServerError(result))
				response = new JSONObject(result);
			else{
				BroadCastData data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_WORLDRANKMAP;
				T.sendBroadcast(data);
			}

		} catch (Exception e) {
			L.e(e);
		}

		parse();

		return null;	
	}

	@Override
	public void parse() {
		ImageTable imageTable = ImageTable.getInstance();
		try{
			if (response != null) {
				if(response.has("data")){
					// Deletion happens only after data is confirmed present, so an answer without
					// it leaves the old rows.
					WorldRankMapTable.getInstance().delete();
					JSONArray dataList = response.getJSONArray("data");
					L.d("筆數 "+ dataList.length());
					WorldRankMap worldrankmap= new WorldRankMap();
					Image image = new Image();
					for (int i = 0; i < dataList.length(); i++) {
						JSONObject json = dataList.getJSONObject(i);
						String id = json.getString("id");
						String name = json.getString("name");
						String imgLink = json.getString("imgLink");
						String total = json.getString("total");
						String nation = json.getString("nation");
						worldrankmap.drid = id;
						worldrankmap.name = name;						
						// Unlike WorldRankListApi, link and nation are stored exactly as received,
						// with no null or (null) substitution.
						worldrankmap.imglink = imgLink;
						worldrankmap.totalscore = total;
						worldrankmap.nation = nation;
						WorldRankMapTable.getInstance().save(worldrankmap);
						// Only a null or empty link skips the Image row; otherwise sort is the
						// array index, so the first row gets 0.
						if(T.isNullOrEmpty(imgLink))
							imgLink = null;
						else{
							image.imageType = ImageTable.TYPE_LIST;
							image.mode = ImageTable.MODE_WORLDRANKMAP;
							image.contentType = 1;
							image.contentId = id;
							image.url = imgLink;
							image.absPath = imageTable.generateAbsPath(ImageTable.TYPE_LIST, image.url);
							image.sort = i;										
							imageTable.save(image);
						}
					}
				}
				// Sent even when data was absent.
				BroadCastData data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_WORLDRANKMAP;
				T.sendBroadcast(data);
			}
		} catch (Exception e) {
			L.e(e);
		}
	}

	@Override
	public void createParameter(int requestCode, Handler handler,
			Object... objects) {
		try {
			// Takes no objects; any passed arguments are ignored.
			API_NAME = "/ranking/NationTop";
			this.requestCode = requestCode;
			this.handler = handler;
			reqId = T.getReqId();  
			url = "http://www.ranking-server.example/web/index.php" + API_NAME;
		} catch (Exception e) {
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
