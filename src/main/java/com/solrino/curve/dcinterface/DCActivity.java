package com.solrino.curve.dcinterface;

public interface DCActivity {
	public void onAppForceUpgrade(String updatePackmain_url, String updatePackmain_version);
}
