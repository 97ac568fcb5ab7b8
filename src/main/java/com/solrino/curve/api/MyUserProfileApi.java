package com.solrino.curve.api;

import android.os.Handler;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.db.ImageTable;
import com.solrino.curve.db.UpdateTimeTable;
import com.solrino.curve.db.UserScoreTable;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.entity.Image;
import com.solrino.curve.entity.User;
import com.solrino.curve.entity.UserScore;
import com.solrino.curve.global.D;
import com.solrino.curve.global.T;
import com.solrino.curve.global.L;
import com.solrino.curve.receiver.DCReceiver;
import com.solrino.curve.service.DrivingCurveService;
import com.solrino.curve.util.Country;
import com.solrino.curve.global.H;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Fetches the user's own profile, merges it into the stored score and user rows, and broadcasts
 * TYPE_MYUSERPROFILE.
 */
public class MyUserProfileApi extends DCApi{

	String testData = "";
	public MyUserProfileApi() {
	}

	String drid = null;
	public JSONObject callApi(){
		try {
			url += parameter;
			String res;
			// Local test mode waits three seconds and uses testData in place of a server reply.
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
		// parse runs even after a failed request. With response still null it saves nothing and
		// sends no broadcast.
		parse();	
		return null;		
	}
	
	public void parse() {	
		ImageTable imageTable = ImageTable.getInstance();
		try {
			if(response != null) {
				if (response.has("data")) {
					String myData = response.getString("data");
					UserScore userscore =  UserScoreTable.getInstance().getuserScoreInfo();
					if(userscore == null){
						userscore = new UserScore();
					}
					User user = UserTable.getInstance().getuserInfo();
					if (user == null) {
						user = new User();
					}
					
					JSONObject json = new JSONObject(myData);	
					String totalScore = json.getString("totalScore");
					String worldRanking = json.getString("worldRanking");
					String totalUser = json.getString("totalUser");
					String userImg = json.getString("userImg");
					String bigImg = json.getString("bigImg");
					String nation = json.getString("nation");
					String credit = json.getString("credit");
					String totalTrip = json.getString("totalTrip");
					String totalDistance = json.getString("totalDistance");
					String totalTime = json.getString("totalTime");
					// These values are unused, but getString throws when a key is absent, so a
					// reply missing any of them aborts parse before anything is saved.
					json.getString("bestDrive");
					json.getString("farestDrive");
					json.getString("longgestDrive");
					json.getString("fastestDrive");		
					
					L.d("user.drid =" + user.drid);
					
					// The score record is always saved under id 1.
					userscore.id = 1;
					userscore.drid = String.valueOf(user.drid);
					
					// if totalScore <= myscore, insert newScoreResident
					if(userscore.totalscore != null && Integer.parseInt(userscore.totalscore) >= Integer.parseInt(totalScore))
					{
						// Queued as "time,drid,difference,country". With 5000 stored and 4200 from
						// the server, the difference is 800.
						DrivingCurveService.queueNewScoreResident(System.currentTimeMillis() + "," + user.drid + "," + String.valueOf(Math.abs(Integer.parseInt(userscore.totalscore) - Integer.parseInt(totalScore))) + "," + user.country);
						DrivingCurveService.queueWeeklyRankResident(System.currentTimeMillis());
						L.d("Score =" + String.valueOf(Math.abs(Integer.parseInt(userscore.totalscore) - Integer.parseInt(totalScore))));							
						
					}else{
						userscore.totalscore = totalScore;
					}			
					int i = 1;
					// level i covers scores from i(i-1)/2*1000 up to i(i+1)/2*1000
					for(;;){
						// Worked example: a totalScore of 2500 fails level 1 (0 to 999) and
						// matches level 2 (1000 to 2999).
						if(((((i-1 + 1)*(i-1))/2*1000 <= Integer.parseInt(totalScore) ) & ((Integer.parseInt(totalScore) < (((i +1)*i)/2*1000))))== true){	
							userscore.level = String.valueOf(i);								
							break;
						}
						i ++;	
					}
					userscore.credit = credit;
					// Time, trip and distance keep the larger of the stored and server values, so
					// they never go down here.
					if(userscore.totaltime == null || Integer.parseInt(userscore.totaltime) <= Integer.parseInt(totalTime)){
						userscore.totaltime = totalTime;						
					}
					if(userscore.totaltrip == null || Integer.parseInt(userscore.totaltrip) <= Integer.parseInt(totalTrip)){
						userscore.totaltrip = totalTrip;			
					}
					if(userscore.totaldistance == null || Double.parseDouble(userscore.totaldistance) <= Double.parseDouble(totalDistance)){
						userscore.totaldistance = totalDistance;				
					}
					userscore.worldrank = worldRanking;
					userscore.totalrank = totalUser;
					
					UserScoreTable.getInstance().save(userscore);

					user.country = Country.countryShortChange(nation);
					if (!T.isNullOrEmpty(userImg)) {
						user.userphotourl = userImg;
						Image image = new Image();
						image.imageType = ImageTable.TYPE_USER;
						image.mode = UpdateTimeTable.MODE_USER;
						image.contentType = 1;
						image.contentId = "UserPhoto";
						image.url = userImg;
						image.absPath = imageTable.generateAbsPath(image.imageType, image.url);
						imageTable.save(image);
					}
					
					if (!T.isNullOrEmpty(bigImg)) {
						user.userbigphotourl = bigImg;
						Image image = new Image();
						image.imageType = ImageTable.TYPE_USER_BIG;
						image.mode = UpdateTimeTable.MODE_USER;
						image.contentType = 1;
						image.contentId = "UserPhotoBig";
						image.url = bigImg;
						image.absPath = imageTable.generateAbsPath(image.imageType, image.url);
						imageTable.save(image);
					}
					UserTable.getInstance().save(user);
				}
				// Sent whenever a response exists, even without "data". An exception earlier in
				// parse skips it.
				BroadCastData data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_MYUSERPROFILE;
				T.sendBroadcast(data);
			}
		} catch (Exception e) {
			L.e(e);
		}
	}
	
	public void createParameter(int requestCode, Handler handler, Object ... objects) {
		try{
			API_NAME = "/mobileSocial/userProfile";
			this.requestCode = requestCode;
			this.handler = handler;
			reqId = T.getReqId();
			url = "http://www.api-host.example/DC_web/index.php" + API_NAME;
			// objects[0] is the user id. With no arguments the exception is logged and no id pair
			// is added.
			drid = String.valueOf(objects[0]);
			nameValuePairs.add(new BasicNameValuePair("id", String.valueOf(objects[0])));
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
