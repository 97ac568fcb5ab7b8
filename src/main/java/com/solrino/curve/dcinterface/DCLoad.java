/*
 * Single callback, onLoadButtom, with no arguments and no result.
 */
package com.solrino.curve.dcinterface;

public interface DCLoad {
	public void onLoadButtom();
}
