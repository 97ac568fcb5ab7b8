/*
 * An ImageButton that carries string tags and guards drawing against a missing or recycled bitmap.
 * setImageBitmap turns drawing off when the image is null. onDraw clears a bad bitmap before
 * drawing, and on a RuntimeException it draws again with no image.
 */
package com.solrino.curve.customization;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.solrino.curve.global.L;

public class MPImageButton extends ImageButton {
	/** type如： ALBUM、LETTER、... */
	public String type = null;
	
	/** Preview EN,LF,... */
	public String previewPath = null;
	
	/** 貼圖:Channel Id，專輯:Art Id */
	public String set = null;
	
	
	public MPImageButton(Context context) {
		super(context);
	}
	
	public MPImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MPImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Clears the tags and the image; because of the setImageBitmap override, this also turns off
	 * drawing.
	 */
	public void release()
	{
		type        = null;
		previewPath = null;
		set         = null;
		setImageBitmap(null);
	}
	
	/**
	 * With no bitmap, willNotDraw is set so the view skips onDraw.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		setWillNotDraw(bm==null);
	}

	/**
	 * Clearing a null or recycled bitmap before super.onDraw avoids Canvas's exception for drawing
	 * a recycled bitmap.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		try{
			Drawable d = getDrawable();
			if(d instanceof BitmapDrawable)
			{
				if (((BitmapDrawable) d).getBitmap() == null
						|| ((BitmapDrawable) d).getBitmap().isRecycled()) {
					L.d("Drawable isRecycled");
					this.setImageBitmap(null);
				}
			}
		} catch(RuntimeException re){
			L.d("RuntimeException");
			this.setImageBitmap(null);
			super.onDraw(canvas);
		} catch(OutOfMemoryError ome)
		{
			L.e(ome);
		} catch(Exception e)
		{	
			L.e(e);
		}
		
		// If drawing still fails with a RuntimeException, the image is removed and the button is
		// drawn again without it.
		try{
			super.onDraw(canvas);
		}catch(RuntimeException re){
			L.d("RuntimeException");
			this.setImageBitmap(null);
			super.onDraw(canvas);
		} catch(Exception e)
		{
			L.e(e);
		}
		
	}

}
