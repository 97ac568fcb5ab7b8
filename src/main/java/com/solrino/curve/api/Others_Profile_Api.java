package com.solrino.curve.api;

import android.os.Handler;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.db.ImageTable;
import com.solrino.curve.db.UpdateTimeTable;
import com.solrino.curve.entity.Image;
import com.solrino.curve.entity.Others_Profile;
import com.solrino.curve.global.D;
import com.solrino.curve.global.T;
import com.solrino.curve.global.L;
import com.solrino.curve.global.H;
import com.solrino.curve.receiver.DCReceiver;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Fetches another user's profile into the static Others_Profile fields, saves both photos and
 * broadcasts TYPE_OTHERSUSERPROFILE.
 */
public class Others_Profile_Api extends DCApi{

	String testData = "";
	public Others_Profile_Api() {

	}

	String drid = null;
	public JSONObject callApi() {
		try {
			url += parameter;
			String res;
			if (IS_LOCAL_TEST == false) {
				res = H.post(D.c, url,
						nameValuePairs);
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

		ImageTable imageTable = ImageTable.getInstance();
		try {
			if (response != null) {
				if (response.has("data")) {
					String myData = response.getString("data");

					JSONObject json = new JSONObject(myData);
					// Fields are written one by one. A missing key throws partway, leaving fields
					// from this reply mixed with older values, and no broadcast is sent.
					Others_Profile.totalScore = json.getString("totalScore");
					Others_Profile.worldRanking = json
							.getString("worldRanking");
					Others_Profile.totalUser = json.getString("totalUser");
					Others_Profile.userImg = json.getString("userImg");
					Others_Profile.bigImg = json.getString("bigImg");
					Others_Profile.nation = json.getString("nation");
					Others_Profile.credit = json.getString("credit");
					Others_Profile.totalTrip = json.getString("totalTrip");
					Others_Profile.totalDistance = json
							.getString("totalDistance");
					Others_Profile.totalTime = json.getString("totalTime");
					Others_Profile.bestDrive = json.getString("bestDrive");
					Others_Profile.farestDrive = json.getString("farestDrive");
					Others_Profile.longgestDrive = json
							.getString("longgestDrive");
					Others_Profile.fastestDrive = json
							.getString("fastestDrive");

					// Worked example: a totalScore of 6500 falls in level 4 (6000 to 9999). A
					// non-numeric score throws here, after the text fields are set but before the
					// level and images.
					int i = 1;
					// level i covers scores from i(i-1)/2*1000 up to i(i+1)/2*1000
					while (true) {
						if (((((i - 1 + 1) * (i - 1)) / 2 * 1000 <= Integer
								.parseInt(Others_Profile.totalScore)) & ((Integer
								.parseInt(Others_Profile.totalScore) < (((i + 1) * i) / 2 * 1000)))) == true) {
							Others_Profile.lv = String.valueOf(i);

							// Images are saved inside the matching branch, so they are written
							// once, and only after a level is found.
							Image image = new Image();
							image.imageType = ImageTable.TYPE_OTHERS;
							image.mode = UpdateTimeTable.MODE_USER;
							image.contentType = 1;
							image.contentId = "OthersPhoto";
							image.url = Others_Profile.userImg;
							image.absPath = imageTable.generateAbsPath(
									ImageTable.TYPE_USER, image.url);
							imageTable.save(image);

							Image image1 = new Image();
							image1.imageType = ImageTable.TYPE_OTHERS_BIG;
							image1.mode = UpdateTimeTable.MODE_USER;
							image1.contentType = 1;
							image1.contentId = "OthersPhotoBig";
							image1.url = Others_Profile.bigImg;
							image1.absPath = imageTable
									.generateAbsPath(ImageTable.TYPE_USER_BIG,
											image1.url);
							imageTable.save(image1);
							break;
						}
						i++;
					}

				}

				// Sent whenever a response exists, even without "data".
				BroadCastData data = new BroadCastData();
				data.messageType = DCReceiver.TYPE_OTHERSUSERPROFILE;
				T.sendBroadcast(data);
			}
		} catch (Exception e) {
			L.e(e);
		}
	}

	public void createParameter(int requestCode, Handler handler,
			Object... objects) {
		try {
			API_NAME = "/mobileSocial/userProfile";
			this.requestCode = requestCode;
			this.handler = handler;
			reqId = T.getReqId();
			url = "http://www.api-host.example/DC_web/index.php" + API_NAME;
			drid = String.valueOf(objects[0]);
			nameValuePairs.add(new BasicNameValuePair("id", String
					.valueOf(objects[0])));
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
