/*
 * An ImageView that carries string tags and keeps its draw flag in line with whether it has any
 * image or background. The image and background setters update willNotDraw each time they are
 * called. onDraw removes a null or recycled bitmap before drawing, and after any failure it falls
 * back to drawing with no image.
 */
package com.solrino.curve.customization;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solrino.curve.global.L;

public class MPImageView extends ImageView {

	/**
	 * Resource ids of the android:src and android:background layout attributes, or 0 when they are
	 * not set.
	 */
	int   srcId = 0;
	int   bgId = 0;
	final String ANDROID = "android";
	final String SRC = "src";
	final String BACKGROUND = "background";
	
	/** 原Source Path */
	public String type = null;
	
	/** Preview EN,LF,... */
	public String previewPath = null;
	
	/** 貼圖:Channel Id，專輯:Art Id */
	public String set = null;
	
	public String page = null;
	public String realPath = null;
	public float picRotate = 0;
	
	/** 記錄當前公佈欄 index */
	public int   position = 0;
	
	
	/**
	 * Drawing is turned on at construction, whatever image is set at that point; the setters below
	 * change it later.
	 */
	public MPImageView(Context context) {
		super(context);
		this.setWillNotDraw(false);
	}

	public MPImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		srcId = attrs.getAttributeResourceValue(ANDROID, SRC, 0);
		bgId  = attrs.getAttributeResourceValue(ANDROID, BACKGROUND, 0);
		this.setWillNotDraw(false);
	}
	
	public MPImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		srcId = attrs.getAttributeResourceValue(ANDROID, SRC, 0);
		bgId  = attrs.getAttributeResourceValue(ANDROID, BACKGROUND, 0);
		this.setWillNotDraw(false);
	}

	/**
	 * Unlike the button version, every caught error in the check clears the image. A
	 * RuntimeException draws once and returns.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			Drawable d = getDrawable();
			if (d instanceof BitmapDrawable) {
				if (((BitmapDrawable) d).getBitmap() == null
						|| ((BitmapDrawable) d).getBitmap().isRecycled()) {
					setImageBitmap(null);
				}
			}
		} catch(RuntimeException re) {
			L.d("RuntimeException resId["+ getId() + "]");
			this.setImageBitmap(null);
			super.onDraw(canvas);
			return ;
		} catch(OutOfMemoryError ome)
		{
			this.setImageBitmap(null);
			L.e(ome);
		} catch(Exception e)
		{
			this.setImageBitmap(null);
			L.e(e);
		}
		
		// On a RuntimeException the image is removed and the view is drawn again without it.
		try {
			super.onDraw(canvas);
		}catch(RuntimeException re)
		{
			L.d("RuntimeException resId["+ getId() + "]");
			this.setImageBitmap(null);
			super.onDraw(canvas);
		}
		
	}
	
	/**
	 * Drawing stays on while either a background or an image is present. Example: a null
	 * background with an image set gives willNotDraw false.
	 */
	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		setWillNotDraw(background==null && getDrawable()==null);
	}

	/**
	 * A resid of 0 means no background resource, so drawing turns off only if there is no image
	 * either.
	 */
	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		setWillNotDraw(resid==0 && getDrawable()==null);
	}

	/**
	 * Only the image is checked here, so setting a null drawable turns drawing off even when a
	 * background is set.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		
		setWillNotDraw(drawable==null);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		setWillNotDraw(resId==0);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		setWillNotDraw(bm==null);
	}
}
