/* Stand-in for the Facebook Android SDK 3.x (sign-in service, not rebuilt here): a Graph request; executeAsync reaches no network, keeps the request in sent and answers on the main thread, the me-request with the signed-in account. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Request {
	/** what was sent to Facebook, for the one who looks at the account */
	public static final List<Request> sent = new ArrayList<Request>();
	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;
	private GraphUserCallback userCallback = null;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		Request request = new Request(session, "me", null, HttpMethod.GET, null);
		request.userCallback = callback;
		return request;
	}

	public String getGraphPath() {
		return graphPath;
	}

	public Bundle getParameters() {
		return parameters;
	}

	public HttpMethod getHttpMethod() {
		return httpMethod;
	}

	public void executeAsync() {
		sent.add(this);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Response response = new Response(Request.this);
				if (userCallback != null) {
					userCallback.onCompleted(Session.getAccount(), response);
				} else if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}
}
