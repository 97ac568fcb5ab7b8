/*
 * Keeps readings in the tmpvalue table, each made of speed, latitude, longitude, altitude and
 * situtation strings, through the instance from getInstance. save maps a TmpValue to ContentValues
 * with getFieldValues and inserts it as a new row. getTmpValue reads all rows back through
 * getContentBycursor. exportDataToTxt writes the same rows as comma-separated lines to a file.
 * delete and release both empty the table, and release also clears the cached instance. Both
 * readers map columns by position, so they depend on the five columns being in the order of the
 * constants above.
 */
package com.solrino.curve.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrino.curve.entity.TmpValue;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.util.SystemTools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class TmpValueTable extends DCDB {
    public static final String TABLE_NAME = "tmpvalue";
    public static final String SPEED = "speed";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String ALTITUDE = "altitude";
    public static final String SITUTATION = "situtation";


    /**
     * Public and static: it is set by getInstance and reset to null by release.
     */
    public static TmpValueTable tmpvalueTable = null;

    public static TmpValueTable getInstance() {
        if (tmpvalueTable == null) {
            tmpvalueTable = new TmpValueTable();
        }
        return tmpvalueTable;
    }

    private TmpValueTable() {
        super();
    }

    @Override
    protected void createTable(SQLiteDatabase db) {
    }

    /**
     * A column is put into the map only when T.isNullOrEmpty returns false for its field. A
     * left-out column takes whatever the table gives it on insert.
     */
    public ContentValues getFieldValues(TmpValue tmpvalue) {
        ContentValues values = new ContentValues();

        if (!T.isNullOrEmpty(tmpvalue.speed)) {
            values.put(SPEED, tmpvalue.speed);
        }

        if (!T.isNullOrEmpty(tmpvalue.latitude)) {
            values.put(LATITUDE, tmpvalue.latitude);
        }

        if (!T.isNullOrEmpty(tmpvalue.longitude)) {
            values.put(LONGITUDE, tmpvalue.longitude);
        }

        if (!T.isNullOrEmpty(tmpvalue.altitude)) {
            values.put(ALTITUDE, tmpvalue.altitude);
        }

        if (!T.isNullOrEmpty(tmpvalue.situtation)) {
            values.put(SITUTATION, tmpvalue.situtation);
        }

        return values;
    }

    /**
     * Always inserts and never updates, so saving the same reading twice stores two rows. Failures
     * go to L.e and are not thrown to the caller.
     */
    public void save(TmpValue tmpvalue) {
        try {
            L.d("save " + tmpvalue);
            insert(tmpvalue);
        } catch (Exception e) {
            L.e(e);
        }
    }
    private long insert(TmpValue metadata) {

        ContentValues values = getFieldValues(metadata);
        long rtn = getDbCommon().insert(TABLE_NAME, null, values);
        L.d("insert筆數  " + rtn + " "+ metadata);
        return rtn;
    }
    /**
     * Empties the table but keeps the cached instance, unlike release.
     */
    public void delete() {
        String selectSql = "delete from " + TABLE_NAME;

        getDbCommon().execSQL(selectSql);
    }
    /**
     * The cursor must already sit on a row. Columns 0 to 4 are read in the order speed, latitude,
     * longitude, altitude, situtation.
     */
    public TmpValue getContentBycursor(Cursor c) {

        TmpValue tmpvalue = new TmpValue();
        int i = 0;
        tmpvalue.speed = c.getString(i++);
        tmpvalue.latitude= c.getString(i++);
        tmpvalue.longitude= c.getString(i++);
        tmpvalue.altitude= c.getString(i++);
        tmpvalue.situtation= c.getString(i++);
        return tmpvalue;
    }
    /**
     * Returns null for an empty table, not an empty list. A row whose mapping throws is skipped,
     * so the list can be shorter than the row count. If a later cursor call throws, the rows
     * gathered so far are returned, or null if none were gathered.
     */
    public ArrayList<TmpValue> getTmpValue(){
        Cursor c = null;
        ArrayList<TmpValue> tmpvalue = null;
        try {
            String getContentByModeSql = "select * from " + TABLE_NAME ;

            c = getDbCommon().rawQuery(getContentByModeSql, null);

            if (c != null && c.moveToFirst()) {
                tmpvalue = new ArrayList<TmpValue>();
                do {
                    try {
                        TmpValue tmpValueTemp=getContentBycursor(c);
                        tmpvalue.add(tmpValueTemp);
                    } catch (Exception e) {
                        L.e(e);

                    }

                } while (c.moveToNext());
            } else {
            	// The finally block still closes the cursor on this early return.
            	return null;
            }
        } catch (Exception e) {
            L.e(e);
            return tmpvalue;
        }finally{
            close(c);
        }
        return tmpvalue;
    }
    @Override
    protected void release(SQLiteDatabase db) {
        synchronized (this) {
            db.execSQL("delete from " + TABLE_NAME);
            tmpvalueTable = null;
        }


    }
    /**
     * Writes one line per row to DrivingCurve/History/file_name under the path from
     * SystemTools.getSdCard(). FileWriter creates or overwrites the file but not the folder, so a
     * missing folder makes it throw and the method returns false. The method returns true only
     * when the query, the row loop and the close all finish without an exception escaping. A row
     * whose write fails is skipped and does not change the result.
     */
    public Boolean exportDataToTxt(String file_name) {
        L.d("in exportDatabasecsv()");
        Boolean rtn = false;
        String sqlcommand = "";
        sqlcommand = "select * from " + TABLE_NAME;
        String sdCardDir=SystemTools.getSdCard();
        Cursor cursor = null;
        BufferedWriter buff = null;
        try {
            cursor = getDbCommon().rawQuery(sqlcommand, null);
            L.d("export fun:file name" + file_name);
            File saveFile = new File(sdCardDir+"/DrivingCurve/History/", file_name);

            FileWriter fileWriter = new FileWriter(saveFile);
            L.d("after FileWriter :file name" + saveFile.toString());
            buff = new BufferedWriter(fileWriter);
            String cvsHeader = "";
            int col_count = cursor.getColumnCount();
            L.d("col count = " + col_count);
            {
                cvsHeader = cvsHeader + "\"" + SPEED + "\"" + ",";
                cvsHeader = cvsHeader + "\"" + LATITUDE + "\"" + ",";
                cvsHeader = cvsHeader + "\"" + LONGITUDE + "\"" + ",";
                cvsHeader = cvsHeader + "\"" + ALTITUDE + "\"" + ",";
                cvsHeader = cvsHeader + "\"" + SITUTATION + "\"" + ",";
            }
            // the header is built but not written to the file
            cvsHeader = cvsHeader + "\n";
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    try {
                        String cvsString = "";
                        // The values are joined with commas and the last one ends the line with a
                        // newline. A null column is written as the text "null", so a row of 12.5,
                        // 25.03, 121.56, null, 1 becomes 12.5,25.03,121.56,null,1.
                        cvsString = cvsString + cursor.getString(0) + "" + ",";
                        cvsString = cvsString + cursor.getString(1) + "" + ",";
                        cvsString = cvsString + cursor.getString(2) + "" + ",";
                        cvsString = cvsString + cursor.getString(3) + "" + ",";
                        cvsString = cvsString + cursor.getString(4) + "" + "\n";

                        buff.write(cvsString);
                    } catch (Exception e) {
                        L.e(e);
                    }
                } while (cursor.moveToNext());

            }

            // Closing flushes the buffered lines before rtn becomes true. The finally block closes
            // both objects again, and that second close has no further effect.
            buff.close();
            cursor.close();
            rtn = true;
        } catch (Exception e) {
            rtn = false;
            L.e(e);
        } finally {
            if (cursor != null) cursor.close();
            try {
                if (buff != null) buff.close();
            } catch (Exception e) {
                L.e(e);
            }
        }


        return rtn;
    }

}
