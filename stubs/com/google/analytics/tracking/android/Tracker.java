/* Stand-in for Google Analytics v2 (analytics, does nothing here). */
package com.google.analytics.tracking.android;

public class Tracker {
	public void trackEvent(String category, String action, String label, Long value) {
	}
}
