/* Stand-in for the Facebook Android SDK 3.x (sign-in service, not rebuilt here): the error a Graph request was answered with; no request fails here. */
package com.facebook;

public class FacebookRequestError {
}
