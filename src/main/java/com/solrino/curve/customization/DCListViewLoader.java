/*
 * Watches a list's scrolling and calls DCLoad.onLoadButtom once the list stops at its last item.
 * onScroll stores the latest positions, and each scroll-state change checks them.
 */
package com.solrino.curve.customization;

import android.widget.AbsListView;

import com.solrino.curve.dcinterface.DCLoad;

public class DCListViewLoader implements AbsListView.OnScrollListener {

	/**
	 * Values cached from onScroll for the check run on the next scroll-state change.
	 */
	int           currentFirstVisibleItem = 0;
	int           currentVisibleItemCount = 0;
	int           currentScrollState      = 0;
	int           totalItemCount          = 0;
	public DCLoad ntLoad                  = null;
	/**
	 * Only read here; while a caller keeps it true, no further load calls are made.
	 */
	public boolean isLoading               = false;

	public DCListViewLoader(DCLoad inLoad) {
		ntLoad = inLoad;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		currentFirstVisibleItem = firstVisibleItem;
		currentVisibleItemCount = visibleItemCount;
		this.totalItemCount     = totalItemCount;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		currentScrollState = scrollState;
		this.isScrollCompleted();
	}

	/**
	 * Example: first visible item 10, five items visible, 15 in total gives 10 + 5 = 15, so the
	 * end is showing. A call happens only if the state is 0 (idle) and the list is not scrolled to
	 * the top.
	 */
	private void isScrollCompleted() {

		if (!isLoading && ntLoad != null) {
			if (currentFirstVisibleItem != 0 && currentVisibleItemCount > 0) {
				if ((currentFirstVisibleItem + currentVisibleItemCount) == totalItemCount) {
					if (currentScrollState == 0) {
						ntLoad.onLoadButtom();
					}
				}
			}
		}
	}
}
