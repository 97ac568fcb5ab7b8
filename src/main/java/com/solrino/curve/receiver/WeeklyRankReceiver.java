/*
 * On weekly-rank broadcasts, runs loadTable, setData and closeLoading on the attached Start_Page.
 * StartReceiver answers the same code but ends with setWeekly instead of closeLoading.
 */
package com.solrino.curve.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.global.L;
import com.solrino.curve.ui.activity.Start_Page;

public class WeeklyRankReceiver  extends DCReceiver{
	/**
	 * Null until set from outside; while null, matching broadcasts are ignored.
	 */
	public Start_Page startpage = null;
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			BroadCastData bcd = bundle.getParcelable("msg");
			switch (bcd.messageType) {
			case TYPE_WEEKLYRANK:
				if (startpage != null) {
					update();
				}
				break;
			}
		} catch (Exception e) {
			L.e(e);
		}
	}
	
	public void update() {
		startpage.loadTable();
		startpage.setData();
		startpage.closeLoading();
	}	
}
