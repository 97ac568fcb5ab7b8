/* Stand-in for the Facebook Android SDK 3.x (sign-in service, not rebuilt here): a sign-in the user did not finish. */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
