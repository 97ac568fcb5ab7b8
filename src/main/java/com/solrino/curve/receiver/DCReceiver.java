/*
 * Abstract base for the app's broadcast receivers. It holds shared string keys and the integer
 * message-type codes that each subclass switches on by comparing them with
 * BroadCastData.messageType.
 */
package com.solrino.curve.receiver;

import android.content.BroadcastReceiver;

public abstract class DCReceiver extends BroadcastReceiver {
	public static final String NAME_FILTER = "com.solrino.curve.ntreceiver";
	public static final String MSG_TYPE = "MessageType";
	public static final String HANDLER_PUT_STRING_KEY = "HANDLER_PUT_STRING_KEY";

	/**
	 * Codes 0 to 17 run consecutively and 99 stands apart. All are distinct compile-time
	 * constants, so subclasses can use them as case labels, and the rank receivers also store them
	 * in Rank_Page.WhichAPI.
	 */
	public static final int TYPE_VERSION = 0;
	public static final int TYPE_ADDFBUSERDATA = 1;
	public static final int TYPE_ADDSUCCESS = 2;
	public static final int TYPE_ADDERROR = 3;
	public static final int TYPE_CHANGE_SUCCESS = 4;
	public static final int TYPE_CHANGE_ERROR = 5;
	public static final int TYPE_WEEKLYRANK = 6;
	public static final int TYPE_SUCCESS_UPLOAD_SCORE = 7;
	public static final int TYPE_ERROR_UPLOAD_SCORE = 8;
	public static final int TYPE_SUCCESS_UPLOAD_DONETRIP = 9;
	public static final int TYPE_ERROR_UPLOAD_DONETRIP = 10;
	public static final int TYPE_MYUSERPROFILE = 11;
	public static final int TYPE_USERBADGEINFO = 12;
	public static final int TYPE_FRIENDRANK = 13;
	public static final int TYPE_WORLDRANKLIST = 14;
	public static final int TYPE_WORLDRANKMAP = 15;
	public static final int TYPE_OTHERSUSERPROFILE = 16;
	public static final int TYPE_OTHERSBADGE = 17;
	public static final int TYPE_NO_MORE_DATA = 99;
}
