/*
 * Passes version broadcasts to the attached DCActivity as onAppForceUpgrade with the message's key
 * and key2; nothing runs while activity is null.
 */
package com.solrino.curve.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrino.curve.customization.BroadCastData;
import com.solrino.curve.dcinterface.DCActivity;
import com.solrino.curve.global.L;

public class BaseReceiver extends DCReceiver {
	public DCActivity activity = null;
	@Override
	public void onReceive(Context context, Intent intent) {
		  
		try {
			// An intent with no extras or no "msg" parcel raises a NullPointerException, which the
			// catch logs, so the broadcast is dropped.
			Bundle bundle = intent.getExtras();
			BroadCastData bcd = bundle.getParcelable("msg");
			if (activity != null) {
				switch (bcd.messageType) {
				case TYPE_VERSION:
					activity.onAppForceUpgrade(bcd.key, bcd.key2);
					break;
				}
			}
		} catch (Exception e) {
			L.e(e);
		}
	}
}
