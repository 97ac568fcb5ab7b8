/* Stand-in for the Facebook Android SDK 3.x (sign-in service, not rebuilt here): the answer to a Graph request; no network is reached, it answers the request that was made. */
package com.facebook;

public class Response {
	private final Request request;

	Response(Request request) {
		this.request = request;
	}

	public Request getRequest() {
		return request;
	}

	/** the error the Graph API answered with: none, as no network is reached */
	public FacebookRequestError getError() {
		return null;
	}
}
