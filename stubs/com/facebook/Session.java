/* Stand-in for the Facebook Android SDK 3.x (sign-in service, not rebuilt here): the sign-in session. It opens at once for the account handed to setAccount (by a test or the start command); with none, sign-in ends as cancelled. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Session {
	private static GraphUser account = null;
	private static Session activeSession = null;
	/** the status callback of each activity's UiLifecycleHelper */
	static final Map<Activity, StatusCallback> helperCallbacks = new WeakHashMap<Activity, StatusCallback>();

	private SessionState state;
	private final List<String> permissions = new ArrayList<String>();
	/** the callbacks handed to openActiveSession: each hears every later state of its session */
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final Activity activity;
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, String... permissions) {
			this.activity = activity;
			this.permissions = Arrays.asList(permissions);
		}
	}

	/** the Facebook account signed in on this device, or null when none is */
	public static void setAccount(GraphUser user) {
		account = user;
		activeSession = null;
	}

	static GraphUser getAccount() {
		return account;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * allowLoginUI is ignored; the SDK opens without UI only from a cached token.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session();
		Exception exception = null;
		if (account != null) {
			session.state = SessionState.OPENED;
			activeSession = session;
		} else {
			session.state = SessionState.CLOSED_LOGIN_FAILED;
			exception = new FacebookOperationCanceledException("no account signed in");
		}
		if (helperCallbacks.containsKey(activity)) {
			helperCallbacks.get(activity).call(session, session.state, exception);
		}
		if (callback != null) {
			session.callbacks.add(callback);
			callback.call(session, session.state, exception);
		}
		return session;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	/**
	 * Granted at once here, unlike the SDK, which asks the user and answers later.
	 */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		permissions.addAll(request.permissions);
		state = SessionState.OPENED_TOKEN_UPDATED;
		if (helperCallbacks.containsKey(request.activity)) {
			helperCallbacks.get(request.activity).call(this, state, null);
		}
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, state, null);
		}
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
