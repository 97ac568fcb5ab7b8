/*
 * Routes login broadcasts to the attached Login_Page: a user-data message triggers
 * callAddFBUserData, add-success moves on through goToStartPage, and add-error only calls
 * closeLoading.
 */
package com.solrino.curve.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.global.L;
import com.solrino.curve.ui.activity.Login_Page;

public class LoginReceiver extends DCReceiver {
	public Login_Page loginpage = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		/**
		 * 這裡是主執行緒 所以只要不是閒置狀態則要避免做其他的API動作
		 */
		try {
			Bundle bundle = intent.getExtras();
			BroadCastData bcd = bundle.getParcelable("msg");

			// Each case checks loginpage on its own, so messages that arrive before a page is
			// attached are dropped, not held.
			switch (bcd.messageType) {
			case TYPE_ADDFBUSERDATA:
				if (loginpage != null) {
					loginpage.callAddFBUserData();
				}
				break;
			case TYPE_ADDSUCCESS:
				if (loginpage != null) {
					loginpage.goToStartPage();
				}
				break;
			case TYPE_ADDERROR:
				if (loginpage != null) {
					loginpage.closeLoading();
				}
				break;
			}
		} catch (Exception e) {
			L.e(e);
		}
	}

}
