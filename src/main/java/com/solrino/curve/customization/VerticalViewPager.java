package com.solrino.curve.customization;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * a ViewPager whose pages lie one above the other and page up and down
 */
public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		super(context);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** a vertical drag is handed on as the horizontal one ViewPager pages by */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth(), height = getHeight();
		if (width > 0 && height > 0) {
			ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
		}
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}

	/** each page is drawn below the one before instead of beside it */
	private void placePages() {
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			float offset = page.getLeft() - getScrollX();
			page.setTranslationX(-offset);
			page.setTranslationY(getWidth() > 0 ? offset * getHeight() / getWidth() : 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		placePages();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		placePages();
	}
}
