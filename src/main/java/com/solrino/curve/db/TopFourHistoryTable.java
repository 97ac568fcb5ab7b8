/*
 * Persists a TopFourHistory record with its id plus id, value and date fields for best score,
 * farthest distance, longest time and fastest speed in the topfourhistory table. save first tries
 * update keyed on the record's id and inserts only when no row changed, so writes through save
 * keep one row per id. getTopFourHistoryInfo reads the rows through getContentBycursor, which maps
 * the thirteen columns by position. release empties the table and clears the instance cached by
 * getInstance.
 */
package com.solrino.curve.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrino.curve.entity.TopFourHistory;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;

public class TopFourHistoryTable extends DCDB {
    public static final String TABLE_NAME = "topfourhistory";

    public static final String ID = "id";
    public static final String BESTID = "bestid";
    public static final String BESTSCORE = "bestscore";
    public static final String BESTDATE = "bestdate";
    public static final String FARTHESTID = "farthestid";
    public static final String FARTHESTDISTANCE = "farthestdistance";
    public static final String FARTHESTDATE = "farthestdate";
    public static final String LONGESTID = "longestid";
    public static final String LONGESTTIME = "longesttime";
    public static final String LONGESTDATE = "longestdate";
    public static final String FASTESTID = "fastestid";
    public static final String FASTESTSP = "fastestsp";
    /**
     * Names the fastestdate column, which getFieldValues fills from the fastestdate field.
     */
    public static final String FASTDATE = "fastestdate";

    public static TopFourHistoryTable topfourhistorytable = null;

    public static TopFourHistoryTable getInstance() {
        if (topfourhistorytable == null) {
            topfourhistorytable = new TopFourHistoryTable();
        }
        return topfourhistorytable;
    }

    private TopFourHistoryTable() {
        super();
    }

    @Override
    protected void createTable(SQLiteDatabase db) {
    }

    public ContentValues getFieldValues(TopFourHistory topfourhistory) {
        ContentValues values = new ContentValues();
        // An id of -1 is left out of the map, so an insert lets the table assign the id. An update
        // still matches rows with id -1.
        if (topfourhistory.id != -1) {
            values.put(ID, topfourhistory.id);
        }
        // Each remaining field is put only when T.isNullOrEmpty returns false for it. An update
        // changes only the columns in the map, so an empty field keeps the column's old value.
        if (!T.isNullOrEmpty(topfourhistory.bestid)) {
            values.put(BESTID, topfourhistory.bestid);
        }
        if (!T.isNullOrEmpty(topfourhistory.bestscore)) {
            values.put(BESTSCORE, topfourhistory.bestscore);
        }

        if (!T.isNullOrEmpty(topfourhistory.bestdate)) {
            values.put(BESTDATE, topfourhistory.bestdate);
        }
        if (!T.isNullOrEmpty(topfourhistory.farthestid)) {
            values.put(FARTHESTID, topfourhistory.farthestid);
        }
        if (!T.isNullOrEmpty(topfourhistory.farthestdistance)) {
            values.put(FARTHESTDISTANCE, topfourhistory.farthestdistance);
        }
        if (!T.isNullOrEmpty(topfourhistory.farthestdate)) {
            values.put(FARTHESTDATE, topfourhistory.farthestdate);
        }
        if (!T.isNullOrEmpty(topfourhistory.longestid)) {
            values.put(LONGESTID, topfourhistory.longestid);
        }
        if (!T.isNullOrEmpty(topfourhistory.longesttime)) {
            values.put(LONGESTTIME, topfourhistory.longesttime);
        }
        if (!T.isNullOrEmpty(topfourhistory.longestdate)) {
            values.put(LONGESTDATE, topfourhistory.longestdate);
        }
        if (!T.isNullOrEmpty(topfourhistory.fastestid)) {
            values.put(FASTESTID, topfourhistory.fastestid);
        }
        if (!T.isNullOrEmpty(topfourhistory.fastestsp)) {
            values.put(FASTESTSP, topfourhistory.fastestsp);
        }
        if (!T.isNullOrEmpty(topfourhistory.fastestdate)) {
            values.put(FASTDATE, topfourhistory.fastestdate);
        }

        return values;
    }

    /**
     * Example: a record with id 3 updates the row whose id is 3. If no such row exists, update
     * returns 0 and the same values, id included, are inserted. With id -1, the update usually
     * matches nothing and the insert leaves out the id. Exceptions stop the method and go to L.e.
     */
    public void save(TopFourHistory topfourhistory) {
        try {
            L.d("save " + topfourhistory);
            int iUpdate = update(topfourhistory);
            if (iUpdate <= 0) {
                insert(topfourhistory);
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    private long insert(TopFourHistory topfourhistory) {


        ContentValues values = getFieldValues(topfourhistory);
        long rtn = getDbCommon().insert(TABLE_NAME, null, values);
        L.d("insert筆數  " + rtn + " " + topfourhistory);
        return rtn;
    }

    /**
     * The id is passed as a string argument, such as "3". Returns the number of changed rows,
     * which save uses to decide whether to insert.
     */
    public int update(TopFourHistory topfourhistory) {
        ContentValues values = getFieldValues(topfourhistory);
        int rtn = getDbCommon().update(TABLE_NAME, values, ID + "=?", new String[]{topfourhistory.id + ""});
        L.d("update筆數  " + rtn + " " + topfourhistory);
        return rtn;
    }

    /**
     * Reads column 0 as a long id and columns 1 to 12 as strings, in the order of the constants
     * above.
     */
    public TopFourHistory getContentBycursor(Cursor c) {

        TopFourHistory topfourhistory = new TopFourHistory();
        int i = 0;
        topfourhistory.id = c.getLong(i++);
        topfourhistory.bestid = c.getString(i++);
        topfourhistory.bestscore = c.getString(i++);
        topfourhistory.bestdate = c.getString(i++);
        topfourhistory.farthestid = c.getString(i++);
        topfourhistory.farthestdistance = c.getString(i++);
        topfourhistory.farthestdate = c.getString(i++);
        topfourhistory.longestid = c.getString(i++);
        topfourhistory.longesttime = c.getString(i++);
        topfourhistory.longestdate = c.getString(i++);
        topfourhistory.fastestid = c.getString(i++);
        topfourhistory.fastestsp = c.getString(i++);
        topfourhistory.fastestdate = c.getString(i++);
        return topfourhistory;
    }

    /**
     * Each pass overwrites topfourhistory, so the last row the cursor visits is returned, or null
     * for an empty table. A row whose mapping throws leaves the previous result in place.
     */
    public TopFourHistory getTopFourHistoryInfo() {
        Cursor c = null;
        TopFourHistory topfourhistory = null;
        try {
            String getContentByModeSql = "select * from " + TABLE_NAME;

            c = getDbCommon().rawQuery(getContentByModeSql, null);

            if (c != null && c.moveToFirst()) {

                do {
                    try {
                        topfourhistory = getContentBycursor(c);
                        L.d("get topfourhistory" + topfourhistory);
                    } catch (Exception e) {
                        L.e(e);

                    }

                } while (c.moveToNext());
            }

        } catch (Exception e) {
            L.e(e);
        } finally {
            close(c);
        }
        return topfourhistory;
    }

    @Override
    protected void release(SQLiteDatabase db) {
        synchronized (this) {

            db.execSQL("delete from " + TABLE_NAME);

            topfourhistorytable = null;
        }


    }
}
