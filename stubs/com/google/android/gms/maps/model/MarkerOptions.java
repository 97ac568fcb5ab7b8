/* Stand-in for Google Play services and Maps (renderer, not rebuilt here): what a marker is made of. */
package com.google.android.gms.maps.model;

public class MarkerOptions {
	LatLng position = null;
	String snippet = null;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	/**
	 * Icon and anchor are dropped here; the SDK keeps both.
	 */
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}
}
