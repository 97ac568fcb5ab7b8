/*
 * Shows the stored notifications as a list inside the sliding-menu content of BaseActivity, with a
 * back button and title in place of the menu button. The list comes from NotificationTable once in
 * onCreate, and onDestroy releases the adapter.
 */
package com.solrino.curve.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.solrino.curve.R;
import com.solrino.curve.db.NotificationTable;
import com.solrino.curve.global.L;
import com.solrino.curve.global.V;
import com.solrino.curve.ui.adapter.NotificationAdapter;

public class Notification_Page extends BaseActivity {

	NotificationAdapter notificationAdapter = null;
	ListView listView = null;
	private ItemClickListener click = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated page becomes the sliding menu's content before findNavigation looks up the
		// navigation views.
		app = getLayoutInflater().inflate(R.layout.notification_page, null);
		mSlidingMenu.setContent(app);
		// 取得navigation
		findNavigation();
		
		V.setVisibility(back, View.VISIBLE);
		V.setVisibility(menuButton, View.GONE);
		V.setVisibility(titleText, View.VISIBLE);
		V.setVisibility(pushNavigation, View.INVISIBLE);
		titleText.setText(R.string.notification_page);	
		
		notificationTable = NotificationTable.getInstance();
		// Read once here, so the list is not refreshed while the page stays open.
		notificationList = notificationTable.getNotification();
		
		listView = (ListView) findViewById(R.id.listView);
		notificationAdapter = new NotificationAdapter(this, notificationList);
		listView.setAdapter(notificationAdapter);
		click = new ItemClickListener();
		listView.setOnItemClickListener(click);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			if(notificationAdapter != null)
			{
				// Any failure while releasing is logged, so destruction still completes.
				notificationAdapter.release();
			}
		} catch (Exception e) {
			L.e(e);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	/**
	 * Taps on a row are received but do nothing.
	 */
	class ItemClickListener implements OnItemClickListener 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
		}
	}
}
