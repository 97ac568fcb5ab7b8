/*
 * Shows the saved history records in a list and lets the user open or delete them. loadTable reads
 * the records from HistoryTable into historyList, and setData hands a copy of that list to the
 * HistoryAdapter. A tap opens Result_Page for a record whose text file exists on the SD card. A
 * long press switches to EDIT mode and shows the delete button, whose confirmation calls
 * HistoryTable.delete() and reloads the list. Back leaves EDIT mode first, and only then returns
 * to Start_Page.
 */
package com.solrino.curve.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrino.curve.R;
import com.solrino.curve.db.HistoryTable;
import com.solrino.curve.db.TmpValueTable;
import com.solrino.curve.entity.History;
import com.solrino.curve.global.L;
import com.solrino.curve.global.V;
import com.solrino.curve.ui.adapter.HistoryAdapter;
import com.solrino.curve.util.SystemTools;

import java.io.File;
import java.util.ArrayList;

/*
 * 历史记录页面
 * */
public class History_Page extends BaseActivity {
	/**
	 * VIEW is the normal state; EDIT is entered by a long press and shows the delete button, and
	 * onBackPressed branches on it.
	 */
	private enum MODE {
		VIEW, EDIT
	};

	public MODE mMode;
	HistoryAdapter historyAdapter = null;
	ListView listView = null;
	private ItemClickListener click = null;
	private ItemLongClickListener longClick = null;
	/**
	 * Reloads the records and refreshes the list in one step, logging any failure instead of
	 * throwing it.
	 */
	public Runnable loadDBToSetData = new Runnable() {
		@SuppressWarnings("deprecation")
		public void run() {
			try {
				loadTable();
				setData();

			} catch (Exception e) {
				L.e(e);
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = getLayoutInflater().inflate(R.layout.history_page, null);
		mSlidingMenu.setContent(app);

		findNavigation();
		V.setVisibility(back, View.GONE);
		V.setVisibility(menuButton, View.VISIBLE);
		V.setVisibility(titleText, View.VISIBLE);
		V.setVisibility(pushNavigation, View.INVISIBLE);
		titleText.setText(R.string.history_page);

		// historyList is filled here so the adapter built below starts with the current records.
		loadTable();
		setData();

		listView = (ListView) findViewById(R.id.listView);
		historyAdapter = new HistoryAdapter(this, historyList);

		listView.setAdapter(historyAdapter);
		click = new ItemClickListener();
		listView.setOnItemClickListener(click);

		longClick = new ItemLongClickListener();
		listView.setOnItemLongClickListener(longClick);
		mMode = MODE.VIEW;

		// 删除按钮事件
		delNavigation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						History_Page.this);
				builder.setMessage(R.string.del_hostory);
				builder.create();
				builder.setPositiveButton(R.string.del_hitory_ok,
						new DialogInterface.OnClickListener() {

							@SuppressWarnings("deprecation")
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The list is read before the table is deleted because each
								// record's id is needed to build its file path, e.g. id 7 gives
								// .../DrivingCurve/History/7.txt; files are removed only for
								// records whose transport is "2".
								ArrayList<History> marked = HistoryTable.getInstance().getHistory();
								for (int i = 0; marked != null && i < marked.size(); i++) {
									if ("2".equals(marked.get(i).transport)) {
										new File(SystemTools.getSdCard() + "/DrivingCurve/History/" + marked.get(i).id + ".txt").delete();
									}
								}
								HistoryTable.getInstance().delete();
								// Leaves EDIT mode and reloads, so the list shows whatever remains
								// in the table.
								historyAdapter.minus = false;
								mMode = MODE.VIEW;
								V.setVisibility(delNavigation,
										View.INVISIBLE);
								loadTable();
								setData();
							}
						});
				builder.setNegativeButton(R.string.del_history_no,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.show();
			}
		});
	}

	/*
	 * 从DB中加载历史记录
	 */
	public void loadTable() {
		try {
			// historyTable and historyList are inherited fields; on failure the previous list is
			// kept and the error is only logged.
			historyTable = HistoryTable.getInstance();
			historyList = historyTable.getHistory();
		} catch (Exception e) {
			L.e(e);
		}

	}

	/*
	 * 设置历史记录到ListView显示
	 */
	public void setData() {
		try {
			if (historyList != null) {
				// The adapter gets a shallow copy, so a later reload that replaces historyList
				// does not alter the rows being drawn until setData runs again.
				ArrayList<History> contents = (ArrayList<History>) historyList
						.clone();
				historyAdapter.setData(contents);
				historyAdapter.notifyDataSetChanged();
			} else {
				L.d("no data ");
			}
		} catch (Exception e) {
			L.e(e);
		}
	}

	public void onBackPressed() {
		// In VIEW mode, back returns to Start_Page and closes this page; in EDIT mode, it only
		// cancels editing.
		if (mMode == MODE.VIEW) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Start_Page.class);
			startActivity(intent);
			finish();
		} else {
			historyAdapter.minus = false;
			mMode = MODE.VIEW;
			V.setVisibility(delNavigation, View.INVISIBLE);
		}
		// Redraws the rows so the change to the minus flag shows.
		historyAdapter.notifyDataSetChanged();
	}

	protected void onDestroy() {
		super.onDestroy();
		try {
			// historyAdapter is null if onCreate never reached its creation.
			if (historyAdapter != null) {
				historyAdapter.release();
			}
		} catch (Exception e) {
			L.e(e);
		}
	}

	protected void onPause() {
		super.onPause();
	}

	/*
	 * ListView子项单击事件
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Temporary values are cleared on every tap, even when the file is missing and nothing
			// opens.
			TmpValueTable.getInstance().delete();

			String sdcard = SystemTools.getSdCard();
			File file = new File(sdcard + "/DrivingCurve/History/"
					+ historyList.get(position).id+".txt");
			// A record without its text file is ignored; otherwise Result_Page receives the record
			// id under the key "id".
			if (file.exists()) {
				Intent intent = new Intent(History_Page.this, Result_Page.class);
				Bundle extras = new Bundle();
				extras.putLong("id", historyList.get(position).id);
				intent.putExtras(extras);
				startActivity(intent);
			}
		}
	}

	/*
	 * ListView子项长按事件
	 */
	class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			TmpValueTable.getInstance().delete();

			// The adapter flag, the mode and the delete button are set together; the confirm
			// handler and onBackPressed reset all three.
			historyAdapter.minus = true;
			mMode = MODE.EDIT;
			V.setVisibility(delNavigation, View.VISIBLE);
			historyAdapter.notifyDataSetChanged();
			// Returning true consumes the press, so the item click listener does not also fire.
			return true;
		}

	}

}
