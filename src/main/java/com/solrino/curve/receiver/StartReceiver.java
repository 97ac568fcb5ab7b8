/*
 * Serves the start page on two codes. A user-profile message stores the "restore" status as "Y" in
 * the common database and re-runs the page's onResume; a weekly-rank message runs loadTable,
 * setData and setWeekly.
 */
package com.solrino.curve.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.global.L;
import com.solrino.curve.ui.activity.Start_Page;

public class StartReceiver extends DCReceiver{
	public Start_Page startpage = null;
	@Override
	public void onReceive(Context context, Intent intent) {
		/**
		 * 這裡是主執行緒 所以只要不是閒置狀態則要避免做其他的API動作
		 */
		try {
			Bundle bundle = intent.getExtras();
			BroadCastData bcd = bundle.getParcelable("msg");
			switch (bcd.messageType) {
			case TYPE_MYUSERPROFILE:
				// Written before the null check, so the status is stored even when no Start_Page
				// is attached.
				StatusProperty.setProperty(DCDB.getDbCommon(), "restore", "Y");
				if (startpage != null) {
					update();
				}
				break;
			case TYPE_WEEKLYRANK:
				if (startpage != null) {
					startpage.loadTable();
					startpage.setData();
					startpage.setWeekly();
				}
				break;
			}
		} catch (Exception e) {
			L.e(e);
		}
	}
	
	public void update() {
		startpage.onResume();
	}
}
