/* Stand-in for Google Play services and Maps (renderer, not rebuilt here): what a line is made of. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
	final List<LatLng> points = new ArrayList<LatLng>();

	/**
	 * Color is dropped here, unlike the SDK.
	 */
	public PolylineOptions color(int color) {
		return this;
	}

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}
}
