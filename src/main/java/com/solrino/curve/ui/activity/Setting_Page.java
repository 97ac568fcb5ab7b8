package com.solrino.curve.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.solrino.curve.R;
import com.solrino.curve.global.V;

public class Setting_Page extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = getLayoutInflater().inflate(R.layout.setting_page, null);
		mSlidingMenu.setContent(app);
		findNavigation();

		V.setVisibility(back, View.VISIBLE);
		V.setVisibility(menuButton, View.VISIBLE);
		V.setVisibility(titleText, View.VISIBLE);
		V.setVisibility(pushNavigation, View.INVISIBLE);
		titleText.setText(R.string.setting_page);
	}
}
