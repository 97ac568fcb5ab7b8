/*
 * Stores named string settings as rows of name and value in the Status_Property table. setProperty
 * first asks isStatusNameInProperty whether a row with the name exists, then either calls
 * updateProperty or inserts through setPropertySql. getProperty reads a value back and
 * deleteProperty removes it. Each of these table methods catches its own exceptions and passes
 * them to L.e instead of throwing. Apart from getInstance and release, the members are static.
 */
package com.solrino.curve.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solrino.curve.global.L;

public class StatusProperty extends DCDB {
	private static final String TABLE_NAME = "Status_Property";
	private static final String STATUS_NAME = "STATUS_NAME";
	private static final String STATUS_VALUE = "STATUS_VALUE";
	
	public static final String KMH_OR_MPH = "kmh_or_mph";
	public static final String GPS = "GPS";
	public static final String RESTORE = "restore";
	public static final String LOGIN_CHECK = "login_check";
	public static final String RUNNING_VOICE = "running_voice";
	public static final String UPDATE_OK = "update_ok";
	public static final String CONTINUOUS_COUNT = "continuous_count";
	public static final String CONTINUOUS_DAY = "continuous_day";
	public static final String SPEEDUNIT = "speedunit";
	public static final String ENDLOCATION = "endlocation";
	public static final String GCM_OK = "GCM_OK";
	public static final String GCM_ID = "GCM_ID";
	public static final String GET_1000 = "get_1000";
	public static final String GET_900 = "get_900";
	public static final String LEAVE_APP_MESSAGE = "leave_app_message";
	public static final String GPS_CHECK = "GPS_CHECK";
	
	/**
	 * The placeholders are bound in setProperty: 1 takes the name and 2 takes the value.
	 */
	public static final String setPropertySql = "insert into " + TABLE_NAME   + "("
													+ STATUS_NAME + ","
													+ STATUS_VALUE
													+ ") values(?,?)";
	public static final String isStatusNameInPropertySQL = "select "
												+ STATUS_NAME + " from " + TABLE_NAME
												+ " where "+STATUS_NAME+" ='";
	public static final String getStatusSQL = "select "
												+ STATUS_VALUE + " from " + TABLE_NAME
												+ " where "+STATUS_NAME+" ='";
	
	/**
	 * Created on the first getInstance call and set back to null by release, so the next
	 * getInstance builds a new instance.
	 */
	private static StatusProperty statusProperty=null;
	
	public static StatusProperty getInstance(){
		if(statusProperty==null){
			statusProperty=new StatusProperty();
		}
		return statusProperty;
	}
	private StatusProperty() {
		super();
	}
	@Override
	protected void createTable(SQLiteDatabase db) {}
	
	@Override
	protected void release(SQLiteDatabase db) {
		synchronized (this) {
			db.execSQL("delete from " + TABLE_NAME); 
			statusProperty=null;
		}
	}

	/**
	 * Returns true when at least one row has the name, and false when none does or the query
	 * throws. String.valueOf turns a null name into the text "null", so a null name matches a row
	 * stored under "null", which is what setProperty writes for a null name.
	 */
	public static boolean isStatusNameInProperty(SQLiteDatabase db, String statusName){
		Cursor c = null;

		try {
			c = db.rawQuery("select " + STATUS_NAME + " from " + TABLE_NAME
					+ " where " + STATUS_NAME + " =?", new String[]{String.valueOf(statusName)});

			if (c != null && c.moveToFirst()) {
				return true;
			}
			if (c != null && c.moveToFirst()) {
				return true;
			}
			return false;
			
		} catch (Exception e) {
			L.e(e);
			return false;
		}finally{
			close(c);
		}
	}
	
	/**
	 * Returns the value of the first row with the name, or null when there is none or the query
	 * fails. The loop moves on to a later row only when reading column 0 throws.
	 */
	public static String getProperty(SQLiteDatabase db, String statusName){
		Cursor c = null;
		String status_value = null;
		try {
			c = db.rawQuery("select " + STATUS_VALUE + " from " + TABLE_NAME
					+ " where " + STATUS_NAME + " =?", new String[]{String.valueOf(statusName)});

			if (c != null && c.moveToFirst()) {
				do {
					try {
						status_value = c.getString(0);
						return status_value;
					} catch (Exception e) {
						L.e(e);
					}

				} while (c.moveToNext());
			}
			return status_value;
			
		} catch (Exception e) {
			L.e(e);
			return status_value;
		}finally{
			close(c);
		}
	}
	
	/**
	 * Removes every row with the name; a failure is only passed to L.e, so callers get no signal.
	 */
	public static void deleteProperty(SQLiteDatabase db, String statusName){
		try {
			db.execSQL("delete from " + TABLE_NAME + " where " + STATUS_NAME + " =?",
					new Object[]{String.valueOf(statusName)});
			
		} catch (Exception e) {
			L.e(e);
		}
	}
	
	/**
	 * The counter i binds value to placeholder 1 and the name to placeholder 2. Appending ""
	 * stores a null value as the text "null". All rows with the name are rewritten; if none
	 * exists, nothing changes, so this method cannot create a setting.
	 */
	public static void updateProperty(SQLiteDatabase db, String statusName, String value) {
		SQLiteStatement statement = null;
		StringBuilder sb = new StringBuilder("update " + TABLE_NAME);
		int i=1;
		
		try {

			sb.append(" set "+STATUS_VALUE+" = ?"+" where "+STATUS_NAME+" =?");
			statement = db.compileStatement(sb.toString());
			statement.bindString(i++, value+"");
			statement.bindString(i++, statusName+"");

			statement.execute();
			statement.clearBindings();
			statement.close();
		} catch (Exception e) {
			L.e(e);
		}finally{
			if(statement!=null){
				statement.close();
			}
		}
	}
	
	/**
	 * Acts as an upsert. If the existence check throws, it returns false, so the method falls
	 * through to an insert.
	 */
	public static void setProperty(SQLiteDatabase db, String statusName, String value) {
		SQLiteStatement statement = null;
		try {
			if(isStatusNameInProperty(db, statusName)){
				updateProperty(db, statusName, value);
			}else{
				statement = db.compileStatement(setPropertySql);
				statement.bindString(1, statusName+"");
				statement.bindString(2, value+"");
				statement.execute();
				statement.clearBindings();
				statement.close();
			}

		} catch (Exception e) {
			L.e(e);
		}finally{
			if(statement!=null){
				statement.close();
			}
		}
	}
}
