/*
 * Keeps weekly ranking entries (rank, drid, name, score, country, photo) in the weeklyranking
 * table through a lazily created singleton. save turns an entry into ContentValues and updates the
 * row with the same drid, inserting when nothing matched. getweeklyranking reads every row, maps
 * it by column position and asks ImageTable for the entry's images before adding it to a list.
 * getweeklyrankingContent looks up one drid and attaches no images. release empties the table and
 * clears the singleton field.
 */
package com.solrino.curve.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrino.curve.entity.WeeklyRanking;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;

import java.util.ArrayList;

/**
 * Description:WeeklyRanking 持久层操作类<br>
 */
public class WeeklyRankingTable extends DCDB {

    public static final String TABLE_NAME = "weeklyranking";

    public static final String ID = "id";
    public static final String RANK = "rank";
    public static final String DRID = "drid";
    public static final String NAME = "name";
    public static final String SCORE = "score";
    public static final String COUNTRY = "country";
    public static final String USERPHOTO = "userphoto";
    
    /**
     * Shared instance; getInstance creates it when null and release resets it.
     */
    public static WeeklyRankingTable weeklyrankingTable = null;

    private WeeklyRankingTable() {
    }

    public static WeeklyRankingTable getInstance() {
        if (weeklyrankingTable == null) {
            weeklyrankingTable = new WeeklyRankingTable();
        }
        return weeklyrankingTable;
    }

    @Override
    protected void createTable(SQLiteDatabase db) {

    }

    /**
     * 
     * @descript : 将weeklyranking对象组装成数据库的ContentValues对象
     * @param weeklyranking
     * @return ContentValues
     */
    public ContentValues getFieldValues(WeeklyRanking weeklyranking) {
        ContentValues cv = new ContentValues();
        // A -1 id and null-or-empty strings are omitted, so an update only changes the columns the
        // entry carries. Rank and score are held as strings.
        if (weeklyranking.id != -1) {
            cv.put(ID, weeklyranking.id);
        }
        if (!T.isNullOrEmpty(weeklyranking.rank)) {
            cv.put(RANK, weeklyranking.rank);
        }
        if (!T.isNullOrEmpty(weeklyranking.drid)) {
            cv.put(DRID, weeklyranking.drid);
        }
        if (!T.isNullOrEmpty(weeklyranking.name)) {
            cv.put(NAME, weeklyranking.name);
        }
        if (!T.isNullOrEmpty(weeklyranking.score)) {
            cv.put(SCORE, weeklyranking.score);
        }
        if (!T.isNullOrEmpty(weeklyranking.country)) {
            cv.put(COUNTRY, weeklyranking.country);
        }
        if (!T.isNullOrEmpty(weeklyranking.userphoto)) {
            cv.put(USERPHOTO, weeklyranking.userphoto);
        }

        return cv;
    }

    /**
     * 
     * @descript : 保存周排名，更新不到时插入
     * @param weeklyranking
     */
    public void save(WeeklyRanking weeklyranking) {
        try {
            L.d("save " + weeklyranking);
            // Example: saving rank "3" for drid "X" when a row with drid "X" exists rewrites that
            // row's rank to "3". Otherwise update returns 0 and a new row is inserted. Errors from
            // either call are caught and passed to L.e.
            if (update(weeklyranking) <= 0) {
                insert(weeklyranking);
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * 
     * @descript : 插入周排名
     * @param weeklyranking
     */
    private long insert(WeeklyRanking weeklyranking) {

        ContentValues c = getFieldValues(weeklyranking);
        long rtn = getDbCommon().insert(TABLE_NAME, null, c);
        L.d("insert筆數  " + rtn + " " + weeklyranking);
        return rtn;
    }

    /**
     * 
     * @descript : 按drid更新周排名
     * @param weeklyranking
     * @return
     */
    public int update(WeeklyRanking weeklyranking) {
        ContentValues c = getFieldValues(weeklyranking);
        // A null drid becomes the text "null" here and only matches rows holding that text.
        int rtn = getDbCommon().update(TABLE_NAME, c, DRID + "=?",
                new String[] { weeklyranking.drid + "" });
        L.d("update筆數  " + rtn + " " + weeklyranking);
        return rtn;
    }

    public WeeklyRanking getContentBycursor(Cursor rows) {
        WeeklyRanking weeklyranking = new WeeklyRanking();
        // Reads by column index, so it relies on select * returning id, rank, drid, name, score,
        // country, userphoto in that order.
        weeklyranking.id = rows.getInt(0);
        weeklyranking.rank = rows.getString(1);
        weeklyranking.drid = rows.getString(2);
        weeklyranking.name = rows.getString(3);
        weeklyranking.score = rows.getString(4);
        weeklyranking.country = rows.getString(5);
        weeklyranking.userphoto = rows.getString(6);
     
        
        return weeklyranking;
    }

    /**
     * 
     * @descript : 查询全部周排名及其图片，无数据时返回null
     * @return
     */
    public ArrayList<WeeklyRanking> getweeklyranking() {
        String getContentByModeSql = "select * from " + TABLE_NAME;
        // Stays null unless the cursor has a first row, so callers must tell null (no rows, or the
        // query failed) from an empty list (rows existed but every one failed to map).
        ArrayList<WeeklyRanking> weeklyrankings = null;
        Cursor rows = null;
        ImageTable imageTable = ImageTable.getInstance();

        try {
            rows = getDbCommon().rawQuery(getContentByModeSql, null);
            
            if (rows != null) {
                if (rows.moveToFirst()) {
                    weeklyrankings = new ArrayList<WeeklyRanking>();
                    do {
                        try {
                            WeeklyRanking weeklyranking = getContentBycursor(rows);
                            // Each entry's images come from a separate ImageTable query using the
                            // list type and the weekly ranking mode. If that lookup throws, the
                            // whole entry is skipped rather than added without images.
                            weeklyranking.images= imageTable.getWeeklyrankingImage(ImageTable.TYPE_LIST, ImageTable.MODE_WEEKLYRANKING, weeklyranking);                    
                           
                            L.d("get " + weeklyranking.name);
                            weeklyrankings.add(weeklyranking);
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

        return weeklyrankings;
    }
    
    /**
     * Despite the parameter name, the argument is matched against drid. The last matching row is
     * returned without images, or null when none matches or the query fails.
     */
    public WeeklyRanking getweeklyrankingContent(String id) {
        String getContentByModeSql = "select * from " + TABLE_NAME + " where drid = ?";
     
        Cursor rows = null;
        WeeklyRanking weeklyranking = null;
        try {
            rows = getDbCommon().rawQuery(getContentByModeSql, new String[] { id });
            if (rows != null) {
                if (rows.moveToFirst()) {
                    do {
                        try {
                            weeklyranking = getContentBycursor(rows);
                            L.d("get " + weeklyranking.drid);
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

        return weeklyranking;
    }

    /**
     * 清除資料
     */
    @Override
    protected void release(SQLiteDatabase db) {
        // Deletes all rows and clears the singleton field while holding this instance's lock.
        synchronized (this) {
            db.execSQL("delete from " + TABLE_NAME);
            weeklyrankingTable = null;
            
        }
    }



}
