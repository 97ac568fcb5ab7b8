/*
 * Draws three bitmaps and scrolls them left by itself, using a background thread started in the
 * constructor that updates horizontal offsets every 100 ms and asks the host view to redraw. The
 * three bitmaps are static, so they are decoded once and shared by every instance. draw() only
 * reads the offsets that run() changes, and the two bottom layers sit 100 px above the screen's
 * bottom edge.
 */
package com.solrino.curve.customization;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import com.solrino.curve.R;

public class DCDynamicDrawable extends Drawable implements Runnable {

	private View mView;
	/**
	 * Static and lazily filled, so later instances reuse the decoded bitmaps instead of decoding
	 * them again.
	 */
	private static Bitmap mTopBitmap;
	private static Bitmap mBottomBgBitmap;
	private static Bitmap mBottomFgBitmap;
	private final int dispalyHeight;
	private final int dispalyWidth;
	private float mBottomBgTop;
	private float mBottomFgTop;
	private int startX;
	private int mBottomFgStartX;

	public DCDynamicDrawable(Activity pActivity, View pView) {
		mView = pView;

		if (mTopBitmap == null) {
			mTopBitmap = BitmapFactory.decodeResource(pActivity.getResources(),
					R.drawable.start_button);
		}
		if (mBottomBgBitmap == null) {
			mBottomBgBitmap = BitmapFactory
					.decodeResource(pActivity.getResources(),
							R.drawable.start_button);
		}
		if (mBottomFgBitmap == null) {
			mBottomFgBitmap = BitmapFactory
					.decodeResource(pActivity.getResources(),
							R.drawable.start_button);
		}

		DisplayMetrics dm = new DisplayMetrics();
		dm = pActivity.getResources().getDisplayMetrics();
		dispalyHeight = dm.heightPixels;
		dispalyWidth = dm.widthPixels;
		// Vertical positions are fixed once here from the screen height and each bitmap's height;
		// only the X offsets change later.
		mBottomBgTop = dispalyHeight - mBottomBgBitmap.getHeight() - 100;
		mBottomFgTop = dispalyHeight - mBottomFgBitmap.getHeight() - 100;
		// The scrolling thread starts as soon as the object is built, so draw() can run while
		// run() is changing startX and mBottomFgStartX.
		new Thread(this).start();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(mTopBitmap, this.startX, 0, null);
		canvas.drawBitmap(mBottomBgBitmap, this.startX, mBottomBgTop, null);
		canvas.drawBitmap(mBottomFgBitmap, this.mBottomFgStartX, mBottomFgTop,
				null);
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int arg0) {

	}

	@Override
	public void setColorFilter(ColorFilter arg0) {

	}

	@Override
	public void run() {
		// 每 100ms 向左捲動圖片，捲到盡頭時重設位置
		while (!Thread.currentThread().isInterrupted()) {
			// Example: on a 720 px wide screen, 900 - 720 = 180, so startX goes 0, -1, … -180 and
			// then snaps back to 0, which takes about 18 seconds at one pixel per tick.
			if (this.startX + (900 - this.dispalyWidth) <= 0) {
				this.startX = 0;
			} else {
				this.startX--;
			}
			// The foreground layer moves 2 px per tick, twice as fast as the other two layers, and
			// wraps at the same limit.
			if (this.mBottomFgStartX + (900 - this.dispalyWidth) <= 0) {
				this.mBottomFgStartX = 0;
			} else {
				this.mBottomFgStartX = this.mBottomFgStartX - 2;
			}

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// Restoring the interrupt flag makes the while condition false, so an interrupt
				// during the sleep ends the loop.
				Thread.currentThread().interrupt();
			}
			// postInvalidate is used because this runs off the UI thread; it causes draw() to run
			// later on the UI thread.
			this.mView.postInvalidate();
		}
	}

}
