/*
 * Holds a shared Context and a low-memory flag as mutable static state.
 */
package com.solrino.curve.global;

import android.content.Context;

public class D {
	public static Context c = null;
	public static boolean isLowMemory = false;
	
}
