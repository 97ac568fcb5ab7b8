/* Stand-in for the Facebook Android SDK 3.x (sign-in service, not rebuilt here): the place picker. */
package com.facebook.widget;

import android.location.Location;

import com.facebook.model.GraphPlace;

public class PlacePickerFragment extends PickerFragment<GraphPlace> {
	private Location location = null;
	private GraphPlace selection = null;

	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Always null here; the SDK's gives the place the user picked.
	 */
	public GraphPlace getSelection() {
		return selection;
	}
}
