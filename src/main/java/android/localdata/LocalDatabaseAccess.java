/*
 * Public entry points that open the shared database on demand and then delegate to the matching
 * LocalDatabase method. Each answers 0, -1, an empty string or null when the database cannot be
 * opened.
 */
package android.localdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

public final class LocalDatabaseAccess extends LocalDatabase {
	
	public static int getRecordValue(Context context, String levelId, String userId, boolean highestRecord) {
		return openDatabase(context)?LocalDatabase.getRecordValue(context, levelId, userId, highestRecord):0;
	}
	
	public static long insertRecord(Context context, String userId, long levelId, long recordValue, long seed, String upload_id) {
		return openDatabase(context)?LocalDatabase.insertRecord(context, userId, levelId, recordValue, seed, upload_id):-1;
	}
	
	public static String getStatsUserRank(Context context, String record_id) {
		return openDatabase(context)?LocalDatabase.getStatsUserRank(context, record_id):"";
	}
	
	public static ContentValues getStats(Context context, long userId) {
		return openDatabase(context)?LocalDatabase.getStats(context, userId):null;
	}
	
	public static boolean isDatabaseReady(Context context) {
		return openDatabase(context);
	}
	
	/** 
	 * 
	 * Get access to opened database.
	 * 
	 * @return
	 * `true` if database is accessible
	 * 
	 ***/
	private static boolean openDatabase(Context context) {
		if (database == null || !database.isOpen()) {
			// A fresh helper is built each time the handle is missing or closed.
			helper = new ScoresDatabaseV4(context);
		
			// openAttempts is static and never reset here, so at most three failed opens are tried
			// over the life of the process; once they are used up, calls with no database return
			// false without trying again.
			while (openAttempts < 3) {
				try {
					database = helper.getWritableDatabase();
				} catch(SQLiteException sqle) {
					database = null;
				} catch(Exception e) {
					database = null;
				}
				
				if (database != null) {
					break;
				}
				++openAttempts;
			}
			
			if (database == null)
				return false;
		}
		return true;
	}
}
