/*
 * Persists one user's score summary (totals, level, credit, ranks) in the userscore table through
 * a lazily created singleton. getFieldValues turns a UserScore into ContentValues. save tries an
 * update matched on drid and inserts when no row changed. Reading goes the other way:
 * getuserScoreInfo walks every row through getContentBycursor, which maps columns by position, and
 * keeps the last one. release wipes the table and clears the singleton field, so the next
 * getInstance call builds a fresh instance.
 */
package com.solrino.curve.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrino.curve.entity.UserScore;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;

/**
 * Description:UserScore 持久层操作类<br>
 */
public class UserScoreTable extends DCDB {

	public static final String TABLE_NAME = "userscore";

	public static final String ID = "id";
	public static final String DRID = "drid";
	public static final String TOTALSCORE = "totalscore";
	public static final String LEVEL = "level";
	public static final String CREDIT = "credit";
	public static final String TOTALTIME = "totaltime";
	public static final String TOTALTRIP = "totaltrip";
	public static final String TOTALDISTANCE = "totaldistance";
	public static final String WORLDRANK = "worldrank";
	public static final String TOTALRANK = "totalrank";
	
	/**
	 * Shared instance; getInstance fills it on first use and release sets it back to null.
	 */
	public static UserScoreTable userscoreTable = null;

	private UserScoreTable() {
	}

	public static UserScoreTable getInstance() {
		if (userscoreTable == null) {
			userscoreTable = new UserScoreTable();
		}
		return userscoreTable;
	}

	@Override
	protected void createTable(SQLiteDatabase db) {

	}

	/**
	 * 
	 * @descript : 将userscore对象组装成数据库的ContentValues对象
	 * @param userscore
	 * @return ContentValues
	 */
	public ContentValues getFieldValues(UserScore userscore) {
		ContentValues cv = new ContentValues();
		// An id of -1 marks an unset id, so the ID key is left out. Each string field below is
		// added only when T.isNullOrEmpty returns false, so an update from a partly filled object
		// does not set the missing columns.
		if (userscore.id != -1) {
			cv.put(ID, userscore.id);
		}

		if (!T.isNullOrEmpty(userscore.drid)) {
			cv.put(DRID, userscore.drid);
		}

		if (!T.isNullOrEmpty(userscore.totalscore)) {
			cv.put(TOTALSCORE, userscore.totalscore);
		}

		if (!T.isNullOrEmpty(userscore.level)) {
			cv.put(LEVEL, userscore.level);
		}

		if (!T.isNullOrEmpty(userscore.credit)) {
			cv.put(CREDIT, userscore.credit);
		}
		
		if (!T.isNullOrEmpty(userscore.totaltime)) {
			cv.put(TOTALTIME, userscore.totaltime);
		}

		if (!T.isNullOrEmpty(userscore.totaltrip)) {
			cv.put(TOTALTRIP, userscore.totaltrip);
		}
		
		if (!T.isNullOrEmpty(userscore.totaldistance)) {
			cv.put(TOTALDISTANCE, userscore.totaldistance);
		}
		
		if (!T.isNullOrEmpty(userscore.worldrank)) {
            cv.put(WORLDRANK, userscore.worldrank);
        }
		
		if (!T.isNullOrEmpty(userscore.totalrank)) {
            cv.put(TOTALRANK, userscore.totalrank);
        }

		return cv;
	}

	/**
	 * 
	 * @descript : 保存用户积分信息，更新不到时插入
	 * @param userscore
	 */
	public void save(UserScore userscore) {
		try {
			L.d("save " + userscore);
			// Update first, then insert: update returns the number of rows whose drid matched, and
			// 0 or less means no row exists yet. Example: the first save for drid "A1" updates 0
			// rows and inserts; a second save updates 1 row and skips the insert. Any exception
			// from either step is caught and passed to L.e, so the caller sees no error.
			if (update(userscore) <= 0) {
				insert(userscore);
			}
		} catch (Exception e) {
			L.e(e);
		}
	}

	/**
	 * 
	 * @descript : 插入用户积分信息
	 * @param userscore
	 */
	private long insert(UserScore userscore) {

		ContentValues c = getFieldValues(userscore);
		long rtn = getDbCommon().insert(TABLE_NAME, null, c);
		L.d("insert筆數  " + rtn + " " + userscore);
		return rtn;
	}

	/**
	 * 
	 * @descript : 按drid更新用户积分信息
	 * @param userscore
	 * @return
	 */
	public int update(UserScore userscore) {
		ContentValues c = getFieldValues(userscore);
		// drid + "" turns a null drid into the text "null", so the where clause then matches only
		// rows whose drid is that text.
		int rtn = getDbCommon().update(TABLE_NAME, c, DRID + "=?",
				new String[] { userscore.drid + "" });
		L.d("update筆數  " + rtn + " " + userscore);
		return rtn;
	}

	/**
	 * 
	 * @descript : 删除全部数据
	 */
	public void delete() {
		L.d("砍掉Content ");
		getDbCommon().execSQL("delete from " + TABLE_NAME);
	}

	public UserScore getContentBycursor(Cursor rows) {
		UserScore userscore = new UserScore();

		// Columns are read by position, so this mapping relies on select * returning id, drid,
		// totalscore, level, credit, totaltime, totaltrip, totaldistance, worldrank, totalrank in
		// that order.
		userscore.id = rows.getInt(0);
		userscore.drid = rows.getString(1);
		userscore.totalscore = rows.getString(2);
		userscore.level = rows.getString(3);
		userscore.credit = rows.getString(4);
		userscore.totaltime = rows.getString(5);
		userscore.totaltrip = rows.getString(6);
		userscore.totaldistance = rows.getString(7);
		userscore.worldrank= rows.getString(8);
		userscore.totalrank= rows.getString(9);
		return userscore;
	}

	/**
	 * 
	 * @descript : 查询userscore，返回最后一笔
	 * @return
	 */
	public UserScore getuserScoreInfo() {
		String getContentByModeSql = "select * from " + TABLE_NAME;
		Cursor rows = null;
		UserScore userscore = null;
		try {
			rows = getDbCommon().rawQuery(getContentByModeSql, null);
			if (rows != null) {
				if (rows.moveToFirst()) {
					// Each row overwrites userscore, so the result is the last row the cursor
					// yields; a row that fails to map is skipped and the previous result kept.
					do {
						try {
							userscore = getContentBycursor(rows);
							L.d("get " + userscore);
						} catch (Exception e) {
							L.e(e);
						}
					} while (rows.moveToNext());
				}
			}
		} catch (Exception e) {
			L.e(e);
		} finally {
			// Runs even when rawQuery threw, in which case rows is still null here.
			close(rows);
		}

		// Null when the table is empty, the query failed or no row could be mapped.
		return userscore;
	}


	/**
	 * 清除資料
	 */
	@Override
	protected void release(SQLiteDatabase db) {
		// Deletes every row and clears the singleton field under this instance's lock; a later
		// getInstance creates a new object.
		synchronized (this) {
			db.execSQL("delete from " + TABLE_NAME);
			userscoreTable = null;
		}
	}

}
