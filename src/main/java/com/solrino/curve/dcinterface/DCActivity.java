/*
 * Declares one callback that receives a version string and an app URL for a forced upgrade.
 */
package com.solrino.curve.dcinterface;

public interface DCActivity {
	public void onAppForceUpgrade(String upgradeversion, String appUrl);
}
