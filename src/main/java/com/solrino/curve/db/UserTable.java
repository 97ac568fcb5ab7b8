/*
 * Stores user profile rows (name, several ids, birthday, country, photo links, state, email) in
 * the user table behind a lazily created singleton. getFieldValues turns a User into
 * ContentValues. save tries an update matched on id before falling back to insert. Two readers
 * share getContentBycursor, which maps thirteen columns by position: getuserInfo() scans every row
 * and returns the last, and getuserInfo(String) does the same over the rows whose drid equals the
 * argument. deleteAll and release both empty the table; release also clears the singleton field.
 */
package com.solrino.curve.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrino.curve.entity.User;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;

/**
 * Description:User 持久层操作类<br>
 */
public class UserTable extends DCDB {

	public static final String TABLE_NAME = "user";

	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String DRID = "drid";
	public static final String FBID = "fbid";
	public static final String SINAID = "sinaid";
	public static final String TRID = "trid";
	public static final String SEXUAL = "sexual";
	public static final String BDAY = "bday";
	public static final String COUNTRY = "country";
	public static final String USERPHOTOURL = "userphotourl";
	public static final String USERBIGPHOTOURL = "userbigphotourl";
	public static final String STATE = "state";
	public static final String EMAIL = "email";

	/**
	 * Shared instance; created on the first getInstance call and reset to null by release.
	 */
	public static UserTable userTable = null;

	private UserTable() {
	}

	public static UserTable getInstance() {
		if (userTable == null) {
			userTable = new UserTable();
		}
		return userTable;
	}

	@Override
	protected void createTable(SQLiteDatabase db) {

	}

	/**
	 * 
	 * @descript : 将user对象组装成数据库的ContentValues对象
	 * @param user
	 * @return ContentValues
	 */
	public ContentValues getFieldValues(User user) {
		ContentValues cv = new ContentValues();
		// -1 means no id, so ID is omitted; string fields are put only when T.isNullOrEmpty
		// returns false, leaving those columns unset on update.
		if (user.id != -1) {
			cv.put(ID, user.id);
		}
		if (!T.isNullOrEmpty(user.name)) {
			cv.put(NAME, user.name);
		}
		if (!T.isNullOrEmpty(user.drid)) {
			cv.put(DRID, user.drid);
		}
		if (!T.isNullOrEmpty(user.fbid)) {
			cv.put(FBID, user.fbid);
		}

		if (!T.isNullOrEmpty(user.sinaid)) {
			cv.put(SINAID, user.sinaid);
		}

		if (!T.isNullOrEmpty(user.trid)) {
			cv.put(TRID, user.trid);
		}
		if (!T.isNullOrEmpty(user.sexual)) {
			cv.put(SEXUAL, user.sexual);
		}

		if (!T.isNullOrEmpty(user.bday)) {
			cv.put(BDAY, user.bday);
		}

		if (!T.isNullOrEmpty(user.country)) {
			cv.put(COUNTRY, user.country);
		} else {
			cv.put(COUNTRY, "");
		}

		if (!T.isNullOrEmpty(user.userphotourl)) {
			cv.put(USERPHOTOURL, user.userphotourl);
		}

		if (!T.isNullOrEmpty(user.userbigphotourl)) {
			cv.put(USERBIGPHOTOURL, user.userbigphotourl);
		}

		if (!T.isNullOrEmpty(user.state)) {
			cv.put(STATE, user.state);
		}

		if (!T.isNullOrEmpty(user.email)) {
			cv.put(EMAIL, user.email);
		}

		return cv;
	}

	/**
	 * 
	 * @descript : 保存用户信息，更新不到时插入
	 * @param user
	 */
	public void save(User user) {
		try {
			L.d("save " + user);
			// Example: a User with id 5 updates the row whose id is 5; if none matches, the values
			// are inserted with ID 5. With id -1 the where clause looks for id "-1", matches
			// nothing, and the insert leaves ID out. Exceptions from either step are caught and
			// passed to L.e.
			if (update(user) <= 0) {
				insert(user);
			}
		} catch (Exception e) {
			L.e(e);
		}
	}

	/**
	 * 
	 * @descript : 插入用户信息
	 * @param user
	 */
	private long insert(User user) {

		ContentValues c = getFieldValues(user);
		long rtn = getDbCommon().insert(TABLE_NAME, null, c);
		L.d("insert筆數  " + rtn + " " + user);
		return rtn;
	}

	/**
	 * 
	 * @descript : 按id更新用户信息
	 * @param user
	 * @return
	 */
	public int update(User user) {
		ContentValues c = getFieldValues(user);
		// Matches on id, unlike the other tables here, which match on drid; the int id is passed
		// as text.
		int rtn = getDbCommon().update(TABLE_NAME, c, ID + "=?",
				new String[] { user.id + "" });
		L.d("update筆數  " + rtn + " " + user);
		return rtn;
	}

	/**
	 * 
	 * @descript : 删除全部用户
	 */
	public void deleteAll() {
		getDbCommon().execSQL("delete from " + TABLE_NAME);
	}

	public User getContentBycursor(Cursor rows) {
		User user = new User();
		// Position-based: assumes select * yields id, name, drid, fbid, sinaid, trid, sexual,
		// bday, country, userphotourl, userbigphotourl, state, email in that order.
		user.id = rows.getInt(0);
		user.name = rows.getString(1);
		user.drid = rows.getString(2);
		user.fbid = rows.getString(3);
		user.sinaid = rows.getString(4);
		user.trid = rows.getString(5);
		user.sexual = rows.getString(6);
		user.bday = rows.getString(7);
		user.country = rows.getString(8);
		user.userphotourl = rows.getString(9);
		user.userbigphotourl = rows.getString(10);
		user.state = rows.getString(11);
		user.email = rows.getString(12);
		return user;
	}

	/**
	 * 
	 * @descript : 查询用户，返回最后一笔
	 * @return
	 */
	public User getuserInfo() {
		String getContentByModeSql = "select * from " + TABLE_NAME;
		Cursor rows = null;
		User user = null;
		try {
			rows = getDbCommon().rawQuery(getContentByModeSql, null);
			if (rows != null) {
				if (rows.moveToFirst()) {
					// Later rows overwrite earlier ones, so the last row wins. Null comes back for
					// an empty table, for a failed query, or when every row fails to map.
					do {
						try {
							user = getContentBycursor(rows);
							L.d("get " + user.name);
						} catch (Exception e) {
							L.e(e);
						}
					} while (rows.moveToNext());
				}
			}
		} catch (Exception e) {
			L.e(e);
		} finally {
			close(rows);
		}

		return user;
	}

	/**
	 * 
	 * @descript : 按drid查询用户
	 * @param drid
	 * @return
	 */
	public User getuserInfo(String drid) {
		String getContentByModeSql = "select * from " + TABLE_NAME
				+ " where drid = ?";
		Cursor rows = null;
		User user = null;
		try {
			// drid is bound as a query argument rather than joined into the SQL text.
			rows = getDbCommon().rawQuery(getContentByModeSql, new String[] { drid });
			if (rows != null) {
				if (rows.moveToFirst()) {
					// If several rows share this drid, the last one the cursor returns is kept.
					do {
						try {
							user = getContentBycursor(rows);
							L.d("get " + user.name);
						} catch (Exception e) {
							L.e(e);
						}
					} while (rows.moveToNext());
				}
			}
		} catch (Exception e) {
			L.e(e);
		} finally {
			close(rows);
		}

		return user;
	}

	/**
	 * 清除資料
	 */
	@Override
	protected void release(SQLiteDatabase db) {
		// Empties the table and clears the singleton field under this instance's lock, so the next
		// getInstance builds a new object.
		synchronized (this) {
			db.execSQL("delete from " + TABLE_NAME);
			userTable = null;
			
		}
	}

}
