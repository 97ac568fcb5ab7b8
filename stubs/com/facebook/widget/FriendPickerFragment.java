/* Stand-in for the Facebook Android SDK 3.x (sign-in service, not rebuilt here): the friend picker. */
package com.facebook.widget;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class FriendPickerFragment extends PickerFragment<GraphUser> {
	private final List<GraphUser> selection = new ArrayList<GraphUser>();

	/**
	 * Always empty here; the SDK's lists the friends the user picked.
	 */
	public List<GraphUser> getSelection() {
		return selection;
	}
}
