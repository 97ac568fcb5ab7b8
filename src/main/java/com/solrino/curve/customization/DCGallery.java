/*
 * Makes a gallery move one item per fling by turning each fling into a single left or right key
 * press. It can also auto-advance one item every 5 seconds through a Handler that the caller
 * supplies.
 */
package com.solrino.curve.customization;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.solrino.curve.global.L;

public class DCGallery extends Gallery {

	private Handler  handler   = null;
	
	public DCGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DCGallery(Context context) {
		super(context);
	}

	/**
	 * Returning true marks the fling as handled, so the gallery's own fling scrolling does not
	 * run.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int kEvent;
		if (isScrollingLeft(e1, e2)) {
			L.d("fling LEFT");
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			L.d("fling Right");
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(kEvent, new KeyEvent(0, 0));
		return true;
	}

	/**
	 * Must be called before postDelayedScrollNext, which posts through this handler.
	 */
	public void setHandler(Handler inHandler)
	{
		handler = inHandler;
	}
	
	//自動下滑，for roll用：
	public void postDelayedScrollNext()
	{

		//5秒後再呼叫自已，自動捲到下一頁
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				// The next post is scheduled before the key press, so the roll keeps going every 5
				// seconds whether or not the press moves the gallery.
				postDelayedScrollNext();
				L.d("dpad RIGHT");
				onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(0, 0));
			}
		}, 5000);
	}

	/**
	 * True when the finger ended to the right of where it started, which is mapped to a DPAD_LEFT
	 * press.
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		if (e2.getX() > e1.getX()) {
			return true;
		} else {
			return false;
		}
	}

}
