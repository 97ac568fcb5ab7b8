/* Stand-in for the Facebook Android SDK 3.x (sign-in service, not rebuilt here): the states a session passes through. */
package com.facebook;

public enum SessionState {
	CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED
}
