/* Stand-in for the Facebook Android SDK 3.x (sign-in service, not rebuilt here): the share dialog callbacks. */
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog {
	public static class PendingCall {
	}

	public interface Callback {
		void onError(PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(PendingCall pendingCall, Bundle data);
	}
}
