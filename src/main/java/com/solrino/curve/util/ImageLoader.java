/*
 * Loads bitmaps for ImageViews on a background thread and keeps them in two in-memory maps keyed
 * by image URL: soft references by default, strong references for images flagged isHardCache.
 * DisplayImage shows a cached bitmap at once; otherwise it sets the default resource and pushes a
 * PhotoToLoad onto a stack shared with one PhotosLoader thread, starting or replacing that thread
 * as needed. The thread pops the newest request, reads the file at the image's absPath or
 * downloads it there first, decodes and scales it in putBitmap and caches it. It then posts a
 * BitmapDisplayer to the UI thread only if the view's tag still equals the URL. stopThread ends
 * the worker and then clearCache recycles every cached bitmap and deletes the files in the cache
 * directory.
 */
package com.solrino.curve.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.widget.ImageView;

import com.solrino.curve.entity.Image;
import com.solrino.curve.global.F;
import com.solrino.curve.global.H;
import com.solrino.curve.global.L;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class ImageLoader {

	/**
	 * 軟快取
	 */
	public Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	/**
	 * 硬快取
	 */
	public Map<String, Bitmap> hardCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * Screen size in pixels, read once in the constructor and copied onto each Image before it is
	 * shown or loaded.
	 */
	public int screenW = 0;
	public int screenH = 0;

	/**
	 * Set by the five-argument DisplayImage and reset to null by the first BitmapDisplayer that
	 * runs afterwards, so only that one displayer refreshes the marker's info window.
	 */
	public Marker marker = null;

	PhotosQueue photosQueue;
	/**
	 * Cleared by stopThread and never set back to true, so any loader thread started afterwards
	 * leaves its loop on its first check.
	 */
	private boolean canRun = true;
	PhotosLoader photoLoaderThread;

	/**
	 * Static, so the most recently constructed ImageLoader decides which directory clearCache
	 * empties for every instance.
	 */
	public static File cacheDir;

	/**
	 * The worker is created here but not started; queuePhoto starts it on the first request. Its
	 * priority sits one step below normal so decoding competes less with the UI thread.
	 */
	public ImageLoader(Activity context) {

		photosQueue = new PhotosQueue();
		photoLoaderThread = new PhotosLoader();
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
		cacheDir = new File(context.getCacheDir() + "/image");

		if (!cacheDir.exists())
			cacheDir.mkdirs();

		Rect rect = SystemTools.getScreenRect(context);
		screenW = rect.width();
		screenH = rect.height();
	}

	/**
	 * Only the map matching image.isHardCache is checked, and a hit needs a non-null, not-recycled
	 * bitmap. On a miss the load is queued and defaultPic shows meanwhile. Any exception is logged
	 * and leaves the view as it was.
	 */
	public void DisplayImage(ImageView imageView, Image image, int position, int defaultPic) {

		try {
			image.screenW = screenW;
			image.screenH = screenH;

			if (!image.isHardCache && cache.containsKey(image.url) && cache.get(image.url).get() != null && !cache.get(image.url).get().isRecycled())
				imageView.setImageBitmap(cache.get(image.url).get());

			else if (image.isHardCache && hardCache.containsKey(image.url) && hardCache.get(image.url) != null && !hardCache.get(image.url).isRecycled())
				imageView.setImageBitmap(hardCache.get(image.url));

			else {

				queuePhoto(imageView, image, position, defaultPic);
				imageView.setImageResource(defaultPic);
			}

		} catch (Exception e) {
			L.e(e);
		}
	}

	/**
	 * Same lookup as the four-argument form, but the marker is stored first, even on a cache hit,
	 * so the next BitmapDisplayer to run refreshes that marker's info window.
	 */
	public void DisplayImage(ImageView imageView, Image image, int position, int defaultPic, Marker marker) {

		try {
			this.marker = marker;

			image.screenW = screenW;
			image.screenH = screenH;

			if (!image.isHardCache && cache.containsKey(image.url) && cache.get(image.url).get() != null && !cache.get(image.url).get().isRecycled())
				imageView.setImageBitmap(cache.get(image.url).get());

			else if (image.isHardCache && hardCache.containsKey(image.url) && hardCache.get(image.url) != null && !hardCache.get(image.url).isRecycled())
				imageView.setImageBitmap(hardCache.get(image.url));

			else {

				queuePhoto(imageView, image, position, defaultPic);
				imageView.setImageResource(defaultPic);
			}

		} catch (Exception e) {
			L.e(e);
		}
	}

	/**
	 * Requests are matched to views by reference, so a recycled list row keeps at most its latest
	 * pending request.
	 */
	private void queuePhoto(ImageView imageView, Image image, int position, int defaultPic) {
		// This ImageView might have been used for other images, so we clear
		// the queue of old tasks before starting.
		photosQueue.Clean(imageView);
		PhotoToLoad p = new PhotoToLoad(imageView, image, position, defaultPic);
		synchronized (photosQueue.photosToLoad) {

			// A Stack is last-in-first-out, so the most recently requested image is the next one
			// the worker pops.
			photosQueue.photosToLoad.push(p);
			// Wakes the worker if it is blocked in wait() on this same stack.
			photosQueue.photosToLoad.notifyAll();
		}

		// start thread if it's not started yet
		if (photoLoaderThread.getState() == Thread.State.NEW)
			photoLoaderThread.start();

		// TERMINATED
		else if (photoLoaderThread.getState() == Thread.State.TERMINATED) {
			// A Thread cannot be started twice, so a finished loader is replaced by a new one;
			// join returns at once because the thread has already ended.
			try {

				photoLoaderThread.join();
				photoLoaderThread = new PhotosLoader();
				photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
				photoLoaderThread.start();

			} catch (InterruptedException e) {
				L.e(e);
			}
		}
	}

	/**
	 * wishWidth and wishHeight use -1 to mean no wish for that side. The scaled or unscaled result
	 * goes into the map chosen by isHardCache. If F.decodeStream gives null, nothing is cached and
	 * null is returned.
	 */
	private Bitmap putBitmap(Image image) {

		Bitmap bitmap = null;
		bitmap = F.decodeStream(0, image);
		if (bitmap != null) {

			// 縮放width,height只給一個值
			if (image.wishWidth != -1 && image.wishHeight == -1) {
				int oriImgWidth = bitmap.getWidth();
				int oriImgHeight = bitmap.getHeight();
				float scaleW = (float) image.wishWidth / oriImgWidth;
				Matrix matrix = new Matrix();
				matrix.setScale(scaleW, scaleW);
				Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, oriImgWidth, oriImgHeight, matrix, true);
				// createBitmap may return the source bitmap itself, so it is recycled only when a
				// distinct copy exists; otherwise the cached bitmap would already be unusable.
				if (scaled != null && bitmap != scaled)
					bitmap.recycle();
				bitmap = scaled;

				if (!image.isHardCache)
					cache.put(image.url, new SoftReference<Bitmap>(bitmap));
				else
					hardCache.put(image.url, bitmap);
			}

			// 縮放width,height只給一個值
			else if (image.wishWidth == -1 && image.wishHeight != -1) {
				int oriImgWidth = bitmap.getWidth();
				int oriImgHeight = bitmap.getHeight();
				float scaleH = (float) image.wishHeight / oriImgHeight;
				Matrix matrix = new Matrix();
				matrix.setScale(scaleH, scaleH);
				Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, oriImgWidth, oriImgHeight, matrix, true);
				if (scaled != null && bitmap != scaled)
					bitmap.recycle();
				bitmap = scaled;

				if (!image.isHardCache)
					cache.put(image.url, new SoftReference<Bitmap>(bitmap));
				else
					hardCache.put(image.url, bitmap);
			}

			// 縮放width,height都給一個值
			else if (image.wishWidth != -1 && image.wishHeight != -1) {

				int oriImgWidth = bitmap.getWidth();
				int oriImgHeight = bitmap.getHeight();

				float scaleW = 0;
				float scaleH = 0;

				// Keeping the ratio, the factor comes from the longer side (width on a tie). With
				// a wish of 400x400, 800x600 uses 400/800 and becomes 400x300, while 600x800 uses
				// 400/800 and becomes 300x400.
				if (image.isSaveRatio) {

					if(oriImgWidth>=oriImgHeight){
						scaleW = (float) image.wishWidth / oriImgWidth;
						scaleH = scaleW;
					}
					else{
						scaleH = (float) image.wishHeight / oriImgHeight;
						scaleW = scaleH;
					}
					
				} else {

					// Each axis is fitted to its own wish, which may distort: 800x600 to 400x400
					// uses 0.5 across and about 0.667 down.
					scaleW = (float) image.wishWidth / oriImgWidth;
					scaleH = (float) image.wishHeight / oriImgHeight;
				}

				Matrix matrix = new Matrix();
				matrix.setScale(scaleW, scaleH);
				Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, oriImgWidth, oriImgHeight, matrix, true);
				if (scaled != null && bitmap != scaled)
					bitmap.recycle();
				bitmap = scaled;

				if (!image.isHardCache)
					cache.put(image.url, new SoftReference<Bitmap>(bitmap));
				else
					hardCache.put(image.url, bitmap);
			}

			else {

				// No wish on either side, so the bitmap is cached at its decoded size.
				if (!image.isHardCache)
					cache.put(image.url, new SoftReference<Bitmap>(bitmap));
				else
					hardCache.put(image.url, bitmap);
			}

		} else {
			L.d("decode bitmap失敗 " + image.absPath);
		}

		return bitmap;
	}

	/**
	 * Returns null without touching the file when external storage is not mounted. An existing
	 * file at absPath is decoded directly; otherwise H.getFileFromServer writes into that file,
	 * and decoding happens only if it returns true.
	 */
	private Bitmap getBitmap(Image image, int position) {

		Bitmap bitmap = null;
		try {
			if (!Memory.isSDCardMounted()) {
				// 沒有sd卡的情況
			}

			else {

				File cacheFile = new File(image.absPath);
				if (cacheFile != null && cacheFile.exists()) {
					bitmap = putBitmap(image);
				}

				// 網路上抓圖
				else {

					if (H.getFileFromServer(cacheFile, image.url, 1)) {
						L.d("網路抓圖ok " + image);
						bitmap = putBitmap(image);
					} else {
						L.d("網路抓圖失敗 " + image);
					}
				}
			}

		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch; the
			// worker then gets null and carries on instead of dying.
			L.e(e);
		} catch (Exception e) {
			L.e(e);
		}
		return bitmap;
	}

	/**
	 * 回收
	 */
	public void stopThread() {
		// Interrupting ends a pending wait() with InterruptedException, or the loop stops at its
		// next interrupt check. Only the top pending request is popped and has its view reference
		// dropped; any others stay on the stack. Every cached bitmap is then recycled.
		try {
			canRun = false;
			photoLoaderThread.interrupt();

			if (photosQueue.photosToLoad.size() != 0) {
				synchronized (photosQueue.photosToLoad) {
					try {
						PhotoToLoad ptl = photosQueue.photosToLoad.pop();
						ptl.onDestroy();
					} catch (java.util.EmptyStackException e) {
					} catch (Exception e) {
						L.e(e);
					}
				}
			}

			clearCache();
		} catch (Exception e) {
			L.e(e);
		}
	}

	/**
	 * 回收
	 */
	public void clearCache() {

		// Each map's own lock is held while iterating, because the key set of a synchronizedMap is
		// not locked by its iterator. A recycled bitmap can no longer be drawn, so this suits
		// teardown. Only direct children of cacheDir are deleted, and any exception, such as
		// listFiles returning null, silently ends the rest of the method.
		try {

			synchronized (cache) {

				Iterator<String> iter = cache.keySet().iterator();
				while (iter.hasNext()) {

					String mp = iter.next();
					SoftReference<Bitmap> b = cache.get(mp);
					if (b != null && b.get() != null && !b.get().isRecycled()) {
						L.d("回收" + mp);
						b.get().recycle();
					}
					iter.remove();
					cache.remove(mp);
				}
				cache.clear();
			}

			synchronized (hardCache) {

				Iterator<String> iter = hardCache.keySet().iterator();
				while (iter.hasNext()) {

					String mp = iter.next();
					Bitmap b = hardCache.get(mp);
					if (b != null && !b.isRecycled()) {
						L.d("回收" + mp);
						b.recycle();
					}
					iter.remove();
					hardCache.remove(mp);
				}
				hardCache.clear();
			}

			if (cacheDir != null) {

				File[] files = cacheDir.listFiles();
				for (File f : files)
					f.delete();
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Returns true at end of input, or false on
	 * any exception, possibly after part of the data was already written. Neither stream is
	 * flushed or closed here.
	 */
	public static boolean CopyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
			return true;
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * The layout width becomes the screen width divided by picRatio, and the height is the default
	 * drawable's intrinsic height scaled by the same factor. Example: a 1080-pixel-wide screen
	 * with picRatio 2 gives 540, and a 200x100 drawable scales by 2.7 to a height of 270.
	 */
	public void initialImageWishWidthHeight(Activity activity, ImageView image, int wishWidth, int wishHeight, int defaultPic, float picRatio) {

		Rect rect = SystemTools.getScreenRect(activity);
		int scaledWidth = (int) (rect.width() / picRatio);

		int imageWidth = activity.getResources().getDrawable(defaultPic).getIntrinsicWidth();
		int imageHeight = activity.getResources().getDrawable(defaultPic).getIntrinsicHeight();
		float scaleW = (float) scaledWidth / (float) imageWidth;
		float scaleH = scaleW;
		imageWidth = scaledWidth;
		// The compound assignment casts back to int, so the scaled height is truncated, not
		// rounded.
		imageHeight *= scaleH;
		image.getLayoutParams().width = imageWidth;
		image.getLayoutParams().height = imageHeight;
	}

	/**
	 * One pending load; the worker reads its fields and calls onDestroy to release the view when
	 * the request is dropped.
	 */
	private class PhotoToLoad {

		public Image image = null;
		public int position = 0;
		public int defaultPic = 0;
		public ImageView imageView;

		public PhotoToLoad(ImageView i, Image image, int position, int defaultPic) {

			imageView = i;
			this.image = image;
			this.position = position;
			this.defaultPic = defaultPic;
		}

		public void onDestroy() {
			imageView = null;
		}
	}

	class PhotosLoader extends Thread {

		public void run() {
			// If the size check below finds the stack empty, for example after Clean or stopThread
			// removed the last request, pop throws EmptyStackException and photoToLoad stays null.
			// The thread then ends until queuePhoto sees it TERMINATED and starts a new one.
			try {
				while (true) {

					if (!canRun)
						break;

					// thread waits until there are images in the queue
					synchronized (photosQueue.photosToLoad) {
						// A single wait() is enough because a wake-up that finds the stack still
						// empty is handled by the size check below.
						if (photosQueue.photosToLoad.size() == 0)
							photosQueue.photosToLoad.wait();
					}

					if (photosQueue.photosToLoad.size() != 0) {

						PhotoToLoad photoToLoad = null;

						// to load
						synchronized (photosQueue.photosToLoad) {

							try {
								photoToLoad = photosQueue.photosToLoad.pop();
							} catch (java.util.EmptyStackException e) {
							} catch (Exception e) {
								L.e(e);
							}
						}

						if (photoToLoad == null)
							break;

						Bitmap bmp = null;
						try {
							bmp = getBitmap(photoToLoad.image, photoToLoad.position);
						} catch (Exception e) {
						}

						// A failed read, download or decode drops the request, so the view keeps
						// showing defaultPic.
						if (bmp == null) {
							photoToLoad.onDestroy();
							continue;
						}

						// only display if the view still expects this image
						Object tag = photoToLoad.imageView.getTag();
						// The caller must tag the view with image.url; a view reused for another
						// URL gets nothing. A tag that is not a String throws ClassCastException,
						// which the outer catch logs before the thread ends.
						if (tag != null && ((String) tag).equals(photoToLoad.image.url)) {
							BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad.imageView, photoToLoad.image, photoToLoad.position, photoToLoad.defaultPic);

							try {

								// The view's context must be an Activity to reach runOnUiThread;
								// otherwise the error is logged and the loop stops.
								Activity a = (Activity) photoToLoad.imageView.getContext();
								a.runOnUiThread(bd);
							} catch (Exception e) {
								L.e(e);
								break;
							}
						} else {
							photoToLoad.onDestroy();
						}
					}

					// Thread.interrupted also clears the flag; an interrupt that arrives while the
					// worker is busy stops the loop here.
					if (Thread.interrupted()) {
						break;
					}
				}

			} catch (InterruptedException e) {
			} catch (Exception e) {
				L.e(e);
			}
		}
	}

	/**
	 * Runs on the UI thread via runOnUiThread, because views may only be changed there.
	 */
	class BitmapDisplayer implements Runnable {

		public int position = 0;
		public int defaultPic = 0;
		Bitmap bitmap;
		ImageView imageView;
		public Image image;

		public BitmapDisplayer(Bitmap b, ImageView imageView, Image image, int position, int defaultPic) {
			bitmap = b;

			this.imageView = imageView;
			this.image = image;
			this.position = position;
			this.defaultPic = defaultPic;
		}

		public void run() {
			try {
				imageView.setImageBitmap(bitmap);

				// 刷新infowindow
				if (marker != null && marker.isInfoWindowShown()) {
					// Hiding and showing the info window again makes the map render it anew with
					// the bitmap just set.
					marker.hideInfoWindow();
					marker.showInfoWindow();
				}
				marker = null;

			} catch (RuntimeException e) {
				L.e(e);
			} catch (Exception e) {
				L.e(e);
			}
			// Drops the view reference even when setting the bitmap failed.
			imageView = null;
		}
	}

	/**
	 * All access to photosToLoad in queuePhoto, the worker and Clean synchronizes on the stack
	 * itself.
	 */
	class PhotosQueue {

		private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();

		public void Clean(ImageView img) {
			try {
				synchronized (photosToLoad) {
					// j advances only when nothing is removed, because removal shifts later items
					// down. Example: [A, A, B] cleaned for A removes index 0 twice and then keeps
					// B.
					for (int j = 0; j < photosToLoad.size();) {
						if (photosToLoad.get(j).imageView == img)
							photosToLoad.remove(j);
						else
							++j;
					}
				}
			} catch (Exception e) {
			}
		}

		public void clear() {
			if (photosToLoad != null && photosToLoad.size() > 0)
				photosToLoad.clear();
		}
	}

}
