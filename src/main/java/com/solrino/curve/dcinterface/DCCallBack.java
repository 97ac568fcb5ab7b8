/*
 * Result callback: onSuccess takes a result object, and onError takes a status code and an object.
 */
package com.solrino.curve.dcinterface;

public interface DCCallBack {
	public void onSuccess(Object obj);

	public void onError(int status, Object obj);
}
