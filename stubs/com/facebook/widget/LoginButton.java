/* Stand-in for the Facebook Android SDK 3.x (sign-in service, not rebuilt here): the sign-in button; a click opens the session and hands the signed-in account (null when none) to the callback. */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.List;

public class LoginButton extends Button {
	private UserInfoChangedCallback userInfoChangedCallback = null;

	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getBackground() == null) setBackgroundDrawable(new ColorDrawable(Color.rgb(59, 89, 152)));
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Session.openActiveSession((Activity) getContext(), true, new Session.StatusCallback() {
					@Override
					public void call(Session session, SessionState state, Exception exception) {
						if (userInfoChangedCallback != null) {
							Request.newMeRequest(session, new Request.GraphUserCallback() {
								@Override
								public void onCompleted(GraphUser user, Response response) {
									userInfoChangedCallback.onUserInfoFetched(user);
								}
							}).executeAsync();
						}
					}
				});
			}
		});
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		userInfoChangedCallback = callback;
	}

	/**
	 * Ignores the permissions, whereas the SDK's button requests them when it opens the session.
	 */
	public void setReadPermissions(List<String> permissions) {
	}
}
