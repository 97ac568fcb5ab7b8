/* Stand-in for Google Play services and Maps (renderer, not rebuilt here): the result codes. */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
