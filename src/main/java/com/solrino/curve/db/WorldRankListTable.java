/*
 * Caches the world ranking list in the worldranklist table behind a lazily created singleton. save
 * writes an entry by updating the row with the same drid and inserting when none matched, with
 * getFieldValues choosing which columns to write. getWorldRankList reads all rows sorted by
 * numeric rank, maps each by position and attaches images from ImageTable. delete empties the
 * table; release does the same and also clears the singleton field.
 */
package com.solrino.curve.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrino.curve.entity.WorldRankList;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;

import java.util.ArrayList;

/**
 * Description:WorldRankList 持久层操作类<br>
 */
public class WorldRankListTable extends DCDB {

    public static final String TABLE_NAME = "worldranklist";

    public static final String ID = "id";
    public static final String DRID = "drid";
    public static final String RANK = "rank";
    public static final String NAME = "name";
    public static final String IMGLINK = "imglink";
    public static final String TOTALSCORE ="totalscore";
    public static final String NATION = "nation";
 
    /**
     * Shared instance; set on first getInstance and cleared by release.
     */
    public static WorldRankListTable worldranklistTable = null;

    private WorldRankListTable() {
    }

    public static WorldRankListTable getInstance() {
        if (worldranklistTable == null) {
            worldranklistTable = new WorldRankListTable();
        }
        return worldranklistTable;
    }

    @Override
    protected void createTable(SQLiteDatabase db) {

    }

    /**
     * 
     * @descript : 将worldranklist对象组装成数据库的ContentValues对象
     * @param worldranklist
     * @return ContentValues
     */
    public ContentValues getFieldValues(WorldRankList worldranklist) {
        ContentValues cv = new ContentValues();
        // -1 id and null-or-empty strings are left out, so an update leaves those columns as
        // stored.
        if (worldranklist.id != -1) {
            cv.put(ID, worldranklist.id);
        }
        if (!T.isNullOrEmpty(worldranklist.drid)) {
            cv.put(DRID, worldranklist.drid);
        }
        if (!T.isNullOrEmpty(worldranklist.rank)) {
            cv.put(RANK, worldranklist.rank);
        }
        if (!T.isNullOrEmpty(worldranklist.name)) {
            cv.put(NAME, worldranklist.name);
        }
        if (!T.isNullOrEmpty(worldranklist.imglink)) {
            cv.put(IMGLINK, worldranklist.imglink);
        }
        if (!T.isNullOrEmpty(worldranklist.totalscore)) {
            cv.put(TOTALSCORE, worldranklist.totalscore);
        }
        if (!T.isNullOrEmpty(worldranklist.nation)) {
            cv.put(NATION, worldranklist.nation);
        }
        
        return cv;
    }

    /**
     * 
     * @descript : 保存世界排名，更新不到时插入
     * @param worldranklist
     */
    public synchronized void save(WorldRankList worldranklist) {
        try {
            L.d("save " + worldranklist);
            // Example: saving drid "Z" with rank "7" when a row with drid "Z" exists updates it;
            // when none exists, update returns 0 and the entry is inserted. Exceptions are caught
            // and passed to L.e.
            if (update(worldranklist) <= 0) {
                insert(worldranklist);
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * 
     * @descript : 插入世界排名
     * @param worldranklist
     */
    private long insert(WorldRankList worldranklist) {

        ContentValues c = getFieldValues(worldranklist);
        long rtn = getDbCommon().insert(TABLE_NAME, null, c);
        L.d("insert筆數  " + rtn + " " + worldranklist);
        return rtn;
    }

    /**
     * 
     * @descript : 按drid更新世界排名
     * @param worldranklist
     * @return
     */
    public int update(WorldRankList worldranklist) {
        ContentValues c = getFieldValues(worldranklist);
        // A null drid is sent as the text "null".
        int rtn = getDbCommon().update(TABLE_NAME, c, DRID + "=?",
                new String[] { worldranklist.drid + "" });
        L.d("update筆數  " + rtn + " " + worldranklist);
        return rtn;
    }

    /**
     * 
     * @descript : 删除全部数据
     */
    public void delete() {
        // Removes every row but keeps the singleton, unlike release.
        getDbCommon().execSQL("delete from " + TABLE_NAME);
    }

    public WorldRankList getContentBycursor(Cursor rows) {
        WorldRankList worldranklist = new WorldRankList();
        // Positional mapping: expects select * to return id, drid, rank, name, imglink,
        // totalscore, nation in that order.
        worldranklist.id = rows.getInt(0);
        worldranklist.drid = rows.getString(1);
        worldranklist.rank = rows.getString(2);
        worldranklist.name = rows.getString(3);
        worldranklist.imglink = rows.getString(4);
        worldranklist.totalscore = rows.getString(5);
        worldranklist.nation = rows.getString(6);
        
        return worldranklist;
    }

    /**
     * 
     * @descript : 按rank排序查询list，无数据时返回null
     * @return
     */
    public ArrayList<WorldRankList> getWorldRankList() {
        // cast(rank as int) sorts numerically: ranks "1", "2", "10" come back as 1, 2, 10, where
        // text order would give 1, 10, 2. In SQLite a rank with no leading digits casts to 0 and
        // sorts first.
        String getContentByModeSql = "select * from " + TABLE_NAME + " order by cast(rank as int)";
        // Null when the table is empty or the query fails; the list is created only once a first
        // row exists.
        ArrayList<WorldRankList>  worldranklists = null;
        Cursor rows = null;
        ImageTable imageTable = ImageTable.getInstance();

        try {
            rows = getDbCommon().rawQuery(getContentByModeSql, null);
            if (rows != null) {
                if (rows.moveToFirst()) {
                    worldranklists = new ArrayList<WorldRankList>();
                    do {
                        try {
                            WorldRankList worldranklist = getContentBycursor(rows);
                            // Images are fetched per entry with the list type and world rank list
                            // mode. A failure here skips the entry entirely, since the add below
                            // is never reached.
                            worldranklist.images= imageTable.getContentImage(ImageTable.TYPE_LIST, ImageTable.MODE_WORLDRANKLIST, worldranklist);
                            L.d("get " + worldranklist.name);
                            worldranklists.add(worldranklist);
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

        return worldranklists;
    }

    /**
     * 清除資料
     */
    @Override
    protected void release(SQLiteDatabase db) {
        // Empties the table and clears the singleton field under this instance's lock.
        synchronized (this) {
            db.execSQL("delete from " + TABLE_NAME);
            worldranklistTable = null;
            
        }
    }

}
