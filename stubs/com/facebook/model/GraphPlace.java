/* Stand-in for the Facebook Android SDK 3.x (sign-in service, not rebuilt here): a Facebook place. */
package com.facebook.model;

public interface GraphPlace {
	String getId();

	String getName();
}
