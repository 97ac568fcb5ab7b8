/* Stand-in for the Facebook Android SDK 3.x (sign-in service, not rebuilt here): a refused sign-in. */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
