/*
 * Fetches the friend ranking for one user id and copies each entry into FriendRankTable. callApi
 * posts the id and, for a non-empty reply, parses it into the inherited response field. parse then
 * walks the "data" array, saves one row per entry and sends TYPE_FRIENDRANK. An empty or null
 * reply sends TYPE_FRIENDRANK directly with nothing saved, so the receiver gets the same type
 * either way.
 */
package com.solrino.curve.api;

import android.os.Handler;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.db.FriendRankTable;
import com.solrino.curve.entity.FriendRank;
import com.solrino.curve.global.D;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.global.H;
import com.solrino.curve.receiver.DCReceiver;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * totalRankFriend
 * [排行榜][好友排行]
 *
 */
		
public class FriendRankApi extends DCApi
{
	/**
	 * Four sample entries used only when IS_LOCAL_TEST is set; they differ only in id.
	 */
	String testData = "{\"data\": [\t\t\t\t"+							
							"{\"id\":\"100\",\"name\":\"AAAa\",\"imgLink\":\"null\",\"total\":\"2970\",\"nation\":\"tw\",\"worldRank\":\"100\"},\t\t\t\t"+
							"{\"id\":\"101\",\"name\":\"AAAa\",\"imgLink\":\"null\",\"total\":\"2970\",\"nation\":\"tw\",\"worldRank\":\"100\"},\t\t\t\t"+
							"{\"id\":\"102\",\"name\":\"AAAa\",\"imgLink\":\"null\",\"total\":\"2970\",\"nation\":\"tw\",\"worldRank\":\"100\"},\t\t\t\t"+
							"{\"id\":\"103\",\"name\":\"AAAa\",\"imgLink\":\"null\",\"total\":\"2970\",\"nation\":\"tw\",\"worldRank\":\"100\"}\t"+
						"]}";
	
	public FriendRankApi()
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

			if(!isServerError(response)){
				// Malformed JSON throws here and is caught; on a fresh instance response stays
				// null, so parse then saves and sends nothing.
				this.response = new JSONObject(response);
			}else{
				BroadCastData data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_FRIENDRANK;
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
		try
		{
			if(response != null){
				// A reply without a data key still sends TYPE_FRIENDRANK, with no rows saved.
				if(response.has(DATA)){
					JSONArray dataList = response.getJSONArray(DATA);
					L.d("筆數 "+ dataList.length()); 
					// A single FriendRank object is refilled on every pass and handed to save each
					// time.
					FriendRank friendrank = new FriendRank();	
					for(int i=0; i< dataList.length(); i++){
						JSONObject json = dataList.getJSONObject(i);
						// getString throws if any key is missing, which ends the loop; rows saved
						// before that point remain.
						String id = json.getString(ID);
						String name = json.getString(NAME);
						String imgLink = json.getString(IMGLINK);
						String total = json.getString(TOTAL);
						String nation = json.getString(NATION);
						String worldRank = json.getString(WORLDRANK);

						friendrank.drid			= id;
						// The worldRank key fills rank, and the id key fills drid.
						friendrank.rank			= worldRank;
						friendrank.name			= name;
						friendrank.imglink		= imgLink;              
						friendrank.totalscore	= total;
						// A nation of the literal text "null" is stored as "(null)"; any other
						// value passes through unchanged.
						friendrank.nation		= nation.equals("null") ? "(null)" : nation;		

						FriendRankTable.getInstance().save(friendrank);
					}
				}
				BroadCastData data = new BroadCastData();
				data.messageType	= DCReceiver.TYPE_FRIENDRANK;
				T.sendBroadcast(data);
			}
		}
		catch (Exception e)
		{
			L.e(e);
		}
	}

	@Override
	public void createParameter(int requestCode, Handler handler, Object... data)
	{   
		try
		{
			API_NAME = "/ranking/totalRankFriend";
			this.requestCode = requestCode;
			this.handler = handler;
			reqId = T.getReqId();
			url = CMS_URL + API_NAME;
			// data[0] is the user id, sent as the only form pair, "id".
			nameValuePairs.add(new BasicNameValuePair("id", String.valueOf(data[0] )));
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
