/*
 * Holds a Bitmap together with string tags (id, page, type) that name the image's use. The type
 * tag takes one of the listed constants. Size and compression calls check first for a null or
 * recycled bitmap, so callers get 0 or false instead of an exception. recycle() frees the pixels
 * and drops the reference, so later calls take these safe paths.
 */
package com.solrino.curve.customization;

import android.graphics.Bitmap;

import com.solrino.curve.global.L;

import java.io.OutputStream;

public class MPBitmap {

	/* ---------------------- IMAGE_TYPE -----------------------------------------*/

	public static final String STICKER_SET_LIST = "STICKER_LIST";    //貼圖類別list
	/**
	 * Values meant for the type field; they are plain tags and nothing in this class changes its
	 * behavior based on them.
	 */
	public static final String STICKER_PREVIEW = "STICKER_PREVIEW";  //貼圖預覽圖
	public static final String STICKER_NORMAL = "STICKER_NORMAL";    //貼圖
	public static final String EMOTICON_NORMAL = "EMOTICON_NORMAL";  //表情圖
	public static final String EMOTICON_PREVIEW = "EMOTICON_PREVIEW";//表情圖預覽圖
	public static final String SMALL_80 = "SMALL_80";                //縮圖
	public static final String GIFT_CONTENT_BIG = "GIFT_CONTENT_BIG";//禮物型錄全圖
	public static final String GIFT_CONTENT_SMALL = "GIFT_CONTENT_SMALL";//禮物型錄小圖
	public static final String GIFT_CONTENT_BANNER = "GIFT_CONTENT_BANNER";//禮物型錄banner
	public static final String ALBUM_PHOTO = "ALBUM_PHOTO";          //專輯相片
	public static final String DIALOG_STICKER_NORMAL = "DIALOG_STICKER_NORMAL";//對話框貼圖
	public static final String DIALOG_IMAGE = "DIALOG_IMAGE";        //對話框相片
	public static final String MY_PROFILE_HEADSHUT = "MY_PROFILE_HEADSHUT";//我的個人頭像
	public static final String RES_TYPE_COLOR = "RES_TYPE_COLOR";  // 個人檔案代拍合體圖截取的背景顏色.
	public static final String RES_TYPE_PIC  = "RES_TYPE_PIC";      // 個人檔案代拍合體圖截取的上傳的圖片.
	public static final String RES_TYPE_PIC_9  = "RES_TYPE_PIC_9";  // 個人檔案代拍合體圖截取的9-Patch圖片.	
	public static final String LETTER  = "LETTER";                  // 載入大圖
	public static final String LETTER_PREVIEW  = "LETTER_PREVIEW";  // 載入小圖預覽
	public static final String LETTER_RESULT_ID  = "LETTER_RESULT_ID";// 信封id
	public static final String ALBUM  = "ALBUM";                    //專輯封面
	
	
	/**
	 * Public and mutable; the bitmap can become null or recycled at any time, so use the guarded
	 * methods below.
	 */
	public Bitmap bitmap = null;
	public String page = null;
	public String type = null; 
	public String id   = null;
	
	/**
	 * Each constructor fills only the given fields; the rest stay null.
	 */
	public MPBitmap(String inID, Bitmap inBitmap) {
		this.id = inID;
		this.bitmap = inBitmap;
	}
	
	public MPBitmap(String inID, String inType, Bitmap inBitmap) {
		this.id = inID;
		this.type = inType;
		this.bitmap = inBitmap;
	}
	
	public MPBitmap(String inID, String inPage, String inType, Bitmap inBitmap) {
		this.id = inID;
		this.page = inPage;
		this.type = inType;
		this.bitmap = inBitmap;
	}
	
	/**
	 * Returns 0 when there is no bitmap or it has been recycled, instead of throwing.
	 */
	public int getWidth() {

		if (isRecycled()) {
			return 0;
		}
		return bitmap.getWidth();
	}

	public int getHeight() {

		if (isRecycled()) {
			return 0;
		}
		return bitmap.getHeight();
	}

	/**
	 * A null bitmap also counts as recycled, so this is the single check for whether there is
	 * anything usable.
	 */
	public boolean isRecycled() {
		if (bitmap == null || bitmap.isRecycled()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Returns false when the bitmap is null or when compression throws, including
	 * OutOfMemoryError, so callers only need to check the result.
	 */
	public boolean compress(Bitmap.CompressFormat format, int quality,
			OutputStream stream) {
		boolean b = false;
		if (bitmap == null) {
			return b;
		} else {
			try {
				b = bitmap.compress(format, quality, stream);
			} catch (OutOfMemoryError err) {
				L.d("");
			} catch (Exception e) {
				L.e(e);
			}
			return b;
		}
	}

	/**
	 * Can be called more than once; after it runs, bitmap is null and isRecycled() returns true.
	 */
	public void recycle() {
		try {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			// The reference is cleared even if the bitmap was already recycled, so later checks
			// see null.
			bitmap = null;
		} catch (Exception e) {
			L.e(e);
		}
	}

}
