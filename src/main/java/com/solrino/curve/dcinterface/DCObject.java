/*
 * Lifecycle contract with two release overloads, one taking an Activity, plus gone, a name, and
 * two boolean queries asked around dialogs and bottom-menu changes.
 */
package com.solrino.curve.dcinterface;

import android.app.Activity;
import android.view.View;

public interface DCObject {
	public void release();

	public void gone();

	public String getName();

	public boolean doNotGoneWhenPushInDialog();

	public boolean doNotGoneWhenBottomMenuChange(View view);

	public void release(Activity activity);
}
