/*
 * Stores FriendRank objects in the friendrank table through DCDB's shared database handle and
 * reads them all back. save updates the row whose drid matches and inserts when none does.
 * getFieldValues supplies the values for both, and getContentBycursor rebuilds each object from
 * columns read by position. The lazily created instance lives in friendrankTable until release
 * empties the table and clears it.
 */
package com.solrino.curve.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrino.curve.entity.FriendRank;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;

import java.util.ArrayList;

public class FriendRankTable extends DCDB {
	// 單例模式
		public static FriendRankTable friendrankTable = null;

		public final static String TABLE_NAME = "friendrank";
		
		public static final String ID = "id";
		public static final String DRID = "drid";
		public static final String RANK = "rank";
		public static final String NAME = "name";
		public static final String IMGLINK = "imglink";
		public static final String TOTALSCORE = "totalscore";
		public static final String NATION = "nation";
		

		// 建構子，宣告為private防止被構造
		private FriendRankTable() {
		};

		/**
		 * 取得唯一的FriendRankTable instance
		 * 
		 * @return instance
		 */
		public static FriendRankTable getInstance() {
			if (friendrankTable == null) {
				friendrankTable = new FriendRankTable();
			}
			return friendrankTable;
		}

		@Override
		protected void createTable(final SQLiteDatabase dbCommon) {
			//need nothing
		}

		/**
		 * 取得欄位
		 * 
		 * @return ContentValues
		 */
		public ContentValues getFieldValues(FriendRank friendrank) {
			ContentValues values = new ContentValues();
			// An id of -1 and any text field that T.isNullOrEmpty flags are left out, so an update
			// keeps the stored value of those columns.
			if (friendrank.id != -1) values.put(ID, friendrank.id);
			if (!T.isNullOrEmpty(friendrank.drid)) values.put(DRID, friendrank.drid);
			if (!T.isNullOrEmpty(friendrank.rank)) values.put(RANK, friendrank.rank);
			if (!T.isNullOrEmpty(friendrank.name)) values.put(NAME, friendrank.name);
			if (!T.isNullOrEmpty(friendrank.imglink)) values.put(IMGLINK, friendrank.imglink);
			if (!T.isNullOrEmpty(friendrank.totalscore)) values.put(TOTALSCORE, friendrank.totalscore);
			if (!T.isNullOrEmpty(friendrank.nation)) values.put(NATION, friendrank.nation);
			
			return values;
		}

		/**
		 * save
		 * 
		 * @param friendrank
		 */
		public void save(FriendRank friendrank) {
			try {
				L.d("save " + friendrank);
				// Matching is by drid, not id. A friend seen again with the same drid overwrites
				// its row, and only an unmatched drid adds a row. Exceptions are caught and passed
				// to L.e.
				if (update(friendrank) <= 0) {
					insert(friendrank);
				}
			} catch (Exception e) {
				L.e(e);
			}
		}

		/**
		 * insert
		 * 
		 * @param friendrank
		 * @return long
		 */
		private long insert(FriendRank friendrank) {
			ContentValues cv = getFieldValues(friendrank);
			long rtn = getDbCommon().insert(TABLE_NAME, null, cv);
			L.d("insert筆數  " + rtn + " " + friendrank);
			return rtn;
		}

		/**
		 * update
		 * 
		 * @param friendrank
		 * @return int
		 */
		public int update(FriendRank friendrank) {
			ContentValues cv = getFieldValues(friendrank);
			// friendrank.drid + "" turns a null drid into the text "null", which then becomes the
			// value matched against drid.
			int rtn = getDbCommon().update(TABLE_NAME, cv, DRID + EQUAL + "?",
					new String[] { friendrank.drid + "" });
			L.d("update筆數  " + rtn + " " + friendrank);
			return rtn;
		}
		
		/**
		 * getContentBycursor
		 * 
		 * @param cursor
		 * @return FriendRank
		 */
		public FriendRank getContentBycursor(Cursor cursor) {
			FriendRank friendrank = new FriendRank();
			// Assumes select * returns the columns in the order id, drid, rank, name, imglink,
			// totalscore, nation.
			friendrank.id = cursor.getInt(0);
			friendrank.drid = cursor.getString(1);
			friendrank.rank = cursor.getString(2);
			friendrank.name = cursor.getString(3);
			friendrank.imglink = cursor.getString(4);
			friendrank.totalscore = cursor.getString(5);
			friendrank.nation = cursor.getString(6);

			return friendrank;
		}
		
		
		/**
	     * 取得
	     * 
	     * @return FriendRank
	     */
	    public ArrayList<FriendRank> getFriendRank() {
	        Cursor cursor = null;
	        // Null when the table is empty or the query throws. Otherwise it holds every row that
	        // converted, in SQLite's order, since there is no order by.
	        ArrayList<FriendRank> FriendRankList = null;
	        try {
	            String sql = "select * from " + TABLE_NAME ;
	            cursor = getDbCommon().rawQuery(sql, null);
	            
	            if (cursor != null) {
	                if (cursor.moveToFirst()) {
	                    FriendRankList = new ArrayList<FriendRank>();
	                    do {
	                        // A row that fails to convert is skipped and the loop goes on.
	                        try {
	                        	FriendRank FriendRank = getContentBycursor(cursor);
	                            L.d( "get " + FriendRank.name );
	                            FriendRankList.add(FriendRank);
	                        } catch (Exception e) {
	                            L.e(e);
	                        }
	                    } while (cursor.moveToNext());
	                }
	            }
	        } catch (Exception e) {
	            L.e(e);
	        } finally {
	            close(cursor);
	        }
	        return FriendRankList;
	    }

		@Override
		protected void release(final SQLiteDatabase dbCommon) {
			// Deletes all friendrank rows and clears the singleton, so the next getInstance builds
			// a new one.
			synchronized (this) {
				dbCommon.execSQL("delete from " + TABLE_NAME);
				friendrankTable = null;
			}
		}
}
