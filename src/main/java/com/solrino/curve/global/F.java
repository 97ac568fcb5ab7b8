/*
 * Static helpers that copy and write files, extract zip archives, decode image files and byte
 * arrays into bitmaps, download files over HTTP, and save bitmaps to disk. The class holds no
 * fields, so every method works only on its arguments and the files or streams they name. Download
 * methods POST any query string, buffer the response, then hand the bytes to getByteToFile, which
 * several save paths share. Decoding methods choose a sample size from file size, image bounds or
 * a caller value, build options through getBitmapOptions or by hand, and some retry after
 * OutOfMemoryError. Most methods catch their own failures and report them as false or null.
 */
package com.solrino.curve.global;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.solrino.curve.dcinterface.DCCallBack;
import com.solrino.curve.entity.Image;
import com.solrino.curve.util.FlushedInputStream;
import com.solrino.curve.util.Memory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.ByteArrayBuffer;

public class F {

	/**
	 * Extracts each entry into targetDirectory, then calls progressHandler.onSuccess once all
	 * entries are written and optionally deletes the archive. IOException is passed to L.e and
	 * rethrown; any other exception goes to L.e and the method returns with no callback and no
	 * delete.
	 */
	public static void unzip(File zipFileName, File targetDirectory, String TAG, DCCallBack progressHandler,
			boolean isNeedDeleteZip) throws IOException {
		if (!targetDirectory.exists()) {
			targetDirectory.mkdirs();
		}
		ZipInputStream zis = null;
		try {
			FileInputStream fis = null;
			BufferedInputStream bis = null;
			FileOutputStream fos = null;
			try {
				fis = new FileInputStream(zipFileName);
				zis = new ZipInputStream(fis);
				ZipEntry ze = null;
				while ((ze = zis.getNextEntry()) != null) {
					String fileName = ze.getName();
					File extractedFile = new File(targetDirectory, fileName);
					// Canonical paths resolve any ".." parts, so an entry like "../x" lands
					// outside the target and is rejected before any file is opened. Appending the
					// separator keeps a sibling such as "target2" from passing the prefix test for
					// "target".
					if (!extractedFile.getCanonicalPath().startsWith(targetDirectory.getCanonicalPath() + File.separator)) {
						throw new IOException("Zip entry outside the target directory: " + fileName);
					}
					// writeToStream is called with closeOnExit false, so the shared ZipInputStream
					// stays open and closeEntry can move on to the next entry.
					bis = new BufferedInputStream(zis, 8192);
					fos = new FileOutputStream(extractedFile);
					writeToStream(bis, fos, false);
					fos.close();
					zis.closeEntry();
				}
				zis.close();
				// Nulling the reference after a successful close keeps the finally block from
				// closing it a second time.
				zis = null;
				if (progressHandler != null) {
					progressHandler.onSuccess("");
				}
				if (isNeedDeleteZip) {
					zipFileName.delete();
				}
			} catch (IOException ioex) {
				L.e(ioex);
				throw ioex;
			} catch (Exception e) {
				L.e(e);
				return;
			}
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Returns the clockwise degrees stored in the EXIF orientation tag, or 0 when the tag is
	 * absent, unknown, or the file cannot be read.
	 */
	public static float getBitmapRotate(String filepath) {
		float rotate = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filepath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// The cases fall through on purpose: ROTATE_270 adds 90 three times (270), ROTATE_180
			// adds it twice (180), ROTATE_90 once (90).
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate += 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate += 90;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate += 90;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * The drawable must report a positive intrinsic size, because createBitmap rejects zero or
	 * negative dimensions.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {

		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();

		// Non-opaque drawables get ARGB_8888 to keep the alpha channel; opaque ones use RGB_565 at
		// two bytes per pixel.
		Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Copies in 8192-byte chunks until read returns -1. When closeOnExit is false the caller still
	 * owns both streams and must close them.
	 */
	public static void writeToStream(InputStream in, OutputStream out, boolean closeOnExit) throws IOException {
		int c;
		byte[] data = new byte[8192];
		c = in.read(data);
		while (c != -1) {
			out.write(data, 0, c);
			c = in.read(data);
		}
		if (closeOnExit) {
			in.close();
			out.close();
		}
	}

	/**
	 * 描述：把源文件复制到目标路径
	 * 
	 * @param targetFileName
	 *            目标文件路径
	 * @param inFile
	 *            源文件
	 * @return 复制成功为true
	 */
	public static boolean copyFile(String targetFileName, File inFile) {
		// Any existing target file is overwritten. FileNotFoundException is passed to L.e; other
		// IOExceptions return false without it.
		try {
			File outFile = new File(targetFileName);
			InputStream in = new FileInputStream(inFile);
			OutputStream out = new FileOutputStream(outFile);

			byte[] buf = new byte[8192];
			int len;
			// The loop ends on a read of 0 or -1.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (FileNotFoundException ex) {
			L.e(ex);
			return false;
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Same copy as the File overload, but the source is opened by path name.
	 */
	public static boolean copyFile(String targetFileName, String inFileName) {
		try {
			File outFile = new File(targetFileName);
			InputStream in = new FileInputStream(inFileName);
			OutputStream out = new FileOutputStream(outFile);

			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (FileNotFoundException ex) {
			L.e(ex);
			return false;
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * filename is relative to the external storage root and is joined to it with "/".
	 */
	public static String read(String filename) {
		File root = Environment.getExternalStorageDirectory();
		StringBuffer contents = new StringBuffer();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(root.getAbsolutePath() + "/" + filename));
			String text = null;

			while ((text = reader.readLine()) != null) {
				// Every line, including the last, gets the platform line separator appended, so
				// non-empty output always ends with one.
				contents.append(text).append(System.getProperty("line.separator"));
			}
		} catch (FileNotFoundException e) {
			L.e(e);
			// A missing or unreadable file returns "", the same as an empty file.
			return "";
		} catch (IOException e) {
			L.e(e);
			return "";
		} finally {
			if (reader != null) {

				try {
					reader.close();
				} catch (IOException e) {
					L.e(e);
				}
			}
		}

		return contents.toString();
	}

	/**
	 * FileWriter replaces any existing content and uses the platform default charset; true means
	 * the text was written and the writer closed.
	 */
	public static boolean write(String absFileName, String message) {

		try {

			File file = new File(absFileName);

			FileWriter fileWriter = new FileWriter(file);
			BufferedWriter out = new BufferedWriter(fileWriter);
			out.write(message);

			out.close();

		} catch (IOException e) {

			L.e(e);
			return false;
		}
		return true;
	}

	/**
	 * Reads the MediaStore DATA column of the first row returned for contentUri.
	 * getColumnIndexOrThrow throws IllegalArgumentException when that column is not in the result.
	 * managedQuery leaves the cursor's lifecycle to the activity.
	 */
	public static String getRealPathFromURI(Activity c, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = c.managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Null and already-recycled bitmaps are skipped, so calling this twice on the same bitmap is
	 * harmless.
	 */
	public static void recycle(Bitmap img) {
		try {
			if ((img != null) && (!img.isRecycled())) {
				img.recycle();
			}
		} catch (Exception e) {
			L.e(e);
		}
	}

	/**
	 * Accepts null; a failing close is passed to L.e instead of thrown.
	 */
	public static void close(InputStream is) {
		try {
			if (is != null)
				is.close();
		} catch (Exception e) {
			L.e(e);
		}
	}

	public static void close(OutputStream os) {
		try {
			if (os != null)
				os.close();
		} catch (Exception e) {
			L.e(e);
		}
	}

	/**
	 * A null array makes the for-each throw NullPointerException, which the catch hands to L.e.
	 */
	public static void recycle(Bitmap[] imgArray) {
		try {
			for (Bitmap img : imgArray) {
				recycle(img);
			}
		} catch (Exception e) {
			L.e(e);
		}
	}

	/**
	 * Copies in 1024-byte chunks, then flushes and closes os but leaves is open for the caller.
	 * Any exception returns false.
	 */
	public static boolean CopyStream(InputStream is, OutputStream os) {
		try {
			final int buffer_size = 1024;
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
			os.flush();
			os.close();
			return true;
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Returns false when Memory.isSDCardMounted reports no card. Otherwise it returns true even if
	 * some directories could not be created.
	 */
	public static boolean createAppDirectory() {
		try {
			if (!Memory.isSDCardMounted()) {
				return false;
			}
			for (String pathname : C.APP_PATHS) {
				try {
					// Each entry of C.APP_PATHS is appended to the storage path by plain string
					// concatenation, so an entry must begin with a separator to form a
					// subdirectory.
					File f = new File(android.os.Environment.getExternalStorageDirectory() + pathname);
					try {
						if (!f.exists()) {
							f.mkdirs();
						}
					} catch (Exception e) {
						L.e(e);
					}
				} catch (Exception e) {
					L.e(e);
				}
			}
			return true;
		} catch (Exception e) {
			L.e(e);
		}
		return false;
	}

	/**
	 * 歌词复制到缓存
	 * 
	 * @param mInFile
	 *            要复制的歌词文件
	 * @param encode
	 *            true:进行加密/解密 false:不进行加密/解密
	 */
	public static File copyFileToCache(Context context, File mInFile, String cacheFile, boolean encode) {
		// Writes the copy as cacheFile inside the app cache directory. It returns null if the copy
		// throws, and whatever file reference exists if building the target fails.
		File file = null;
		byte[] buf;
		try {
			file = new File(context.getCacheDir(), cacheFile);
			buf = new byte[8192];
		} catch (Exception e) {
			L.e(e);
			return file;
		}
		try {
			FileInputStream mFileInputStream = new FileInputStream(mInFile);
			FileOutputStream mFileOutputStream = new FileOutputStream(file);
			int len = mFileInputStream.read(buf);
			if (encode) {
				while (len > 0) {
					for (int i = 0; i < len; i++) { // 异或运算
						// 0xFFFFFFFF is the int -1, so the XOR inverts every bit; for example 0x12
						// becomes 0xED. Inverting twice restores the byte, so the same call
						// encodes and decodes.
						buf[i] = (byte) (buf[i] ^ 0xFFFFFFFF);
						if (buf[i] == -1) {
							len = i + 1;
						}
					}
					mFileOutputStream.write(buf, 0, len);
					len = mFileInputStream.read(buf);
				}
			} else {
				while (len > 0) {
					mFileOutputStream.write(buf, 0, len);
					len = mFileInputStream.read(buf);
				}
			}
			// Both streams are closed only when the copy succeeds.
			mFileOutputStream.flush();
			mFileOutputStream.close();
			mFileInputStream.close();
		} catch (Exception e) {
			file = null;
		}
		return file;
	}

	/**
	 * Copies one byte at a time through buffered streams, then deletes inFile. The result of
	 * delete is not checked, so true means the copy finished.
	 */
	public static boolean moveFile(File inFile, File outFile) {
		java.io.BufferedInputStream in = null;
		java.io.BufferedOutputStream out = null;
		try {
			in = new java.io.BufferedInputStream(new FileInputStream(inFile));
			out = new java.io.BufferedOutputStream(new FileOutputStream(outFile));
			byte[] tmp = new byte[1];
			while (in.read(tmp) != -1) {
				out.write(tmp);
			}
			in.close();
			out.close();
			inFile.delete();
			return true;
		} catch (Exception e) {
			L.e(e);
		} finally {
			// The streams were already closed on success; closing a closed stream again has no
			// effect.
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception ee) {
				L.e(ee);
			}
		}
		return false;
	}

	/**
	 * 描述：copy file
	 * 
	 * @param inFile
	 *            源文件
	 * @param outFile
	 *            目标文件
	 * @return 复制成功为true
	 */
	public static boolean copyFile(File inFile, File outFile) {
		// Same byte-by-byte buffered copy as moveFile, but the source is kept.
		java.io.BufferedInputStream in = null;
		java.io.BufferedOutputStream out = null;
		try {
			in = new java.io.BufferedInputStream(new FileInputStream(inFile));
			out = new java.io.BufferedOutputStream(new FileOutputStream(outFile));
			byte[] tmp = new byte[1];
			while (in.read(tmp) != -1) {
				out.write(tmp);
			}
			in.close();
			out.close();
			return true;
		} catch (Exception e) {
			L.e(e);
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception ee) {
				L.e(ee);
			}
		}
		return false;
	}

	/**
	 * Recursively empties f, deleting files and then each emptied subdirectory, but leaves f
	 * itself in place. f must be a directory, because list returns null for a plain file and the
	 * for-each would throw.
	 */
	public static void deleteContent(File f) {
		if (f.exists()) {
			String[] files = f.list();
			File g = null;
			for (String sub : files) {
				g = new File(f, sub);
				if (g.isFile())
					g.delete();
				else {
					deleteContent(g);
					g.delete();
				}
			}
		}
	}

	/**
	 * Builds decode options with RGB_565 (two bytes per pixel), no dithering, and the given
	 * inSampleSize passed through unchanged.
	 */
	public static BitmapFactory.Options getBitmapOptions(int scale) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = (scale);
			Class class_bitmapCfg = BitmapFactory.Options.class;
			Field field;
			// The field is looked up by reflection; if this platform has no such field,
			// NoSuchFieldException is ignored and the other settings still apply.
			field = class_bitmapCfg.getField("inNativeAlloc");
			field.setBoolean(options, true);
		} catch (NoSuchFieldException e) {
		} catch (Exception e) {
			L.e(e);
		}
		return options;

	}

	// 得到一张图片的长宽
	public static int[] getImageFileXY(String mImagePath) {
		// Returns {width, height} from a bounds-only decode. wh is allocated before anything can
		// fail, so the result is never null even when decoding fails.
		int[] wh = null;
		Bitmap newImage = null;
		BitmapFactory.Options options = null;
		FileInputStream fileInputStream = null;
		try {
			wh = new int[2];
			options = new BitmapFactory.Options();
			// With inJustDecodeBounds, decodeStream allocates no pixels and returns null; only
			// outWidth and outHeight are filled.
			options.inJustDecodeBounds = true;
			fileInputStream = new FileInputStream(new File(mImagePath));

			newImage = BitmapFactory.decodeStream(new FlushedInputStream(fileInputStream), null, options);
			wh[0] = options.outWidth;
			wh[1] = options.outHeight;
		} catch (java.lang.RuntimeException e) {
			L.e(e);
		} catch (java.lang.OutOfMemoryError e) {
			L.e(e);
		} catch (Exception e) {
			L.e(e);
		} finally {
			recycle(newImage);
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					L.e(e);
				}
			}
		}
		return wh;
	}

	// 根据图片的X的长度，来应该缩放多少倍
	public static int getSampleSizeByXYTable(int mode, int widthOfOldImage) {
		// Maps an image width to a power-of-two sample size in doubling bands. Mode 0 starts
		// halving at 640 and mode 1 at 1280; for width 3000, mode 0 gives 8 and mode 1 gives 4.
		// Any other mode returns 1.
		int result = 1;
		switch (mode) {
		case 0:
			if (widthOfOldImage < 640) {
				result = 1;
			} else if (640 <= widthOfOldImage && widthOfOldImage < 1280) {
				result = 2;
			} else if (1280 <= widthOfOldImage && widthOfOldImage < 2560) {
				result = 4;
			} else if (2560 <= widthOfOldImage && widthOfOldImage < 5120) {
				result = 8;
			} else if (5120 <= widthOfOldImage && widthOfOldImage < 10240) {
				result = 16;
			} else if (10240 <= widthOfOldImage) {
				result = 32;
			}
			break;
		case 1:
			if (widthOfOldImage < 1280) {
				result = 1;
			} else if (1280 <= widthOfOldImage && widthOfOldImage < 2560) {
				result = 2;
			} else if (2560 <= widthOfOldImage && widthOfOldImage < 5120) {
				result = 4;
			} else if (5120 <= widthOfOldImage && widthOfOldImage < 10240) {
				result = 8;
			} else if (10240 <= widthOfOldImage) {
				result = 16;
			}
			break;
		}
		return result;
	}

	// 根据图片的X的长度，来应该缩放多少倍
	public static int getSampleSizeByXY(String scaleFilePath, int DisplayWith) {
		// Returns 1 when the width fits the display or is less than twice it. Otherwise it returns
		// the ceiling of width / DisplayWith.
		Bitmap myDrawable = null;
		int sampleSize = 1;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			myDrawable = BitmapFactory.decodeFile(scaleFilePath, options);

			int widthOfOldImage = options.outWidth;

			// Worked cases for DisplayWith 720: width 1000 gives quotient 1, so 1; width 1440
			// divides exactly, so 2; width 1500 leaves a remainder, so 2 + 1 = 3. A DisplayWith of
			// 0 with a positive width throws ArithmeticException, which the catch turns into 1.
			if (widthOfOldImage > DisplayWith) {
				if (widthOfOldImage / DisplayWith == 1) {
					sampleSize = 1;
				} else {
					if (widthOfOldImage % DisplayWith > 0) {
						sampleSize = (widthOfOldImage / DisplayWith) + 1;
					} else {
						sampleSize = (widthOfOldImage / DisplayWith);
					}
				}
			}
		} catch (Exception e) {
			L.e(e);
		} finally {
			recycle(myDrawable);
		}
		return sampleSize;
	}

	/**
	 * 描述：根据文件大小选择采样率解码图片，内存溢出时换用其他采样率再重试两次
	 * 
	 * @param oriFile
	 *            图片文件
	 * @return 解码得到的图片，失败时返回null
	 */
	public static Bitmap decodeStream(File oriFile) {
		// Picks inSampleSize from file size in KB: up to 200 gives 1, over 200 to 2048 gives 8,
		// over 2048 to 4096 gives 6, and above that 8. On OutOfMemoryError it retries twice,
		// reusing the same options object with the table 1/4/6/8. A 1000 KB file is tried at 8,
		// then 4, then 4 again.
		Bitmap tmpBitmap = null;
		InputStream is = null;
		BitmapFactory.Options opts = null;
		try {
			long image_k = (int) (oriFile.length()) / 1024;
			int inSampleSize = 8;
			if (image_k <= 200) {
				inSampleSize = 1;
			} else if (image_k > 200 && image_k <= 2048) {
				inSampleSize = 8;
			} else if (image_k > 2048 && image_k <= 4096) {
				inSampleSize = 6;
			} else if (image_k > 4096) {
				inSampleSize = 8;
			}
			opts = getBitmapOptions(inSampleSize);
			is = new FileInputStream(oriFile);
			tmpBitmap = BitmapFactory.decodeStream(is, null, opts);
		} catch (java.lang.OutOfMemoryError ee) {
			L.e(ee);
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				L.e(e);
			}
			try {
				long image_k = (int) (oriFile.length()) / 1024;
				if (opts == null) {
					opts = new BitmapFactory.Options();
				}
				if (image_k <= 200) {
					opts.inSampleSize = 1;
				} else if (image_k > 200 && image_k <= 2048) {
					opts.inSampleSize = 4;
				} else if (image_k > 2048 && image_k <= 4096) {
					opts.inSampleSize = 6;
				} else if (image_k > 4096) {
					opts.inSampleSize = 8;
				}
				is = new FileInputStream(oriFile);
				tmpBitmap = BitmapFactory.decodeStream(is, null, opts);
			} catch (java.lang.OutOfMemoryError eee) {
				L.e(eee);
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					L.e(e);
				}
				try {
					long image_k = (int) (oriFile.length()) / 1024;
					if (opts == null) {
						opts = new BitmapFactory.Options();
					}
					if (image_k <= 200) {
						opts.inSampleSize = 1;
					} else if (image_k > 200 && image_k <= 2048) {
						opts.inSampleSize = 4;
					} else if (image_k > 2048 && image_k <= 4096) {
						opts.inSampleSize = 6;
					} else if (image_k > 4096) {
						opts.inSampleSize = 8;
					}
					is = new FileInputStream(oriFile);
					tmpBitmap = BitmapFactory.decodeStream(is, null, opts);
				} catch (java.lang.OutOfMemoryError eeee) {
					L.e(eeee);
				} catch (Exception e) {
					L.e(e);
				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						L.e(e);
					}
				}

			} catch (Exception e) {
				L.e(e);
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					L.e(e);
				}
			}
		} catch (Exception e) {
			L.e(e);
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				L.e(e);
			}
		}
		return tmpBitmap;
	}

	/*******************************************************************************
	 * --------本地-------|
	 ******************************************************************************/

	/**
	 * 描述：decodeStream 根据指定的文件对象得到一个对应的图像对象，如果该图像过大有可能会导致
	 * 溢出，导致图像为空。捕获java.lang.OutOfMemoryError后以相同的采样率最多再重试三次。
	 * 
	 * @param oriFile
	 *            图片文件
	 * @param inSampleSize
	 *            采样率
	 * @return 解码得到的图片，失败时返回null
	 * @see F#decodeStream(File)
	 */
	public static Bitmap decodeStream(File oriFile, int inSampleSize) {
		// Uses default options with only inSampleSize set, not getBitmapOptions. On
		// OutOfMemoryError it hands off to the counted overload starting at 0.
		Bitmap tmpBitmap = null;
		InputStream is = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = inSampleSize;
			is = new FileInputStream(oriFile);
			tmpBitmap = BitmapFactory.decodeStream(is, null, opts);
		} catch (java.lang.OutOfMemoryError ee) {
			L.e(ee);
			tmpBitmap = decodeStream(oriFile, inSampleSize, 0);
		} catch (Exception e) {
			L.e(e);
			tmpBitmap = null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				L.e(e);
			}
		}
		return tmpBitmap;
	}

	/**
	 * time counts earlier out-of-memory failures at this level. Starting from 0, failures raise it
	 * to 1, 2 and 3, and each recursion is still allowed; the fourth failure makes it 4 and the
	 * method gives up with null. That is four decodes at the same sample size.
	 */
	public static Bitmap decodeStream(File oriFile, int inSampleSize, int time) {
		Bitmap tmpBitmap = null;
		InputStream is = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = inSampleSize;
			is = new FileInputStream(oriFile);
			tmpBitmap = BitmapFactory.decodeStream(is, null, opts);
		} catch (java.lang.OutOfMemoryError ee) {
			L.e(ee);
			time++;
			if (time <= 3) {
				tmpBitmap = decodeStream(oriFile, inSampleSize, time);
			}
		} catch (Exception e) {
			L.e(e);
			tmpBitmap = null;
		} finally {
			try {
				// Each level closes its own stream after the recursive call returns.
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				L.e(e);
			}
		}
		return tmpBitmap;
	}

	// 依次以1、2、4、8的采样率尝试解码，直到得到图片为止
	public static Bitmap decodeStreamStepByStep(File oriFile) {
		// decodeStream(File, int) catches OutOfMemoryError itself and returns null, so the move to
		// the next size is driven by the null check. A missing file also yields null at every
		// size.
		int index = 1;
		Bitmap tmpBitmap = null;
		try {
			try {
				tmpBitmap = decodeStream(oriFile, index);
			} catch (java.lang.OutOfMemoryError ee) {
				L.e(ee);
			}
			if (tmpBitmap == null) {
				try {
					index = 2;
					tmpBitmap = decodeStream(oriFile, index);
				} catch (java.lang.OutOfMemoryError ee) {
					L.e(ee);
				}
			}
			if (tmpBitmap == null) {
				try {
					index = 4;
					tmpBitmap = decodeStream(oriFile, index);
				} catch (java.lang.OutOfMemoryError ee) {
					L.e(ee);
				}
			}

			if (tmpBitmap == null) {
				try {
					index = 8;
					tmpBitmap = decodeStream(oriFile, index);
				} catch (java.lang.OutOfMemoryError ee) {
					L.e(ee);
				}
			}
		} catch (OutOfMemoryError ee) {
			L.e(ee);
			return null;
		} catch (Exception e) {
			L.e(e);
			return null;
		}

		return tmpBitmap;
	}

	/**
	 * 描述：decodeStream 得到指定的图像对象，如果该图像过大有可能会导致 溢出，导致图像为空。捕获java.lang.OutOfMemoryError后
	 * 换用其他采样率再重试两次。文件不存在时返回null。
	 * 
	 * @param oriFilePath
	 *            图片文件路径
	 * @return 解码得到的图片，失败时返回null
	 * @see F#decodeStream(File)
	 */
	public static Bitmap decodeStream(String oriFilePath) {
		// Same size table and two-retry scheme as decodeStream(File), but it takes a path and
		// checks exists first. A missing file returns null without a decode attempt.
		Bitmap tmpBitmap = null;
		InputStream is = null;
		try {
			File oriFile = null;
			BitmapFactory.Options opts = null;
			try {
				oriFile = new File(oriFilePath);
				if (oriFile.exists()) {
					long image_k = (int) (oriFile.length()) / 1024;
					int inSampleSize = 8;
					if (image_k <= 200) {
						inSampleSize = 1;
					} else if (image_k > 200 && image_k <= 2048) {
						inSampleSize = 8;
					} else if (image_k > 2048 && image_k <= 4096) {
						inSampleSize = 6;
					} else if (image_k > 4096) {
						inSampleSize = 8;
					}
					opts = getBitmapOptions(inSampleSize);
					is = new FileInputStream(oriFile);
					tmpBitmap = BitmapFactory.decodeStream(is, null, opts);
				}
			} catch (java.lang.OutOfMemoryError ee) {
				L.e(ee);
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					L.e(e);
				}
				try {
					// oriFile is rebuilt here in case the error came before it was assigned.
					if (oriFile == null) {
						oriFile = new File(oriFilePath);
					}
					if (oriFile.exists()) {
						long image_k = (int) (oriFile.length()) / 1024;
						if (opts == null) {
							opts = new BitmapFactory.Options();
						}
						if (image_k <= 200) {
							opts.inSampleSize = 1;
						} else if (image_k > 200 && image_k <= 2048) {
							opts.inSampleSize = 4;
						} else if (image_k > 2048 && image_k <= 4096) {
							opts.inSampleSize = 6;
						} else if (image_k > 4096) {
							opts.inSampleSize = 8;
						}
						is = new FileInputStream(oriFile);
						tmpBitmap = BitmapFactory.decodeStream(is, null, opts);
					}
				} catch (java.lang.OutOfMemoryError eee) {
					L.e(eee);
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						L.e(e);
					}
					try {
						if (oriFile == null) {
							oriFile = new File(oriFilePath);
						}
						if (oriFile.exists()) {
							long image_k = (int) (oriFile.length()) / 1024;
							if (opts == null) {
								opts = new BitmapFactory.Options();
							}
							if (image_k <= 200) {
								opts.inSampleSize = 1;
							} else if (image_k > 200 && image_k <= 2048) {
								opts.inSampleSize = 4;
							} else if (image_k > 2048 && image_k <= 4096) {
								opts.inSampleSize = 6;
							} else if (image_k > 4096) {
								opts.inSampleSize = 8;
							}
							is = new FileInputStream(oriFile);
							tmpBitmap = BitmapFactory.decodeStream(is, null, opts);
						}
					} catch (java.lang.OutOfMemoryError eeee) {
						L.e(eeee);
					} catch (Exception e) {
						L.e(e);
					} finally {
						try {
							if (is != null) {
								is.close();
							}
						} catch (IOException e) {
							L.e(e);
						}
					}
				} catch (Exception e) {
					L.e(e);
				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						L.e(e);
					}
				}
			} catch (Exception e) {
				L.e(e);
				return null;
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					L.e(e);
				}
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				L.e(e);
			}
		}
		return tmpBitmap;
	}

	/**
	 * A wishWidth or wishHeight of -1 means no limit on that side. When both limits are set and
	 * either is exceeded, it uses the smaller of the two rounded ratios. For 4000x3000 with wish
	 * 1000x1000, the ratios are 4 and 3, giving 3.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, Image image) {
		// 原图的尺寸
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		boolean widthExcessive = false;
		boolean heightExcessive = false;

		if (image.wishWidth != -1 && width > image.wishWidth) {
			widthExcessive = true;
		}
		if (image.wishHeight != -1 && height > image.wishHeight) {
			heightExcessive = true;
		}

		// 图的尺寸超出了预约的尺寸需要缩放
		if (image.wishWidth != -1 && image.wishHeight != -1
				&& (height > image.wishHeight || width > image.wishWidth)) {

			final int heightRatio = Math.round((float) height / (float) image.wishHeight);
			final int widthRatio = Math.round((float) width / (float) image.wishWidth);
			// The smaller ratio can round to 0: for a height of 150 with wish 100 and a width of
			// 10 with wish 1000, it gives min(2, 0) = 0. BitmapFactory treats any value of 1 or
			// less as 1.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		} else if (widthExcessive && !heightExcessive) {
			inSampleSize = Math.round((float) width / (float) image.wishWidth);
		} else if (heightExcessive && !widthExcessive) {
			inSampleSize = Math.round((float) height / (float) image.wishHeight);
		} else { // 按照屏幕的分辨率进行适当的缩放

			// With no limit exceeded, it falls back to the screen size. For 3000x2000 on screenW
			// 1080 and screenH 1920, the ratios are round(2.78) = 3 and round(1.04) = 1, giving 1.
			if (height > image.screenH || width > image.screenW) {

				final int heightRatio = Math.round((float) height / (float) image.screenH);
				final int widthRatio = Math.round((float) width / (float) image.screenW);
				inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
			}
		}
		return inSampleSize;
	}

	/**
	 * 
	 * 描述：通过流来创建Bitmap对象，如果创建时由于内存的不足而导致溢出时，通过递归调用本
	 * 方法，多次创建。直到times达到3仍因内存不足失败时，则返回null
	 * 
	 * @param times
	 *            已重试的次数
	 * @param image
	 *            图片信息
	 * @return 解码得到的图片，失败时返回null
	 * @see F#decodeStream(File)
	 */
	public static Bitmap decodeStream(int times, Image image) {
		// Decodes in two passes: a bounds-only pass sizes the image, calculateInSampleSize picks
		// the sample, and a second stream decodes the pixels. Null image, null absPath, or a
		// missing or empty file returns null.
		Bitmap tmpBitmap = null;
		InputStream is = null;
		try {
			if (image != null) {
				if (image.absPath != null) {
					File oriFile = null;
					try {
						oriFile = new File(image.absPath);
						if (oriFile != null && oriFile.exists() && oriFile.length() > 0) {
							final BitmapFactory.Options options = new BitmapFactory.Options();

							options.inJustDecodeBounds = true;
							options.inPurgeable = true;
							options.inInputShareable = true;
							options.inDither = false;
							options.inPreferredConfig = Bitmap.Config.RGB_565;
							is = new FileInputStream(oriFile);
							BitmapFactory.decodeStream(is, null, options);

							// The first stream is closed here because is is reassigned for the
							// second pass and only the last reference reaches finally.
							if (is != null) {
								is.close();
							}
							// 根据源图片的大小和相关信息得到该sample的大小的倍数
							final int inSampleSize = calculateInSampleSize(options, image);
							options.inJustDecodeBounds = false;
							options.inSampleSize = inSampleSize;
							try {
								final Class bitmapCfgClass = BitmapFactory.Options.class;
								final Field inNativeAllocField = bitmapCfgClass.getField("inNativeAlloc");
								inNativeAllocField.setBoolean(options, true);
							} catch (NoSuchFieldException ff) {
								;
							} catch (Exception mayIgnore) {
								;
							}
							is = new FileInputStream(oriFile);
							tmpBitmap = BitmapFactory.decodeStream(is, null, options);

							// Returning from inside the try still runs the finally, which closes
							// the second stream.
							return tmpBitmap;
						}
					} catch (java.lang.OutOfMemoryError ee) {
						L.e(ee);
						// Recursion stops only when times equals 3, so callers must pass 0 to 3.
						// Starting at 0 allows four attempts in all.
						if (times != 3) {
							tmpBitmap = decodeStream(times + 1, image);
						}
					} catch (Exception e) {
						L.e(e);
					}
				}
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				L.e(e);
			}
		}
		return tmpBitmap;
	}

	/**
	 * 描述：以指定的采样率解码图片文件
	 * 
	 * @param oriFilePath
	 *            图片文件路径
	 * @param inSampleSize
	 *            采样率
	 * @return 解码得到的图片，失败时返回null
	 * @see F#decodeStream(File)
	 */
	public static Bitmap decodeStream(String oriFilePath, int inSampleSize) {
		// Single attempt with getBitmapOptions at the given sample size. OutOfMemoryError and
		// other errors return null; a missing file is reported to L.check with the path.
		Bitmap tmpBitmap = null;
		InputStream is = null;
		try {
			File oriFile = null;
			try {
				oriFile = new File(oriFilePath);
				BitmapFactory.Options opts = getBitmapOptions(inSampleSize);
				is = new FileInputStream(oriFile);
				tmpBitmap = BitmapFactory.decodeStream(is, null, opts);
			} catch (java.lang.OutOfMemoryError ee) {
				L.e(ee);
			} catch (FileNotFoundException fe) {
				L.check(oriFilePath + "不存在");
			} catch (Exception e) {
				L.e(e);
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					L.e(e);
				}
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				L.e(e);
			}
		}
		return tmpBitmap;
	}

	/*******************************************************************************
	 * --------网络-------|
	 ******************************************************************************/

	/**
	 * 描述：通过byte数组得到图片流,当图片大于200K时会进行简单的压缩,防止在内存占用较大
	 * 
	 * @param imgData
	 *            图片数据
	 * @return 解码得到的图片，失败时返回null
	 */
	public static Bitmap getShortNetImage(byte[] imgData) {
		// imgData must be non-null; its length is read before the try. The KB size picks the
		// sample: up to 200 decodes at full size, over 4096 gives 8, over 2048 gives 6, and
		// anything else gives 4. A 3000 KB array is decoded at 6.
		Bitmap tmpBitmap = null;
		long image_k = imgData.length / 1024;
		try {
			if (image_k <= 200) {
				tmpBitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
			} else {
				if (image_k > 4096) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 8;
					tmpBitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, opts);
				} else if (image_k > 2048) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 6;
					tmpBitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, opts);
				} else {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 4;
					tmpBitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, opts);
				}
			}
		} catch (java.lang.OutOfMemoryError ee) {
			L.check("OutOfMemoryError");
		} catch (Exception e) {
			L.e(e);
		}
		return tmpBitmap;
	}

	/**
	 * 描述：读取文件的全部内容。文件为null或读取失败时返回null
	 * 
	 * @param inFile
	 *            要读取的文件
	 * @return 文件内容
	 */
	public static byte[] getBytesFromFile(File inFile) {
		// Reads the whole file into memory in 1000-byte chunks. A null file or any IOException,
		// including a missing file, returns null.
		byte[] bytes = null;
		if (inFile != null) {
			try {
				FileInputStream fin = new FileInputStream(inFile);
				ByteArrayOutputStream bytestream = new ByteArrayOutputStream(1000);
				byte[] bb = new byte[1000];
				int n;
				while ((n = fin.read(bb)) != -1) {
					bytestream.write(bb, 0, n);
				}
				fin.close();
				bytestream.close();
				bytes = bytestream.toByteArray();
			} catch (IOException e) {
				return null;
			}
		}
		return bytes;
	}

	/**
	 * Everything after the first "?" is sent as the POST body, and the part before it is the
	 * request URL. The response is decoded through getShortNetImage, re-encoded as JPEG at
	 * quality, and written to savePath. The decoded bitmap is returned, not the saved JPEG.
	 */
	public static Bitmap getMyFileFromNet(String url, String savePath, int quality) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			if (url.indexOf("?") != -1) {
				myFileUrl = new URL(url.substring(0, url.indexOf("?"))); // URL地址
			} else {
				myFileUrl = new URL(url); // URL地址
			}
		} catch (MalformedURLException e) {
			return null;
		} catch (Exception e) {
			return null;
		}
		InputStream is = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			// setDoOutput must be true before connect so the POST body can be written afterwards.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setReadTimeout(15 * 1000);
			conn.connect();
			if (url.indexOf("?") != -1) {
				DataOutputStream dos = null;
				try {
					dos = new DataOutputStream(conn.getOutputStream());
					dos.writeBytes(url.substring(url.indexOf("?") + 1));
					dos.flush();
				} finally {
					if (dos != null) {
						dos.close();
					}
				}
			}
			is = conn.getInputStream();
			int length = conn.getContentLength();
			// Without a Content-Length (-1), nothing is decoded or saved and the method returns
			// null.
			if (length != -1) {
				byte[] imgData = new byte[length];
				byte[] temp = new byte[512];
				int readLen = 0;
				int destPos = 0;
				while ((readLen = is.read(temp)) > 0) {
					System.arraycopy(temp, 0, imgData, destPos, readLen);
					destPos += readLen;
				}
				bitmap = F.getShortNetImage(imgData);
				if (bitmap == null) {
					return null;
				}

				if (bitmap != null) {
					java.io.ByteArrayOutputStream bao = new java.io.ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bao);
					byte[] datafile = bao.toByteArray();
					bao.close();
					F.getByteToFile(datafile, savePath);
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (OutOfMemoryError e) {
			L.check("OutOfMemoryError url[" + url + "]");
		} catch (EOFException e) {
		} catch (SocketException e) {
		} catch (UnknownHostException e) {
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (Exception e) {
			if (is != null) {
				try {
					is.close();
				} catch (IOException io) {
					io.printStackTrace();
				}
			}
			L.e(e);
			return null;
		}
		return bitmap;
	}

	/**
	 * 描述：下载网络文件并保存到指定路径
	 * 
	 * @param url
	 *            文件地址，问号后的参数以POST方式提交
	 * @param saveAbsPath
	 *            保存路径
	 * @return 保存成功为true
	 */
	public static boolean getMyFileFromNet(String url, String saveAbsPath) {
		// Sends the query part as a POST body, like the bitmap overload, and saves the raw
		// response bytes to saveAbsPath. It returns false for a malformed URL, a missing
		// Content-Length, or any caught error.
		URL myFileUrl = null;
		if (url.indexOf("?") != -1) {
			try {
				myFileUrl = new URL(url.substring(0, url.indexOf("?"))); // URL地址
			} catch (MalformedURLException e) {
				L.e(e);
				return false;
			}
		} else {
			try {
				myFileUrl = new URL(url);
			} catch (MalformedURLException e) {
				L.e(e);
				return false;
			}
		}
		InputStream is = null;
		HttpURLConnection conn = null;
		BufferedInputStream bis = null;
		ByteArrayBuffer baf = null;
		try {
			try {
				conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setReadTimeout(15 * 1000);
				conn.connect();
				if (url.indexOf("?") != -1) {
					DataOutputStream dos = null;
					try {
						dos = new DataOutputStream(conn.getOutputStream());
						dos.writeBytes(url.substring(url.indexOf("?") + 1));
						dos.flush();
					} finally {
						if (dos != null) {
							dos.close();
						}
					}
				}
				is = conn.getInputStream();
				final int length = conn.getContentLength();
				if (length != -1) {
					bis = new BufferedInputStream(is, 8192);
					baf = new ByteArrayBuffer(8192);
					int current = 0;
					// read runs before the length test, so once the buffer holds length bytes, one
					// further byte is read and discarded. For a declared length of 5000, at most
					// 5000 bytes are saved.
					while ((current = bis.read()) != -1 && length > baf.length()) {
						baf.append((byte) current);
					}
					boolean saved = getByteToFile(baf.toByteArray(), saveAbsPath);
					baf.clear();
					return saved;
				}
			} catch (OutOfMemoryError e) {
			} catch (EOFException e) {
			} catch (SocketException e) {
			} catch (UnknownHostException e) {
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} catch (Exception e) {
				L.e(e);
			}
		} finally {
			// The finally block clears the buffer, closes the input and disconnects on every path,
			// including the early return of the save result.
			try {
				if (baf != null) {
					baf.clear();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception io) {
				L.e(io);
			}
		}
		return false;
	}


	/**
	 * 描述：下载网络文件并保存到指定路径
	 * 
	 * @param url
	 *            文件地址，问号后的参数以POST方式提交
	 * @param saveAbsPath
	 *            保存路径
	 * @return 保存成功为true
	 */
	public static boolean getMyFileFromNet(String TAG, String txId, String url, String saveAbsPath, boolean autoDownload) {
		// Performs the same POST, buffered read up to Content-Length, and save as the two-argument
		// overload, with the same false results.
		URL myFileUrl = null;
		if (url.indexOf("?") != -1) {
			try {
				myFileUrl = new URL(url.substring(0, url.indexOf("?"))); // URL地址
			} catch (MalformedURLException e) {
				L.e(e);
				return false;
			}
		} else {
			try {
				myFileUrl = new URL(url);
			} catch (MalformedURLException e) {
				L.e(e);
				return false;
			}
		}
		InputStream is = null;
		HttpURLConnection conn = null;
		BufferedInputStream bis = null;
		ByteArrayBuffer baf = null;
		try {
			try {
				conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setReadTimeout(15 * 1000);
				conn.connect();
				if (url.indexOf("?") != -1) {
					DataOutputStream dos = null;
					try {
						dos = new DataOutputStream(conn.getOutputStream());
						dos.writeBytes(url.substring(url.indexOf("?") + 1));
						dos.flush();
					} finally {
						if (dos != null) {
							dos.close();
						}
					}
				}
				is = conn.getInputStream();
				final int length = conn.getContentLength();
				if (length != -1) {
					bis = new BufferedInputStream(is, 8192);
					baf = new ByteArrayBuffer(8192);
					int current = 0;
					while ((current = bis.read()) != -1 && length > baf.length()) {
						baf.append((byte) current);
					}
					boolean saved = getByteToFile(baf.toByteArray(), saveAbsPath);
					baf.clear();
					return saved;
				}
			} catch (OutOfMemoryError e) {
			} catch (EOFException e) {
			} catch (SocketException e) {
			} catch (UnknownHostException e) {
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} catch (Exception e) {
				L.e(e);
			}
		} finally {
			try {
				if (baf != null) {
					baf.clear();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception io) {
				L.e(io);
			}
		}
		return false;
	}

	/**
	 * 描述：getByteToFile
	 * 
	 * @param bytess
	 *            二进制数组流
	 * @param outfilepath
	 *            输出文件的路径
	 * @return 操作成功为true，操作失败为false
	 */
	public static boolean getByteToFile(byte[] bytess, String outfilepath) {
		// The buffer is as large as the whole array, so the first read copies everything and the
		// next returns -1. An empty array writes an empty file. A null array throws in the
		// ByteArrayInputStream constructor, which the generic catch turns into false.
		int byteread = 0;
		ByteArrayInputStream instream = null;
		FileOutputStream fs = null;
		byte[] bytes = bytess;
		try {
			instream = new ByteArrayInputStream(bytes);
			final int BUFF_SIZE = bytess.length;
			byte[] buffer = new byte[BUFF_SIZE];
			fs = new FileOutputStream(outfilepath);
			while ((byteread = instream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
			}
			if (instream != null) {
				instream.close();
			}
			if (fs != null) {
				fs.close();
			}
			return true;
		} catch (IOException e) {
		} catch (OutOfMemoryError e) {
			L.e(e);
		} catch (Exception e) {
			try {
				L.e(e);
				if (instream != null) {
					instream.close();
				}
				if (fs != null)
					fs.close();
			} catch (Exception e1) {
				L.e(e1);
			}
		}
		return false;
	}

	/**
	 * 描述：保存bitmap
	 * 
	 * @param quality
	 *            图片质量0-100
	 */
	public static boolean saveBitmapToFile(Bitmap bitmap, String saveAbsPath, int quality) {
		// Writes the bitmap as PNG, replacing any existing file. Bitmap.compress ignores the
		// quality value for lossless PNG.
		try {
			File myDrawFile = new File(saveAbsPath);
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myDrawFile));
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
			bos.flush();
			bos.close();
			return true;
		} catch (Exception e) {
			L.e(e);
		}
		return false;
	}

	/**
	 * Compresses to JPEG in memory, then writes through getByteToFile, whose result is returned.
	 * When isNeededRecycledBitMap is true, the bitmap is recycled in the finally block even if
	 * saving failed, so callers must not use it afterwards.
	 */
	public static boolean saveBitmapToJPEGFile(Bitmap oriPicBitMap, String desFilePath, int quality,
			boolean isNeededRecycledBitMap) {
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();

			oriPicBitMap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			final byte[] fileData = out.toByteArray();
			out.flush();
			out.close();
			return F.getByteToFile(fileData, desFilePath);
		} catch (RuntimeException e) {
			L.e(e);

		} catch (OutOfMemoryError e) {
			L.e(e);

		} catch (Exception e) {
			L.e(e);

		} finally {
			if (isNeededRecycledBitMap) {
				recycle(oriPicBitMap);
			}
			// Closing a ByteArrayOutputStream that is already closed has no effect, so this is
			// harmless after the close in the try.
			close(out);
		}

		return false;
	}
}
