/*
 * Stores notifications in the SQLite table notification through one shared instance from
 * getInstance. save updates the row whose id matches and inserts when none matched, building
 * column values with getFieldValues. getNotification reads every row into Notification objects
 * through getContentBycursor, which reads columns by position. release deletes all rows and clears
 * the shared instance.
 */
package com.solrino.curve.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrino.curve.entity.Notification;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;

import java.util.ArrayList;

public class NotificationTable extends DCDB {

	public static final String TABLE_NAME = "notification";
	public static final String ID = "id";
	public static final String TYPE = "type";
	public static final String DESCRIPTION = "description";
	/**
	 * The from and to column names are wrapped in double quotes so SQL reads them as names and not
	 * as keywords.
	 */
	public static final String FROM = "\"from\"";
	public static final String TO = "\"to\"";
	public static final String CREATETIME = "createTime";

	/**
	 * Shared instance created lazily by getInstance and set back to null by release.
	 */
	public static NotificationTable notificationTable = null;

	private NotificationTable() {
	}

	public static NotificationTable getInstance() {
		if (notificationTable == null) {
			notificationTable = new NotificationTable();
		}
		return notificationTable;
	}

	@Override
	protected void createTable(SQLiteDatabase db) {

	}

	/**
	 * An id of -1 is left out, so on insert the id column takes whatever value the table supplies;
	 * null or empty strings are also left out.
	 */
	public ContentValues getFieldValues(Notification note) {
		ContentValues cv = new ContentValues();
		if (note.id != -1) {
			cv.put(ID, note.id);
		}
		if (!T.isNullOrEmpty(note.type)) {
			cv.put(TYPE, note.type);
		}
		if (!T.isNullOrEmpty(note.description)) {
			cv.put(DESCRIPTION, note.description);
		}
		if (!T.isNullOrEmpty(note.from)) {
			cv.put(FROM, note.from);
		}
		if (!T.isNullOrEmpty(note.to)) {
			cv.put(TO, note.to);
		}
		if (!T.isNullOrEmpty(note.createtime)) {
			cv.put(CREATETIME, note.createtime);
		}
		return cv;
	}

	/**
	 * Returns true when update changed a row or the insert returned a row id other than -1, and
	 * false when an exception was logged.
	 */
	public boolean save(Notification note) {
		try {
			L.d("save " + note);
			int rtn = update(note);
			if (rtn <= 0) {
				return insert(note) != -1;
			}
			return true;
		} catch (Exception ex) {
			L.e(ex);
		}
		return false;
	}

	private long insert(Notification note) {
		long rtn = -1;
		ContentValues cv = getFieldValues(note);
		rtn = getDbCommon().insert(TABLE_NAME, null, cv);
		L.d("insert筆數  " + rtn + " " + note);
		return rtn;
	}

	public int update(Notification note) {
		int rtn = -1;
		ContentValues cv = getFieldValues(note);

		// Matches on id alone, so a note with id -1 only updates a row that already has id -1.
		rtn = getDbCommon().update(TABLE_NAME, cv, ID + "=?",
				new String[] { note.id + "" });

		L.d("update筆數  " + rtn + " " + note);
		return rtn;
	}

	/**
	 * Positional read that relies on the column order id, type, description, from, to, createTime.
	 */
	public Notification getContentBycursor(Cursor c) {
		Notification rtn = new Notification();
		rtn.id = c.getInt(0);
		rtn.type = c.getString(1);
		rtn.description = c.getString(2);
		rtn.from = c.getString(3);
		rtn.to = c.getString(4);
		rtn.createtime = c.getString(5);
		return rtn;
	}

	public ArrayList<Notification> getNotification() {
		ArrayList<Notification> rtn = null;
		String sql = "";
		Cursor c = null;
		try {
			// Sorts on createTime descending; the order is by the stored value, not by parsed
			// dates. Returns null when the table is empty.
			sql = "select * from " + TABLE_NAME + " order by createTime desc";

			c = getDbCommon().rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
				rtn = new ArrayList<Notification>();
				do {
					try {
						Notification notification = getContentBycursor(c);
						L.d("get " + notification.id);
						rtn.add(notification);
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

	@Override
	protected void release(SQLiteDatabase db) {
		synchronized (this) {
			// Removes every row, then clears the shared instance so the next getInstance call
			// creates a new one.
			db.execSQL("delete from " + TABLE_NAME);
			notificationTable = null;
		}
	}

}
