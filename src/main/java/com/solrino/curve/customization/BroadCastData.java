/*
 * Carries one broadcast message as a Parcelable. writeToParcel flattens messageType, key and key2,
 * and CREATOR rebuilds an instance through the private constructor, which reads them back in the
 * same order.
 */
package com.solrino.curve.customization;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * message carried by the com.solrino.curve.ntreceiver broadcasts
 */
public class BroadCastData implements Parcelable {
	/**
	 * Stays -1, with null keys, when the sender sets no values.
	 */
	public int messageType = -1;
	public String key = null;
	public String key2 = null;

	public BroadCastData() {
	}

	private BroadCastData(Parcel in) {
		// The reads must follow writeToParcel's int, string, string order, or each field would
		// take another field's bytes.
		messageType = in.readInt();
		key = in.readString();
		key2 = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(messageType);
		out.writeString(key);
		out.writeString(key2);
	}

	public static final Parcelable.Creator<BroadCastData> CREATOR = new Parcelable.Creator<BroadCastData>() {
		public BroadCastData createFromParcel(Parcel in) {
			return new BroadCastData(in);
		}

		public BroadCastData[] newArray(int size) {
			return new BroadCastData[size];
		}
	};
}
