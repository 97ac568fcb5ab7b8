/*
 * Stores image records in the SQLite table ImageTable and builds SD-card file paths for downloaded
 * images, reached through one shared instance from getInstance. Callers build an Image, then call
 * save, which tries update on the four-column key (image type, mode, content id, sort) and inserts
 * only when no row matched. The lookup methods run select queries and turn each row into an Image
 * through getImageBycursor, which reads columns by position. release empties the table and drops
 * the shared instance, so the next getInstance call creates a fresh one.
 */
package com.solrino.curve.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrino.curve.entity.Image;
import com.solrino.curve.entity.WeeklyRanking;
import com.solrino.curve.entity.WorldRankList;
import com.solrino.curve.entity.WorldRankMap;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.util.SystemTools;

import java.io.File;
import java.util.ArrayList;

public class ImageTable extends DCDB {

	/**
	 * Shared instance created lazily by getInstance and set back to null by release.
	 */
	private static ImageTable imageTable = null;
	
	private static final String TABLE_NAME = "ImageTable";
	
	/**
	 * Values stored in the IMAGE_TYPE column; generateAbsPath gives a path only for TYPE_USER,
	 * TYPE_LIST and TYPE_USER_BIG.
	 */
	public final static int TYPE_USER = 1;
	public final static int TYPE_LIST = 2;
	public final static int TYPE_USER_BIG = 3;
	public final static int TYPE_OTHERS = 4;
	public final static int TYPE_OTHERS_BIG = 5;
	public final static String IMAGE_TYPE="IMAGE_TYPE";
	private final static String MODE = "MODE";
	private final static String CONTENT_ID = "CONTENT_ID";
	private final static String CONTENT_TYPE = "CONTENT_TYPE";
	private final static String URL = "URL";
	private final static String ABS_PATH = "ABS_PATH";
	private final static String SLOGAN = "SLOGAN";
	private final static String CREATETIME = "CREATETIME";
	private final static String CLICK_URL = "CLICK_URL";
	private final static String SORT_BY = "SORT_BY";
	
	/**
	 * Values stored in the MODE column, passed by callers to the lookup methods together with an
	 * image type.
	 */
	public final static int MODE_WORLDRANKMAP=97;
	public final static int MODE_WEEKLYRANKING=98;
	public final static int MODE_WORLDRANKLIST=99;
	
	/**
	 * File-name prefixes used by generateAbsPath under the DrivingCurve/Media folder.
	 */
	final String PRE_USER = "userPhoto";
	final String PRE_LST = "lst_";
	final String PRE_USER_BIG = "userPhotoBig";

	private ImageTable() {
	}

	@Override
	protected void createTable(SQLiteDatabase db) {
	}

	/**
	 * Puts into the values only fields that are set, skipping ints equal to -1 and strings that
	 * are null or empty. An update therefore leaves those columns unchanged, and an insert leaves
	 * them to the table defaults.
	 */
	public ContentValues getFieldValues(Image image) {
		ContentValues cv = new ContentValues();

		if (image.imageType != -1) {
			cv.put(IMAGE_TYPE, image.imageType);
		}
		if (image.mode != -1) {
			cv.put(MODE, image.mode);
		}
		if (!T.isNullOrEmpty(image.contentId)) {
			cv.put(CONTENT_ID, image.contentId);
		}
		if (image.contentType != -1) {
			cv.put(CONTENT_TYPE, image.contentType);
		}
		if (!T.isNullOrEmpty(image.url)) {
			cv.put(URL, image.url);
		}
		if (!T.isNullOrEmpty(image.absPath)) {
			cv.put(ABS_PATH, image.absPath);
		}
		if (!T.isNullOrEmpty(image.slogan)) {
			cv.put(SLOGAN, image.slogan);
		}
		if (!T.isNullOrEmpty(image.createtime)) {
			cv.put(CREATETIME, image.createtime);
		}
		if (!T.isNullOrEmpty(image.clickUrl)) {
			cv.put(CLICK_URL, image.clickUrl);
		}
		if (image.sort != -1) {
			cv.put(SORT_BY, image.sort);
		}
		return cv;
	}
	
	/**
	 * Upsert: a result of 0 or less from update (no row with the same key) leads to an insert.
	 * Exceptions are logged and swallowed, so the caller is not told when a save fails.
	 */
	public void save(Image image) {
		try {
			L.d("save " + image);
			int rtn = update(image);
			if (rtn <= 0) {
				insert(image);
			}
		} catch (Exception ex) {
			L.e(ex);
		}
	}

	private long insert(Image image) {
		long rtn = -1;
		ContentValues cv = getFieldValues(image);
		rtn = getDbCommon().insert(TABLE_NAME, null, cv);
		L.d("insert筆數  " + rtn + " " + image.toKeyString());
		return rtn;
	}

	/**
	 * Returns the number of rows changed. Every key field is turned into a string argument, for
	 * example imageType 2, mode 99, contentId "15" and sort 0 give {"2","99","15","0"}.
	 */
	public int update(Image image) {
		int rtn = -1;
		ContentValues cv = getFieldValues(image);

		rtn = getDbCommon().update(TABLE_NAME, cv, IMAGE_TYPE+"=? and "+MODE + "=? and "+CONTENT_ID+"=? and "+SORT_BY+"=?",
				new String[] {image.imageType+"",image.mode + "", image.contentId+"",image.sort+""});
		L.d("update筆數 " + rtn + " " + image.toKeyString());
		
		return rtn;
	}

	/**
	 * 取得圖檔類型中文
	 * @param imageType
	 * @return
	 */
	public static String imageTypeToString(int imageType) {
		String rtn = "";
		// Only TYPE_USER has a fixed label; any other type is returned as its number in text, for
		// example 4 gives "4".
		switch (imageType) {
		case TYPE_USER:
			rtn = "使用者頭像";
			break;
		default:
			rtn = imageType + "";
		}
		return rtn;
	}

	/**
	 * 取得圖檔儲存路徑
	 * imageType 圖檔類型
	 * url 原始網址
	 */
	public String generateAbsPath(int imageType, String url) {
		String rtn = "";

		if (!T.isNullOrEmpty(url)) {
			String sdCard = SystemTools.getSdCard();
			String fileName = url;

			// Keeps only the text after the last slash, so "a/b/photo.jpg" gives "photo.jpg"; a
			// url without a slash is used whole.
			int idx = url.lastIndexOf("/");
			if (idx != -1) {
				fileName = url.substring(idx + 1);
			}

			// Cuts the name to its first 20 characters so long urls give bounded file names.
			if (fileName.length() > 20) {
				fileName = fileName.substring(0, 20);
			}

			switch (imageType) {
			// User photos always map to the same fixed file name, so a new photo replaces the path
			// of the old one.
			case TYPE_USER:
				rtn = sdCard + "/DrivingCurve/Media/"
						+ PRE_USER;
				break;
			case TYPE_LIST:
				// List images get the current time in milliseconds plus the cut name with every
				// ".0" removed, so two downloads of one url get different paths.
				rtn = sdCard + "/DrivingCurve/Media/"
						+ PRE_LST + System.currentTimeMillis()
						+ fileName.replace(".0", "");
				break;
			case TYPE_USER_BIG:
				rtn = sdCard + "/DrivingCurve/Media/"
						+ PRE_USER_BIG;
				break;
			// Types without a case, and an empty url, give an empty string.
			default:
				rtn = "";
			}
		}
		return rtn;
	}

	/**
	 * Creates the instance on first use and returns the same one until release clears it.
	 */
	public static ImageTable getInstance() {
		if (imageTable == null) {
			imageTable = new ImageTable();
		}
		return imageTable;
	}
	
	/**
	 * Reads columns by position, so it relies on the table's column order: image type, mode,
	 * content type, content id, sort, create time, url, path, slogan, click url.
	 */
	public Image getImageBycursor(Cursor c){
		Image image = new Image();
		image.imageType=c.getInt(0);
		image.mode=c.getInt(1);
		image.contentType=c.getInt(2);
		image.contentId=c.getString(3);
		image.sort=c.getInt(4);
		image.createtime=c.getString(5);
		image.url=c.getString(6);
		image.absPath=c.getString(7);
		image.slogan=c.getString(8);
		image.clickUrl=c.getString(9);
		return image;
	}
	/**
	 * Returns the rows whose content id equals content.drid for the given type and mode, ordered
	 * by SORT_BY. The result is null rather than an empty list when nothing matches or the query
	 * fails.
	 */
	public ArrayList<Image> getMapContentImage(int imagetype,int mode,WorldRankMap content) {
		ArrayList<Image> rtn = null;
		String sql = "";
		Cursor c = null;
		try {
			sql = "select * from " + TABLE_NAME + " where IMAGE_TYPE="+imagetype+" and MODE=" + mode + " and CONTENT_ID=?"
			+ " order by SORT_BY";
			L.d("get SQL =" + sql);
			c = getDbCommon().rawQuery(sql, new String[] { String.valueOf(content.drid) });
			if (c != null && c.moveToFirst()) {
				rtn = new ArrayList<Image>();
				do {
					try {
						// A row that fails to convert is logged and skipped, and the loop goes on
						// with the next row.
						Image image = getImageBycursor(c);
						L.d("get "+image);
						rtn.add(image);
					} catch (Exception e) {
						L.e(e);
					}
				} while (c.moveToNext());
			}
		} catch (Exception ex) {
			L.e(ex);
		} finally {
			close(c);
		}

		return rtn;
	}
	/**
	 * Same query and result rules as getMapContentImage, keyed on a WorldRankList's drid.
	 */
	public ArrayList<Image> getContentImage(int imagetype,int mode,WorldRankList content) {
		ArrayList<Image> rtn = null;
		String sql = "";
		Cursor c = null;
		try {
			sql = "select * from " + TABLE_NAME + " where IMAGE_TYPE="+imagetype+" and MODE=" + mode + " and CONTENT_ID=?"
			+ " order by SORT_BY";
			L.d("get SQL =" + sql);
			c = getDbCommon().rawQuery(sql, new String[] { String.valueOf(content.drid) });
			if (c != null && c.moveToFirst()) {
				rtn = new ArrayList<Image>();
				do {
					try {
						Image image = getImageBycursor(c);
						L.d("get "+image);
						rtn.add(image);
					} catch (Exception e) {
						L.e(e);
					}
				} while (c.moveToNext());
			}
		} catch (Exception ex) {
			L.e(ex);
		} finally {
			close(c);
		}

		return rtn;
	}

	/**
	 * Same query and result rules as getMapContentImage, keyed on a WeeklyRanking's drid.
	 */
	public ArrayList<Image> getWeeklyrankingImage(int imagetype, int mode,
			WeeklyRanking content) {
		ArrayList<Image> rtn = null;
		String sql = "";
		Cursor c = null;
		try {
			sql = "select * from " + TABLE_NAME + " where IMAGE_TYPE="+imagetype+" and MODE=" + mode + " and CONTENT_ID=?"
			+ " order by SORT_BY";
			L.d("get SQL =" + sql);
			c = getDbCommon().rawQuery(sql, new String[] { String.valueOf(content.drid) });
			if (c != null && c.moveToFirst()) {
				rtn = new ArrayList<Image>();
				do {
					try {
						Image image = getImageBycursor(c);
						L.d("get "+image);
						rtn.add(image);
					} catch (Exception e) {
						L.e(e);
					}
				} while (c.moveToNext());
			}
		} catch (Exception ex) {
			L.e(ex);
		} finally {
			close(c);
		}

		return rtn;
	}
		
	/**
	 * 取得userPhoto 
	 * @return
	 */
	public Image getUserPhoto(){
		Image rtn = null;
		String sql = "";
		Cursor c = null;
		try {
			sql = "select * from " + TABLE_NAME + " where IMAGE_TYPE=" + TYPE_USER + " order by SORT_BY";
			c = getDbCommon().rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
				do {
					try {
						Image image = getImageBycursor(c);
						// Each row overwrites the previous one, so the result is the last row in
						// SORT_BY order, or null if there are no rows.
						rtn=image;
						L.d("get UserPhoto "+image);
					} catch (Exception e) {
						L.e(e);
					}
				} while (c.moveToNext());
			}
		} catch (Exception ex) {
			L.e(ex);
		} finally {
			close(c);
		}

		return rtn;
	}
	/**
	 * Same as getUserPhoto but for TYPE_USER_BIG rows.
	 */
	public Image getUserBigPhoto(){
		Image rtn = null;
		String sql = "";
		Cursor c = null;
		try {
			sql = "select * from " + TABLE_NAME + " where IMAGE_TYPE=" + TYPE_USER_BIG + " order by SORT_BY";
			c = getDbCommon().rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
				do {
					try {
						Image image = getImageBycursor(c);
						rtn=image;
						L.d("get UserPhoto "+image);
					} catch (Exception e) {
						L.e(e);
					}
				} while (c.moveToNext());
			}
		} catch (Exception ex) {
			L.e(ex);
		} finally {
			close(c);
		}

		return rtn;
	}
	
	/**
	 * Puts contentId, imageType and mode straight into the SQL text and applies no ordering.
	 * Returns null when no row matches.
	 */
	public ArrayList<Image> getImageByContnetId(long contentId, int imageType, int mode) {
		ArrayList<Image> rtn = null;
		String sql = "";
		Cursor c = null;
		try {
			sql = "select * from " + TABLE_NAME + " where " + CONTENT_ID
					+ "=" + contentId + " and " + IMAGE_TYPE + "="
					+ imageType + " and " + MODE + "=" + mode;

			c = getDbCommon().rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
				rtn = new ArrayList<Image>();
				do {
					try {
						Image image = getImageBycursor(c);
						L.d("get "+image);
						rtn.add(image);
					} catch (Exception e) {
						L.e(e);
					}
				} while (c.moveToNext());
			}
		} catch (Exception ex) {
			L.e(ex);
		} finally {
			close(c);
		}
		return rtn;
	}
	/**
	 * Does nothing for a null or empty path or for a file that does not exist; the result of the
	 * delete is not checked.
	 */
	public void deleteSDCardImage(String path) {
		if (!T.isNullOrEmpty(path)) {
			File topBannerFile = new File(path);
			if (topBannerFile != null && topBannerFile.exists()) {
				topBannerFile.delete();
				L.d("砍掉舊圖[" + path + "]");
			}
		}

	}

	@Override
	protected void release(SQLiteDatabase db) {
		synchronized (this) {
			// Removes every row, then clears the shared instance so later callers get a new
			// object.
			db.execSQL("delete from " + TABLE_NAME);
			imageTable = null;
		}
	}
}
