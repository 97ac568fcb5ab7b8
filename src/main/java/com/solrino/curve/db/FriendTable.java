/*
 * Writes Friend objects to the friend table through DCDB's shared database handle and rebuilds
 * them from cursors. It runs no query itself; getContentBycursor turns a cursor row from elsewhere
 * into a Friend. save updates the row with the friend's id and inserts when none matches, and both
 * steps use getFieldValues. release empties the table and drops the lazily created instance.
 */
package com.solrino.curve.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrino.curve.entity.Friend;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;

public class FriendTable extends DCDB {
	// 單例模式
		public static FriendTable friendTable = null;

		public final static String TABLE_NAME = "friend";
		
		public static final String ID = "id";
		public static final String DRID = "drid";
		public static final String NAME = "name";
		public static final String WEEKLYSCORE = "weeklyscore";
		public static final String COUNTRY = "country";
		public static final String STATE = "state";
		

		// 建構子，宣告為private防止被構造
		private FriendTable() {
		};

		/**
		 * 取得唯一的FriendTable instance
		 * 
		 * @return instance
		 */
		public static FriendTable getInstance() {
			if (friendTable == null) {
				friendTable = new FriendTable();
			}
			return friendTable;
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
		public ContentValues getFieldValues(Friend friend) {
			ContentValues values = new ContentValues();
			// An id of -1 and null or empty text fields are left out, so an update keeps what the
			// row already holds in those columns.
			if (friend.id != -1) values.put(ID, friend.id);
			if (!T.isNullOrEmpty(friend.drid)) values.put(DRID, friend.drid);
			if (!T.isNullOrEmpty(friend.name)) values.put(NAME, friend.name);
			if (!T.isNullOrEmpty(friend.weeklyscore)) values.put(WEEKLYSCORE, friend.weeklyscore);
			if (!T.isNullOrEmpty(friend.country)) values.put(COUNTRY, friend.country);
			if (!T.isNullOrEmpty(friend.state)) values.put(STATE, friend.state);
			
			return values;
		}

		/**
		 * save
		 * 
		 * @param friend
		 */
		public void save(Friend friend) {
			try {
				L.d("save " + friend);
				// Unlike FriendRankTable, the match is on id. A friend with id -1 finds no row
				// unless one has id -1, and is then inserted.
				if (update(friend) <= 0) {
					insert(friend);
				}
			} catch (Exception e) {
				L.e(e);
			}
		}

		/**
		 * insert
		 * 
		 * @param friend
		 * @return long
		 */
		private long insert(Friend friend) {
			ContentValues cv = getFieldValues(friend);
			long rtn = getDbCommon().insert(TABLE_NAME, null, cv);
			L.d("insert筆數  " + rtn + " " + friend);
			return rtn;
		}

		/**
		 * update
		 * 
		 * @param friend
		 * @return int
		 */
		public int update(Friend friend) {
			ContentValues cv = getFieldValues(friend);
			int rtn = getDbCommon().update(TABLE_NAME, cv, ID + EQUAL + "?",
					new String[] { friend.id + "" });
			L.d("update筆數  " + rtn + " " + friend);
			return rtn;
		}
		
		/**
		 * getContentBycursor
		 * 
		 * @param cursor
		 * @return Friend
		 */
		public Friend getContentBycursor(Cursor cursor) {
			Friend friend = new Friend();
			// Positions assume the column order id, drid, name, weeklyscore, country, state.
			friend.id = cursor.getInt(0);
			friend.drid = cursor.getString(1);
			friend.name = cursor.getString(2);
			friend.weeklyscore = cursor.getString(3);
			friend.country = cursor.getString(4);
			friend.state = cursor.getString(5);

			return friend;
		}

		@Override
		protected void release(final SQLiteDatabase dbCommon) {
			// Deletes all friend rows and clears the singleton under a lock on this instance.
			synchronized (this) {
				dbCommon.execSQL("delete from " + TABLE_NAME);
				friendTable = null;
			}
		}
}
