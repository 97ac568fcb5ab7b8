/*
 * Maps Badge objects to rows of the badge table in the database handle shared through DCDB, and
 * builds the badge lists read from it. save tries an update by id and falls back to an insert, and
 * getFieldValues supplies the values for both. Every query turns rows into Badge objects with
 * getContentBycursor, which reads columns by position. getBadge merges finished badges with the
 * first unfinished badge of each listed type and subtype pair. getInstance creates the instance
 * lazily, and release drops it and also empties the table.
 */
package com.solrino.curve.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrino.curve.entity.Badge;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;

import java.util.ArrayList;

public class BadgeTable extends DCDB {
	// 單例模式
		public static BadgeTable badgeTable = null;

		public final static String TABLE_NAME = "badge";
		
		public static final String ID = "id";
		public static final String TYPE = "type";
		public static final String SUBTYPE = "subtype";
		public static final String CONDITION1 = "condition1";
		public static final String CONDITION2 = "condition2";
		public static final String RESULT1 = "result1";
		public static final String RESULT2 = "result2";
		public static final String FINISHED = "finished";
		public static final String FINISHDATE = "finishdate";
		
		

		// 建構子，宣告為private防止被構造
		private BadgeTable() {
		};

		/**
		 * 取得唯一的BadgeTable instance
		 * 
		 * @return instance
		 */
		public static BadgeTable getInstance() {
			if (badgeTable == null) {
				badgeTable = new BadgeTable();
			}
			return badgeTable;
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
		public ContentValues getFieldValues(Badge badge) {
			// An id of -1 and any text field that T.isNullOrEmpty flags are left out. So an update
			// never clears a stored column to null or empty; the old value stays.
			ContentValues values = new ContentValues();
			if(badge.id != -1 ) values.put(ID, badge.id);
			if (!T.isNullOrEmpty(badge.type)) values.put(TYPE, badge.type);
			if (!T.isNullOrEmpty(badge.subtype)) values.put(SUBTYPE, badge.subtype);
			if (!T.isNullOrEmpty(badge.condition1)) values.put(CONDITION1, badge.condition1);
			if (!T.isNullOrEmpty(badge.condition2)) values.put(CONDITION2, badge.condition2);
			if (!T.isNullOrEmpty(badge.result1)) values.put(RESULT1, badge.result1);
			if (!T.isNullOrEmpty(badge.result2)) values.put(RESULT2, badge.result2);
			if (!T.isNullOrEmpty(badge.finished)) values.put(FINISHED, badge.finished);
			if (!T.isNullOrEmpty(badge.finishdate)) values.put(FINISHDATE, badge.finishdate);
			
			return values;
		}

		/**
		 * save
		 * 
		 * @param badge
		 */
		public void save(Badge badge) {
			try {
				L.d("save " + badge);
				// update returns the count of changed rows, so 0 means no row has this id and the
				// badge is inserted instead. For example, id 7 with no row 7 gives 0, then an
				// insert. Failures are caught and passed to L.e, so the caller sees none.
				if (update(badge) <= 0) {
					insert(badge);
				}
			} catch (Exception e) {
				L.e(e);
			}
		}

		/**
		 * insert
		 * 
		 * @param badge
		 * @return long
		 */
		private long insert(Badge badge) {
			ContentValues cv = getFieldValues(badge);
			long rtn = getDbCommon().insert(TABLE_NAME, null, cv);
			L.d("insert筆數  " + rtn + " " +badge);
			return rtn;
		}

		/**
		 * update
		 * 
		 * @param badge
		 * @return int
		 */
		public int update(Badge badge) {
			ContentValues cv = getFieldValues(badge);
			// badge.id + "" gives the where argument, e.g. "7". With id -1 the ID column is also
			// missing from cv.
			int rtn = getDbCommon().update(TABLE_NAME, cv, ID + EQUAL + "?",
					new String[] { badge.id + "" });
			L.d("update筆數  " + rtn + " " +badge);
			return rtn;
		}
		
		/**
		 * getContentBycursor
		 * 
		 * @param cursor
		 * @return Badge
		 */
		public Badge getContentBycursor(Cursor cursor) {
			Badge badge = new Badge();
			// Reads by index, assuming select * yields id, type, subtype, condition1, condition2,
			// result1, result2, finished, finishdate in that order. A moved or added column shifts
			// every field after it.
			badge.id = cursor.getInt(0);
			badge.type = cursor.getString(1);
			badge.subtype = cursor.getString(2);
			badge.condition1 = cursor.getString(3);
			badge.condition2 = cursor.getString(4);
			badge.result1 = cursor.getString(5);
			badge.result2 = cursor.getString(6);
			badge.finished = cursor.getString(7);
			badge.finishdate = cursor.getString(8);

			return badge;
		}
		/**
	     * 取得
	     * 
	     * @return Badge
	     */
	    public ArrayList<Badge> getBadgeProfile() {
	        Cursor cursor = null;
	        // Stays null when the query finds no rows or throws, so callers must test for null,
	        // not for an empty list.
	        ArrayList<Badge> badgeList = null;
	        try {
	            String sql = "select * from " + TABLE_NAME + " where " + FINISHED 
	            		+ "= 1" + " order by " + FINISHDATE;
	            cursor = getDbCommon().rawQuery(sql, null);

	            if (cursor != null) {
	                if (cursor.moveToFirst()) {
	                    badgeList = new ArrayList<Badge>();
	                    do {
	                        // The inner catch drops only the row that failed to convert, and the
	                        // loop goes on to the next row.
	                        try {
	                        	Badge badge = getContentBycursor(cursor);
	                            L.d( "get " + badge.name );
	                            badgeList.add(badge);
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
	        return badgeList;
	    }
	    /**
	     * 取得
	     * 
	     * @return Badge
	     */
	    public ArrayList<Badge> getBadge() {
	        Cursor cursor = null;
	        ArrayList<Badge> badgeList = null;
	        try {
	            String sql = "select * from " + TABLE_NAME + " where " + FINISHED 
	            		+ "= 1" + " order by " + FINISHDATE;
	            cursor = getDbCommon().rawQuery(sql, null);
	            // Created only after rawQuery succeeds. A query that throws still returns null,
	            // while a query with no rows returns an empty list.
	            badgeList = new ArrayList<Badge>();
	            
	            if (cursor != null) {
	                if (cursor.moveToFirst()) {
	                    
	                    do {
	                        try {
	                        	Badge badge = getContentBycursor(cursor);
	                            L.d( "get " + badge.name );
	                            badgeList.add(badge);
	                        } catch (Exception e) {
	                            L.e(e);
	                        }
	                    } while (cursor.moveToNext());
	                }
	            }
	            
	            // After the finished badges, appends at most one pending badge per pair: types 1
	            // to 3 with subtypes 1 and 2, type 4 with 1 to 3, type 5 with 1 to 4, and types 6
	            // and 9 with 1. That is fifteen lookups in all. A pair with no unfinished row adds
	            // nothing.
	            Badge badge = getInstance().checkBadgeContent("1" , "1");
	            if(badge != null) badgeList.add(badge);
	            badge = getInstance().checkBadgeContent("1" , "2");
	            if(badge != null) badgeList.add(badge);
	            badge = getInstance().checkBadgeContent("2" , "1");
	            if(badge != null) badgeList.add(badge);
	            badge = getInstance().checkBadgeContent("2" , "2");
	            if(badge != null) badgeList.add(badge);
	            badge = getInstance().checkBadgeContent("3" , "1");
	            if(badge != null) badgeList.add(badge);
	            badge = getInstance().checkBadgeContent("3" , "2");
	            if(badge != null) badgeList.add(badge);
	            badge = getInstance().checkBadgeContent("4" , "1");
	            if(badge != null) badgeList.add(badge);
	            badge = getInstance().checkBadgeContent("4" , "2");
	            if(badge != null) badgeList.add(badge);
	            badge = getInstance().checkBadgeContent("4" , "3");
	            if(badge != null) badgeList.add(badge);
	            badge = getInstance().checkBadgeContent("5" , "1");
	            if(badge != null) badgeList.add(badge);
	            badge = getInstance().checkBadgeContent("5" , "2");
	            if(badge != null) badgeList.add(badge);
	            badge = getInstance().checkBadgeContent("5" , "3");
	            if(badge != null) badgeList.add(badge);
	            badge = getInstance().checkBadgeContent("5" , "4");
	            if(badge != null) badgeList.add(badge);
	            badge = getInstance().checkBadgeContent("6" , "1");
	            if(badge != null) badgeList.add(badge);
	            badge = getInstance().checkBadgeContent("9" , "1");
	            if(badge != null) badgeList.add(badge);
	            
	        } catch (Exception e) {
	            // An exception returns the list built so far, e.g. the finished badges plus the
	            // pending ones found before the failing step.
	            L.e(e);
	        } finally {
	            close(cursor);
	        }
	        return badgeList;
	    }
	    /**
	     * 取得
	     * 
	     * @return Badge
	     */
	    public ArrayList<Badge> getAllBadge() {
	        Cursor cursor = null;
	        ArrayList<Badge> badgeList = null;
	        try {
	            // No filter or order by, so every badge row comes back, finished or not, in
	            // whatever order SQLite returns them.
	            String sql = "select * from " + TABLE_NAME ;
	            cursor = getDbCommon().rawQuery(sql, null);
	            badgeList = new ArrayList<Badge>();
	            
	            if (cursor != null) {
	                if (cursor.moveToFirst()) {
	                    
	                    do {
	                        try {
	                        	Badge badge = getContentBycursor(cursor);
	                            L.d( "get " + badge.type + badge.subtype 
	                            				+ badge.condition1 + badge.condition2);
	                            badgeList.add(badge);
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
	        return badgeList;
	    }
		/**
		 * getBadgeContent
		 * 
		 * @param id
		 * @return Badge
		 */
		public Badge getBadgeContent(int id) {
			Cursor cursor = null;
			Badge badge = null;
			String sql = "" ;
			try {
				sql = "select * from " + TABLE_NAME + " where " + ID + " = " + id;

				cursor = getDbCommon().rawQuery(sql, null);

				if (cursor != null) {
					if (cursor.moveToFirst()) {

						// With several matching rows, the last one read is kept. With none, or on
						// any error, the result is null.
						do {
							try {
								badge = getContentBycursor(cursor);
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
			return badge;
		}
	    /**
	     * 取得
	     * 
	     * @return Badge
	     */
	    public Badge checkBadgeContent(String type, String subtype) {
	        Cursor cursor = null;
	        Badge badge = null;
	        String sql = "" ;
	        try {
	            // type and subtype go into the SQL unquoted, so "1" is compared as the number 1.
	            // The order by id with limit 1 picks the unfinished row with the lowest id, so the
	            // loop runs at most once.
	            sql = "select * from " + TABLE_NAME + " where " + TYPE + " = "
	                    + type + " and " + SUBTYPE + " = "
	                    + subtype + " and " + FINISHED + " = 0" 
	                	+ " order by " + ID + " asc limit 1";
	            cursor = getDbCommon().rawQuery(sql, null);  
	            
	            if (cursor != null) {
	                if (cursor.moveToFirst()) {
	                    do {
	                        try {
	                        	badge = getContentBycursor(cursor);
	                            L.d(" get " + badge);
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
	        return badge;
	    }
		@Override
		protected void release(final SQLiteDatabase dbCommon) {
			// Deletes every badge row and clears the singleton under a lock on this instance, so
			// the next getInstance returns a new object.
			synchronized (this) {
				dbCommon.execSQL("delete from " + TABLE_NAME);
				badgeTable = null;
			}
		}
}
