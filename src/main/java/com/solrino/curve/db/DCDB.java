/*
 * Base class for the table singletons. It keeps one static SQLiteDatabase that every subclass
 * reaches through getDbCommon, and declares the createTable and release hooks each table fills in.
 * It also offers close helpers that accept null and a table-existence check.
 */
package com.solrino.curve.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solrino.curve.global.C;
import com.solrino.curve.global.D;
import com.solrino.curve.global.L;

public abstract class DCDB {

    public final static String EQUAL = "=";

    // 共用的SQLiteDatabase instance
    private static SQLiteDatabase dbCommon = null;

    protected abstract void createTable(SQLiteDatabase dbCommon);

    protected abstract void release(SQLiteDatabase dbCommon);

    /**
     * 共用的SQLiteDatabase instance，可保存使用單一的SQLiteDatabase
     */
    public static SQLiteDatabase getDbCommon() {
        try {
            // Opens the database file at C.DB_PATH plus "DrivingCurve", or reopens it after a
            // close. If opening throws, the old value is returned, which can be null or a closed
            // handle.
            if (dbCommon == null || !(dbCommon.isOpen())) {
                dbCommon = D.c.openOrCreateDatabase(
                        C.DB_PATH + "DrivingCurve",
                        D.c.MODE_PRIVATE, null);
                L.d("初始資料庫完成");
            }
        } catch (Exception e) {
            L.e(e);
        }
        return dbCommon;
    }

    public static boolean checkTableExists(SQLiteDatabase dbCommon,
			String tableName) throws Exception {
		String sql = "select count(0) num from sqlite_master where type='table' and name='"
				+ tableName + "'";
		boolean flag = false;

		Cursor cursor = dbCommon.rawQuery(sql, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int countNum = cursor.getInt(0);
					// count(0) from sqlite_master is 1 when a table of that name exists and 0
					// otherwise.
					if (countNum > 0)
						flag = true;
				} while (cursor.moveToNext());
			}
			close(cursor);
		}

		return flag;
	}
    
    public static void close(SQLiteStatement stm) {
        try {
            if (stm != null) {
                stm.close();
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static void close(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            L.e(e);
        }
    }
}
