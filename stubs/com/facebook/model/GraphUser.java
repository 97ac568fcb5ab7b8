/* Stand-in for the Facebook Android SDK 3.x (sign-in service, not rebuilt here): a Facebook user. */
package com.facebook.model;

public interface GraphUser {
	String getId();

	String getName();

	String getFirstName();

	String getLastName();

	String getBirthday();

	Object getProperty(String propertyName);
}
