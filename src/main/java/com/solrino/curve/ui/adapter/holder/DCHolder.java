/*
 * Row-holder contract: inflate builds views, setData stores an item and position, reset draws it,
 * release clears references.
 */
package com.solrino.curve.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;

public interface DCHolder {
	public abstract void reset();
	public abstract View inflate(LayoutInflater inflater);
	public abstract void setData(Object data, int position);
	public abstract void release();
}
