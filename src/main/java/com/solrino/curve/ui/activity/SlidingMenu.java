/*
 * Stacks the menu view under a full-size content frame in a RelativeLayout, and setContent keeps
 * one child in that frame. setMenu must run before showMenu, which reads mMenu. Whether the menu
 * is open is kept only as the frame's scroll offset.
 */
package com.solrino.curve.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solrino.curve.global.C;

/**
 * the side menu under every page: the page lies in mContentView, which showMenu scrolls aside to open the menu and back to close it
 */
public class SlidingMenu extends RelativeLayout {
	public FrameLayout mContentView = null;
	View mMenu = null;

	public SlidingMenu(Context context) {
		super(context);
		mContentView = new FrameLayout(context);
		addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		mMenu = menu;
		mMenu.setVisibility(View.INVISIBLE);
		// Index 0 puts the menu behind the content frame, so it is seen only where the content is
		// scrolled aside.
		addView(menu, 0, new LayoutParams(C.MENU_WIDTH > 0 ? C.MENU_WIDTH : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View content) {
		mContentView.removeAllViews();
		mContentView.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		// Any nonzero offset counts as open, so calling this again closes the menu.
		if (mContentView.getScrollX() != 0) {
			mContentView.scrollTo(0, 0);
			mMenu.setVisibility(View.INVISIBLE);
		} else {
			mMenu.setVisibility(View.VISIBLE);
			// A negative x draws the content further right. For example, a MENU_WIDTH of 200
			// scrolls to -200 and uncovers a 200-pixel strip of menu on the left.
			mContentView.scrollTo(-(C.MENU_WIDTH > 0 ? C.MENU_WIDTH : mMenu.getWidth()), 0);
		}
	}
}
