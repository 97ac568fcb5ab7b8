/*
 * Contract for an object that inflates its own view from a LayoutInflater, binds data with a
 * position, and has reset and release hooks.
 */
package com.solrino.curve.dcinterface;

import android.view.LayoutInflater;
import android.view.View;

public interface DCHolder {
	public View inflate(LayoutInflater inflater);

	public void setData(Object data, int position);
	
	public void reset();

	public void release();
}
