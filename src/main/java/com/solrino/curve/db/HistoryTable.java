/*
 * Stores and reads `History` records in the SQLite table `history`, through one shared
 * `HistoryTable` instance obtained from `getInstance`. Writes go through `getFieldValues`, which
 * turns a `History` into `ContentValues`; `save` tries an update by id first and inserts only when
 * no row changed. Reads run raw `select *` queries and map each row back with
 * `getContentBycursor`, which reads columns by position. The `transport` column carries a state: 0
 * is queried as not uploaded, `delById` sets 2 as a pending-delete mark, `canceldelById` sets 1,
 * and `delete` removes rows marked 2.
 */
package com.solrino.curve.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrino.curve.entity.History;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;

import java.util.ArrayList;

public class HistoryTable extends DCDB {
	/**
	 * Shared instance, created lazily by `getInstance` without synchronization and reset to null
	 * by `release`.
	 */
	public static HistoryTable historyTable = null;
	public static final String TABLE_NAME = "history";
	
	public static final String ID = "id";
	public static final String TRANSPORT = "transport";	
	public static final String DATE = "date";	
	public static final String SCORE = "score";	
	public static final String TOTALTIME= "totaltime";
	public static final String TOTALDISTANCE= "totaldistance";	
	public static final String AVGSPEED= "avgspeed";	
	public static final String MAXSPEED= "maxspeed";	
	public static final String BADSPEEDUP = "badspeedup";	
	public static final String TOTALSPEEDUP = "totalspeedup";
	public static final String BADSPEEDDOWN = "badspeeddown";
	public static final String TOTALSPEEDDOWN = "totalspeeddown";
	public static final String FILENAME = "filename";	
	public static final String MAXHOLDCOUNT = "maxholdcount";	
	public static final String HOLDCOUNTTIME = "holdcounttime";
	public static final String WORSTSPEEDUP = "worstspeedup";
	public static final String WORSTSPEEDDOWN = "worstspeeddown";	
	public static final String LOWSPEEDDIS = "lowspeeddis";	
	public static final String HIGHTSPEEDDIS = "highspeeddis";
	public static final String IDLETIME = "idletime";
	
	private HistoryTable() {
	}

	public static HistoryTable getInstance() {
		if (historyTable == null) {
			historyTable = new HistoryTable();
		}
		return historyTable;
	}

	@Override
	protected void createTable(SQLiteDatabase db) {
	}
	
	/**
	 * Fields are left out when `id` is -1 or when `T.isNullOrEmpty` is true for them. On update,
	 * those columns keep their stored values instead of being overwritten.
	 */
	public ContentValues getFieldValues(History data) {
		ContentValues values = new ContentValues();
		if(data.id != -1){
		   values.put(ID, data.id);
		}
		if(!T.isNullOrEmpty(data.transport)){
		   values.put(TRANSPORT, data.transport);
		}
		if(!T.isNullOrEmpty(data.date)){
		   values.put(DATE, data.date);
		}
		if(!T.isNullOrEmpty(data.score)){
		   values.put(SCORE, data.score);
		}
		if(!T.isNullOrEmpty(data.totaltime)){
		   values.put(TOTALTIME, data.totaltime);
		}
		if(!T.isNullOrEmpty(data.totaldistance)){
		   values.put(TOTALDISTANCE, data.totaldistance);
		}
		if(!T.isNullOrEmpty(data.avgspeed)){
		   values.put(AVGSPEED, data.avgspeed);
		}
		if(!T.isNullOrEmpty(data.maxspeed)){
		   values.put(MAXSPEED, data.maxspeed);
		}
		if(!T.isNullOrEmpty(data.badspeedup)){
		   values.put(BADSPEEDUP, data.badspeedup);
		}
		if(!T.isNullOrEmpty(data.totalspeedup)){
		   values.put(TOTALSPEEDUP, data.totalspeedup);
		}
		if(!T.isNullOrEmpty(data.badspeeddown)){
		   values.put(BADSPEEDDOWN, data.badspeeddown);
		}
		if(!T.isNullOrEmpty(data.totalspeeddown)){
		   values.put(TOTALSPEEDDOWN, data.totalspeeddown);
		}
		if(!T.isNullOrEmpty(data.filename)){
		   values.put(FILENAME, data.filename);
		}
		if(!T.isNullOrEmpty(data.maxholdcount)){
		   values.put(MAXHOLDCOUNT, data.maxholdcount);
		}
		if(!T.isNullOrEmpty(data.holdcounttime)){
		   values.put(HOLDCOUNTTIME, data.holdcounttime);
		}
		if(!T.isNullOrEmpty(data.worstspeedup)){
		   values.put(WORSTSPEEDUP, data.worstspeedup);
		}
		if(!T.isNullOrEmpty(data.worstspeeddown)){
		   values.put(WORSTSPEEDDOWN, data.worstspeeddown);
		}
		if(!T.isNullOrEmpty(data.lowspddis)){
		   values.put(LOWSPEEDDIS, data.lowspddis);
		}
		if(!T.isNullOrEmpty(data.highspddis)){
		   values.put(HIGHTSPEEDDIS, data.highspddis);
		}
		if(!T.isNullOrEmpty(data.idletime)){
		   values.put(IDLETIME, data.idletime);
		}
		return values;
	}

	/**
	 * Exceptions from either step are logged and swallowed, so the caller cannot tell whether the
	 * row was written.
	 */
	public void save(History content) {
		try{
			L.d("save "+content);
			// The id goes into the where clause as text. For example, a record with id 5 and no
			// matching row updates 0 rows, so it is then inserted.
			int rowNum = update(content);
			if(rowNum<=0){
				insert(content);
			}
		}catch(Exception ex){
			L.e(ex);
		}
		
	}
	
	/**
	 * When `id` is -1 the id column is absent from the values, so the database assigns it. Returns
	 * the new row id, which Android's `insert` sets to -1 on failure.
	 */
	private long insert(History contentData) {
		ContentValues values = getFieldValues(contentData);
		long rtn = getDbCommon().insert(TABLE_NAME, null, values);
		L.d("insert筆數  " + rtn +" "+contentData);
		return rtn;
	}
	
	public int update(History contentData) {
		ContentValues values = getFieldValues(contentData);
		int rtn = getDbCommon().update(TABLE_NAME, values, ID + "=?", new String[]{contentData.id+""});
		L.d("update筆數  " + rtn+" "+contentData);
		return rtn;
	}
	
	/**
	 * Only rows that `delById` marked with transport 2 are removed.
	 */
	public void delete() {
		L.d("砍掉Content ");
		getDbCommon().execSQL("delete from "+TABLE_NAME+" where " + TRANSPORT + "= 2");
	}

	/**
	 * Reads the 20 columns strictly by position, 0 to 19, so the table's column order must match
	 * this sequence exactly. Adding or reordering a column shifts every field after it.
	 */
	public History getContentBycursor(Cursor cursor) {

		History content = new History();
		int i = 0;
		content.id = cursor.getLong(i++);
		content.transport  = cursor.getString(i++);
		content.date   = cursor.getString(i++);
		content.score  = cursor.getString(i++);
		content.totaltime = cursor.getString(i++);
		content.totaldistance  = cursor.getString(i++);
		content.avgspeed  = cursor.getString(i++);
		content.maxspeed  = cursor.getString(i++);
		content.badspeedup = cursor.getString(i++);
		content.totalspeedup = cursor.getString(i++);
		content.badspeeddown = cursor.getString(i++);
		content.totalspeeddown = cursor.getString(i++);
		content.filename  = cursor.getString(i++);
		content.maxholdcount  = cursor.getString(i++);
		content.holdcounttime  = cursor.getString(i++);
		content.worstspeedup  = cursor.getString(i++);
		content.worstspeeddown  = cursor.getString(i++);
		content.lowspddis  = cursor.getString(i++);
		content.highspddis  = cursor.getString(i++);
		content.idletime  = cursor.getString(i++);
		return content;
	}

	/**
	 * Each row overwrites `Score`, so the result is the parsed score of the last row in the
	 * query's unspecified order. It is 0 when the table is empty. A row whose score fails to parse
	 * is logged and keeps the previous value.
	 */
	public int getHistoryScore() {
		Cursor cursor = null;
		int Score = 0;
		try {

			String getContentByModeSql = "select * from "+TABLE_NAME;

			cursor = getDbCommon().rawQuery(getContentByModeSql, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					try {
						   
						Score  = Integer.parseInt(getContentBycursor(cursor).score);              

					} catch (Exception ex) {
						L.e(ex);
					}

				} while (cursor.moveToNext());

			}

		} catch (Exception ex) {
			L.e(ex);
		} finally {
			close(cursor);
		}

		return Score;
	}

	/**
	 * Returns null when no row matches. If several rows matched, the loop would keep the last one
	 * read, which is the lowest id given the descending order.
	 */
	public History getHistoryById(String id) {
		Cursor cursor = null;
		History content = null;
		try {

			String getContentByModeSql = "select * from "+TABLE_NAME+" where "+ID+" = ? order by "+ID+" desc";

			cursor = getDbCommon().rawQuery(getContentByModeSql, new String[]{id});
			if (cursor != null && cursor.moveToFirst()) {
				do {
					try {
						
						content = getContentBycursor(cursor);               

					} catch (Exception ex) {
						L.e(ex);
					}

				} while (cursor.moveToNext());

			}

		} catch (Exception ex) {
			L.e(ex);
		} finally {
			close(cursor);
		}

		return content;
	}
	
	/**
	 * Returns null rather than an empty list when the table has no rows, so callers must check for
	 * null. Rows come newest id first.
	 */
	public ArrayList<History> getHistory() {
		Cursor cursor = null;
		ArrayList<History> contents = null;
		try {

			String getContentByModeSql = "select * from "+TABLE_NAME+" order by "+ID+" desc";

			cursor = getDbCommon().rawQuery(getContentByModeSql, null);
			if (cursor != null && cursor.moveToFirst()) {
				contents = new ArrayList<History>();
				do {
					try {
						History content = getContentBycursor(cursor);
						// A row that fails to map is logged and skipped while the rest are still
						// collected.
						L.d("get "+ content.id);
						contents.add(content);                

					} catch (Exception ex) {
						L.e(ex);
					}

				} while (cursor.moveToNext());

			}

		} catch (Exception ex) {
			L.e(ex);
		} finally {
			close(cursor);
		}

		return contents;
	}
	
	/**
	 * Selects rows whose transport is 0. Like `getHistory`, it returns null when none match.
	 */
	public ArrayList<History> getNoUpload() {
		Cursor cursor = null;
		ArrayList<History> contents = null;
		try {

			String getContentByModeSql = "select * from "+TABLE_NAME+" where "+TRANSPORT+ " =0";

			cursor = getDbCommon().rawQuery(getContentByModeSql, null);
			if (cursor != null && cursor.moveToFirst()) {
				contents = new ArrayList<History>();
				do {
					try {
						History content = getContentBycursor(cursor);
						L.d("get history"+ content);
						contents.add(content);                

					} catch (Exception ex) {
						L.e(ex);
					}

				} while (cursor.moveToNext());

			}

		} catch (Exception ex) {
			L.e(ex);
		} finally {
			close(cursor);
		}

		return contents;
	}

	@Override
	protected void release(SQLiteDatabase db) {
		// Deletes every row and drops the shared instance, so the next `getInstance` call builds a
		// fresh one.
		synchronized (this) {
			db.execSQL("delete from "+TABLE_NAME);
			historyTable = null;
		}

	}

	/**
	 * Writes the record's non-empty fields and sets transport to 2, so the row stays in the table
	 * until `delete` runs. It is also excluded from `getNoUpload`. Returns the number of rows
	 * updated.
	 */
	public int delById(History data) {
		ContentValues values = getFieldValues(data);
		values.put(TRANSPORT, 2);
		int rtn = getDbCommon().update(TABLE_NAME, values, ID + "=?", new String[]{data.id+""});
		L.d("update筆數  " + rtn+" "+data);
		return rtn;
	}
	
	/**
	 * Sets transport back to 1, which undoes `delById`'s mark. The row still does not return to
	 * `getNoUpload`, which looks for 0.
	 */
	public int canceldelById(History data) {
		ContentValues values = getFieldValues(data);
		values.put(TRANSPORT, 1);
		int rtn = getDbCommon().update(TABLE_NAME, values, ID + "=?", new String[]{data.id+""});
		L.d("update筆數  " + rtn+" "+data);
		return rtn;
	}

	
}
