/* Stand-in for Google Play services and Maps (renderer, not rebuilt here): the map controls. */
package com.google.android.gms.maps;

public class UiSettings {
	/**
	 * Ignored here; the SDK shows or hides the zoom buttons.
	 */
	public void setZoomControlsEnabled(boolean enabled) {
	}
}
