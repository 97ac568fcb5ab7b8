/*
 * Shows one static text page inside the sliding-menu frame, choosing its title and body from the
 * integer extra "text_id" on the starting intent. A value of 1 selects the terms-of-service
 * strings and 2 the privacy-policy strings; any other value, or no extras at all, leaves the title
 * and body unchanged.
 */
package com.solrino.curve.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrino.curve.R;
import com.solrino.curve.global.V;

public class Text_Page extends BaseActivity{
	
	TextView textView = null;
	/**
	 * Stays 0 when the intent carries no extras, which matches neither branch below.
	 */
	int text_id = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = getLayoutInflater().inflate(R.layout.text_page, null);
		mSlidingMenu.setContent(app);
		
		//获取传过来的ID
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			text_id = bundle.getInt("text_id");
		}
		
		// Must run before the visibility calls, since back, menuButton, titleText and
		// pushNavigation are used right after it.
		findNavigation();
		V.setVisibility(back, View.VISIBLE);
		
		V.setVisibility(menuButton, View.GONE);
		
		V.setVisibility(titleText, View.VISIBLE);		
		
		V.setVisibility(pushNavigation, View.INVISIBLE);
		
		//设置显示不同的标题
		if(text_id == 1){
			titleText.setText(R.string.term_of_services);
		} else if(text_id == 2){
			titleText.setText(R.string.privacy_policy);
		}
		
		textView = (TextView) findViewById(R.id.textView);
		// The font is loaded from the assets again each time the page is created.
		Typeface Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		textView.setTypeface(Roboto_Regular);
		
		//设置显示不同的内容
		if(text_id == 1){
			textView.setText(R.string.term_of_services_content);
		} else if(text_id == 2){
			textView.setText(R.string.privacy_policy_content);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
