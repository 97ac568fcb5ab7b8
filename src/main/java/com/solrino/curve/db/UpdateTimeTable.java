/*
 * Records a timestamp for each combination of mode, content type and id in UpdateTimeTable.
 * updateTimeByType checks with hasTime whether a row for that combination exists, then runs an
 * update or an insert, so writes through it keep one row per combination. getTime reads the time
 * for one combination, and getTimeByMode reads the first row found for a mode; both return 0 when
 * nothing is found or the query fails. In this class, modeToString only builds text for L.d calls.
 */
package com.solrino.curve.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrino.curve.global.L;

public class UpdateTimeTable extends DCDB{
	public static final int MODE_USER = 1;
	
	private static final String TABLE_NAME = "UpdateTimeTable";
	public static final String MODE = "MODE";
	public static final String CONTENT_TYPE = "CONTENT_TYPE";
	public static final String ID = "ID";
	private static final String UPDATE_TIME = "UPDATE_TIME";
	
	private static UpdateTimeTable updateTimeTable=null;

	/**
	 * MODE_USER gets a fixed label; any other mode is returned as its decimal text, so 7 gives
	 * "7".
	 */
	public String modeToString(int mode){
		String r;
		switch(mode){
		case MODE_USER:
			r="使用者頭像";
			break;
		default:
			r=mode+"";
			break;
		}
		return r;
	}
	
	/**
	 * Errors are only passed to L.e, so a failed write leaves the old time in place and the caller
	 * is not told.
	 */
	public void updateTimeByType(int mode, int contentType, long id, long sqlTime) {
		try {
			if (hasTime(mode, contentType, id)) {
				
				L.d("update "+modeToString(mode)+" type["+contentType+"] id["+id+"] updatetime ["+sqlTime+"]");
				
				getDbCommon().execSQL("update " + TABLE_NAME + " set "
						+ UPDATE_TIME + "=" + sqlTime + " where "
						+ MODE + "=" + mode + " and "
						+ CONTENT_TYPE + "=" + contentType + " and "
						+ ID + "=" + id);
			} else {
				L.d("insert "+modeToString(mode)+" type["+contentType+"] id["+id+"] updatetime ["+sqlTime+"]");
				getDbCommon().execSQL("insert into " + TABLE_NAME + " ("
						+ MODE + "," 
						+ CONTENT_TYPE+ "," 
						+ ID+ "," 
						+ UPDATE_TIME 
						+") values(" 
						+ mode + ","
						+ contentType + ","
						+ id+ ","
						+ sqlTime+");");
			}
		} catch (Exception e) {
			L.e(e);
		}
	}

	/**
	 * Returns true as soon as a matching row is seen. It returns false when none matches or the
	 * query throws, and in that case updateTimeByType inserts.
	 */
	private boolean hasTime(int mode, int contentType, long id) {
		String getTimeSql = "select " + UPDATE_TIME + " from " + TABLE_NAME
				+ " where " + MODE + "=" + mode + " and " + CONTENT_TYPE + "=" + contentType + " and " + ID + "=" + id;
		Cursor c=null;
		try{
		c = getDbCommon().rawQuery(getTimeSql, null);
		

		if (c != null && c.moveToFirst()) {
			do {
				try {
					L.d("已有["+modeToString(mode)+"] type["+contentType+"] id["+id+"] updatetime["+c.getLong(0)+"]");
					return true;
				} catch (Exception e) {
					L.e(e);
				}

			} while (c.moveToNext());
		}
		}catch(Exception e){
			L.e(e);
		}finally{
			close(c);
		}
		return false;
	}

	/**
	 * Both prefixes end after MODE=, so the caller appends the mode and any further conditions.
	 * getTimeByMode uses getTimeSql, and getTime uses getTimeByTypeSql.
	 */
	final String getTimeSql="select " + UPDATE_TIME + " from " + TABLE_NAME
			+ " where " + MODE + "=";
	final String getTimeByTypeSql="select " + UPDATE_TIME + " from " + TABLE_NAME
			+ " where " + MODE + "=";
	/**
	 * type and id are appended without quotes, so they work as numbers only when given as numeric
	 * text. For example, mode 1, type "2" and id "15" give a query ending in MODE=1 and
	 * CONTENT_TYPE=2 and ID=15.
	 */
	public long getTime(int mode, String type, String id){
		Cursor c=null;
		try{
			String sql=getTimeByTypeSql + mode
				+ " and "+CONTENT_TYPE+"=" +type + " and " + ID + "=" + id;
			c = getDbCommon().rawQuery(sql, null);
			
	
			if (c != null && c.moveToFirst()) {
				do {
					try {
						L.d("取得 ["+modeToString(mode)+"] type["+type+"] id["+id+"] updatetime["+c.getLong(0)+"]");
						return c.getLong(0);
					} catch (Exception e) {
						L.e(e);
					}
				} while (c.moveToNext());
			}
			}catch(Exception e){
				L.e(e);
			}finally{
				close(c);
			}
		return 0;
	}
	/**
	 * When several rows share the mode, returns whichever the cursor yields first, since the query
	 * applies no ordering.
	 */
	public long getTimeByMode(int mode){
		Cursor c=null;
		try{
			String sql=getTimeSql + mode;
			c = getDbCommon().rawQuery(sql, null);
	
			if (c != null && c.moveToFirst()) {
				do {
					try {
						L.d("取得 ["+modeToString(mode)+"] updatetime["+c.getLong(0)+"]");
						return c.getLong(0);
					} catch (Exception e) {
						L.e(e);
					}
				} while (c.moveToNext());
			}
		}catch(Exception e){
			L.e(e);
		}finally{
			close(c);
		}
		return 0;
	}

	public static UpdateTimeTable getInstance(){
		if(updateTimeTable==null){
			updateTimeTable=new UpdateTimeTable();
		}
		return updateTimeTable;
	}
	private UpdateTimeTable(){
		super();
	}
	@Override
	protected void createTable(SQLiteDatabase db) {
	}
	@Override
	protected void release(SQLiteDatabase db) {
		synchronized (this) {
			
			db.execSQL("delete from " + TABLE_NAME);
			updateTimeTable=null;
		}

	}
}
