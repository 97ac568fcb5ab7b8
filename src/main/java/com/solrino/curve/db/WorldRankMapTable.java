/*
 * Stores world-rank map entries in the worldrankmap table and reads them back with their images
 * attached. save tries an update keyed by drid first, and inserts only when no row changed.
 * getFieldValues builds the column values for both paths. getworldrankmap reads every row through
 * getContentBycursor and asks ImageTable for each entry's list images. One shared instance comes
 * from getInstance; release empties the table and drops that instance, so the next getInstance
 * call builds a new one.
 */
package com.solrino.curve.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrino.curve.entity.WorldRankMap;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;

import java.util.ArrayList;

public class WorldRankMapTable extends DCDB {

	public static final String TABLE_NAME = "worldrankmap";
	public static final String ID = "id";
	public static final String DRID = "drid";
	public static final String NAME = "name";
	public static final String IMGLINK = "imglink";
	public static final String TOTALSCORE = "totalscore";
	public static final String NATION = "nation";

	public static WorldRankMapTable worldrankmapTable = null;

	public static WorldRankMapTable getInstance() {
		if (worldrankmapTable == null) {
			worldrankmapTable = new WorldRankMapTable();
		}
		return worldrankmapTable;
	}

	private WorldRankMapTable() {
	}

	@Override
	protected void createTable(SQLiteDatabase db) {
	};

	@Override
	protected void release(SQLiteDatabase db) {
		synchronized (this) {
			db.execSQL("delete from " + TABLE_NAME);
			worldrankmapTable = null;
		}
	};
	
	/**
	 * Only set fields are written: id goes in unless it is -1, and each string only when
	 * T.isNullOrEmpty returns false, so an update leaves the columns of unset fields unchanged.
	 */
	public ContentValues getFieldValues(WorldRankMap worldrankmap) {
		ContentValues values = new ContentValues();
		if (worldrankmap.id != -1) {
			values.put(ID, worldrankmap.id);
		}
		if (!T.isNullOrEmpty(worldrankmap.drid)) {
			values.put(DRID, worldrankmap.drid);
		}
		if (!T.isNullOrEmpty(worldrankmap.name)) {
			values.put(NAME, worldrankmap.name);
		}
		if (!T.isNullOrEmpty(worldrankmap.imglink)) {
			values.put(IMGLINK, worldrankmap.imglink);
		}
		if (!T.isNullOrEmpty(worldrankmap.totalscore)) {
			values.put(TOTALSCORE, worldrankmap.totalscore);
		}
		if (!T.isNullOrEmpty(worldrankmap.nation)) {
			values.put(NATION, worldrankmap.nation);
		}
		return values;
	}
	
	/**
	 * Update by drid, then insert if the update touched no rows; for example an unknown drid gives
	 * rtn 0 and a new row is inserted. Exceptions are caught here, so callers get no result either
	 * way.
	 */
	public void save(WorldRankMap worldrankmap) {
		try {
			L.d("save " + worldrankmap);
			long rtn = update(worldrankmap);
			if (rtn <= 0) {
				rtn = insert(worldrankmap);
			}
		} catch (Exception exp) {
			L.e(exp);
		}

	}
	
	private long insert(WorldRankMap worldrankmap) {
		ContentValues values = getFieldValues(worldrankmap);
		long rtn = getDbCommon().insert(TABLE_NAME, null, values);
		L.d("insert筆數  " + rtn + " " + worldrankmap);
		return rtn;
	}

	public int update(WorldRankMap worldrankmap) {
		ContentValues values = getFieldValues(worldrankmap);
		// A null drid becomes the text "null" through string concatenation.
		int rtn = getDbCommon().update(TABLE_NAME, values, DRID + "=?",
				new String[] { "" + worldrankmap.drid });
		L.d("update筆數  " + rtn + " " + worldrankmap);
		return rtn;
	}
	
	/**
	 * Unlike release, this only empties the table and keeps the shared instance.
	 */
	public void delete() {
		getDbCommon().execSQL(	"delete from " + TABLE_NAME);
	}

	public WorldRankMap getContentBycursor(Cursor cursor) {
		WorldRankMap worldrankmap = new WorldRankMap();
		// Columns are read by position, so this depends on the table's column order being id,
		// drid, name, imglink, totalscore, nation.
		worldrankmap.id = cursor.getInt(0);
		worldrankmap.drid = cursor.getString(1);
		worldrankmap.name = cursor.getString(2);
		worldrankmap.imglink = cursor.getString(3);
		worldrankmap.totalscore = cursor.getString(4);
		worldrankmap.nation = cursor.getString(5);
		return worldrankmap;
	}
	
	public ArrayList<WorldRankMap> getworldrankmap() {
		Cursor cursor = null;
		// Stays null when the query fails or the table has no rows.
		ArrayList<WorldRankMap> data = null;
		try {
			ImageTable image = ImageTable.getInstance();
			String getContentByModeSql = "select * from " + TABLE_NAME;
			cursor = getDbCommon().rawQuery(getContentByModeSql, null);
			if (cursor != null && cursor.moveToFirst()) {
				data = new ArrayList<WorldRankMap>();
				do {
					// A row that throws is skipped and the loop moves on to the next.
					try {						
						WorldRankMap content = getContentBycursor(cursor);
						L.d("get " + content.name);
						content.images = image.getMapContentImage(ImageTable.TYPE_LIST, ImageTable.MODE_WORLDRANKMAP,
								content);
						data.add(content);
					} catch (Exception exp) {
						L.e(exp);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e1) {
			L.e(e1);
		} finally {
			close(cursor);
		}
		return data;
	}

}
