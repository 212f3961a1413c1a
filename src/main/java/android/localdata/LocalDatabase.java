/*
 * Static SQLite operations over the records, stats, badges and users tables, all on the shared
 * database handle that LocalDatabaseAccess.openDatabase sets before delegating here. Inserts build
 * ContentValues and return the new row id, or -1; stats and badge inserts first delete the row
 * with the same _id so each acts as a replace. Update methods return nothing and drop any
 * SQLException. Single-row getters copy every column as a string into ContentValues, while list
 * getters hand back open cursors that the caller must close.
 */
package android.localdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Members are protected static and assume database is already open; reaching them through
 * LocalDatabaseAccess, which checks it first, keeps a null database away from these queries.
 */
public class LocalDatabase {
	/** Local database helper. */
	protected static ScoresDatabase helper = null;
	/** Local database. */
	protected static SQLiteDatabase database = null;	
	/** Number of attempts made to open the local database. */
	protected static int openAttempts = 0;
	
	/*
	 * 
	 * OPERATIONS
	 * 
	 */
	
	protected static int getRecordValue(Context context, String levelId, String userId, boolean highestRecord) {

		// DESC puts the best value first when highestRecord is true: stored values 10, 30 and 20
		// give 30, or 10 with ASC.
		String order = highestRecord?"DESC":"ASC";
		Cursor cursor = database.rawQuery("SELECT record_value FROM records WHERE level_id = ? AND user_id = ?" +
				" ORDER BY record_value " + order, new String[]{levelId, userId});

		// Stays 0 when the user has no record on the level, which reads the same as a stored value
		// of 0.
		int scoreValue = 0;
		
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();  
			scoreValue = cursor.getInt(0);
		} 
		
		cursor.close();
		return scoreValue;
	}
	
	protected static long insertStats(Context context, long levelId, String user_rank, String record_id, long winner_score, long winner_id, String winner_login, long winner_country) {

		// Deleting by _id before inserting keeps one stats row per level; a failed delete returns
		// -1, the same value insert uses for failure.
		try {
			database.execSQL("DELETE FROM stats " +
					"WHERE _id = " + levelId); 
		} catch(SQLException sqle) {
			return -1;
		}
		
		ContentValues values = new ContentValues();
		values.put("_id", levelId);
		values.put("stats_user_rank", user_rank);
		values.put("stats_record_id", record_id);
		values.put("stats_winner_score", winner_score);
		values.put("stats_winner_id", winner_id);
		values.put("stats_winner_login", winner_login);
		values.put("stats_winner_country", winner_country);

		return database.insert("stats", null, values);
	} 
	
	protected static long insertDownloadedRecord(Context context, String userIdString, long level_id, long record_value, long record_seed) {
		// Status 1 with upload id downloaded marks a row that getPendingRecords, which selects
		// status 0, leaves out.
		return insertRecordWithStatus(userIdString, level_id, record_value, record_seed, "downloaded", 1);
	}
	
	protected static long insertRecord(Context context, String userIdString, long level_id, long record_value, long record_seed, String upload_id) {
		// Status 0 makes the row pending, so getPendingRecords returns it once user_id is above 0.
		return insertRecordWithStatus(userIdString, level_id, record_value, record_seed, upload_id, 0);
	}
	
	protected static long insertBadge(Context context, String userIdString, long badge_id, long score, String upload_id) {
		// insertBadgeRow replaces by badge id alone, so a badge holds one row whichever user
		// earned it.
		return insertBadgeRow(userIdString, badge_id, score, upload_id);
	}
	
	protected static long insertUser(Context context, String userIdString, String userLogin, String userCountry, String userToken) {
		
		ContentValues values = new ContentValues(); 
		// Long.parseLong throws NumberFormatException for a non-numeric id, before anything is
		// written.
		values.put("_id", Long.parseLong(userIdString));
		values.put("user_login", userLogin);
		values.put("user_country", userCountry);
		values.put("user_token", userToken);

		return database.insert("users", null, values);
	}
	
	private static long insertRecordWithStatus(String userIdString, long level_id, long record_value, long record_seed, String upload_id, int status) {

		ContentValues values = new ContentValues(); 
		// A user_id of 0 is stored as given; claimOrphanRecords later moves such rows to a real
		// user.
		values.put("user_id", Long.parseLong(userIdString));
		values.put("level_id", level_id);
		values.put("record_value", record_value);
		values.put("record_seed", record_seed);
		values.put("record_upload", upload_id);
		values.put("record_status", status);

		return database.insert("records", null, values);
	}
	
	private static long insertBadgeRow(String userIdString, long id, long score, String upload_id) {
		try {
			database.execSQL("DELETE FROM badges " +
					"WHERE _id = " + id); 
		} catch(SQLException sqle) {
			return -1;
		}
		ContentValues values = new ContentValues(); 
		values.put("_id", id);
		values.put("badge_value", score);
		values.put("user_id", Long.parseLong(userIdString));
		values.put("badge_upload", upload_id);
		// A new or replaced badge always starts at status 0.
		values.put("badge_status", 0);

		return database.insert("badges", null, values);
	}
	
	
	/*
	 * 
	 * QUERIES
	 * 
	 */
	
	protected static ContentValues getUser(Context context, long userId) {
		
		// The row is looked up by the numeric _id; with no match an empty ContentValues comes
		// back, not null.
		Cursor cursor = database.query(true, "users",
				new String[] {
					"_id", "user_login",
					"user_country", "user_token"
				},
				"_id="+ userId, null,
				null, null, null, null);
		
		ContentValues values = new ContentValues();
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();  
			// getString hands numeric columns back as text, so callers parse _id themselves.
			values.put("_id",
					cursor.getString(cursor.getColumnIndexOrThrow("_id")));
			values.put("user_login",
					cursor.getString(cursor.getColumnIndexOrThrow("user_login")));
			values.put("user_country",
					cursor.getString(cursor.getColumnIndexOrThrow("user_country")));
			values.put("user_token",
					cursor.getString(cursor.getColumnIndexOrThrow("user_token")));
		}
		cursor.close();
		
		return values;
	}
	
	protected static Cursor getAllUsers(Context context) {
		// _id > 0 leaves out users whose id is 0 or below; rows come back sorted by login and the
		// caller closes the cursor.
		return database.query("users", new String[] {
					"_id",
					"user_login",
					"user_country",
					"user_token"
				}, "_id > 0", null, null, null, "user_login");
	}

	protected static void updateRecordStatus(Context context, long recordId, long value) {
		try {
			// value and recordId are joined into the SQL text; a failure is dropped, leaving the
			// status as it was.
			database.execSQL("UPDATE records "+
					"SET record_status = "+value+" " +
					"WHERE _id = " + recordId); 
		} catch(SQLException sqle) {}
	}

	protected static void claimOrphanRecords(Context context, String userIdString) {
		try {
			// Rows stored with user_id 0 are skipped by getPendingRecords; moving them to a real
			// user makes those with status 0 pending.
			database.execSQL("UPDATE records "+
					"SET user_id = ? " +
					"WHERE user_id = 0", new Object[]{userIdString}); 
		} catch(SQLException sqle) {}
	}

	protected static void updateUserCountry(Context context, String userIdString, String country) {
		try {
			database.execSQL("UPDATE users "+
					"SET user_country = ? " +
					"WHERE _id = ?", new Object[]{country, userIdString}); 
		} catch(SQLException sqle) {}
	}

	protected static void updateUser(Context context, String userIdStringOld, String userIdStringNew, String userLogin, String userCountry, String userToken) {
		try {
			// Can change the primary key itself: the row matched by the old id takes the new id,
			// login, country and token in one statement.
			database.execSQL("UPDATE users "+
					"SET _id = ?, "+
					"user_login = ?, "+
					"user_country = ?, "+
					"user_token = ? " +
					"WHERE _id = ?",
					new Object[]{userIdStringNew, userLogin, userCountry, userToken, userIdStringOld}); 
		} catch(SQLException sqle) {}
	}
	
	protected static ContentValues getRecord(Context context, long recordId) {

	    // Fetches one record by _id; with no match the returned ContentValues is empty.
	    Cursor cursor = database.query(true, "records",
                new String[] {
		                "_id", "user_id",
		                "level_id", "record_value",
		                "record_seed", "record_upload",
		                "record_status"
                },
                "_id="+ recordId, null,
                null, null, null, null);
        
        ContentValues values = new ContentValues();
        if (cursor != null && cursor.getCount() != 0) {
        	cursor.moveToFirst();  
	        values.put("_id",
	        		cursor.getString(cursor.getColumnIndexOrThrow("_id")));
	        values.put("user_id",
	        		cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
	        values.put("level_id",
	        		cursor.getString(cursor.getColumnIndexOrThrow("level_id")));
	        values.put("record_value",
	        		cursor.getString(cursor.getColumnIndexOrThrow("record_value")));
	        values.put("record_seed",
	        		cursor.getString(cursor.getColumnIndexOrThrow("record_seed")));
	        values.put("record_upload",
	        		cursor.getString(cursor.getColumnIndexOrThrow("record_upload")));
	        values.put("record_status",
	        		cursor.getString(cursor.getColumnIndexOrThrow("record_status")));
        }
        cursor.close();
        
        return values;
	}

	protected static Cursor getPendingRecords(Context context) {
		// Only rows owned by a user above 0 and still at status 0, in ascending _id order; the
		// caller closes the cursor.
		return database.query("records", new String[] {
				"_id",
				"user_id",
				"level_id",
				"record_value",
				"record_seed",
				"record_upload",
				"record_status"
			}, "user_id > 0 AND record_status=0", null, null, null, "_id");
	}

	protected static String getStatsUserRank(Context context, String recordId) {
		// Looks up stats by _id, which insertStats fills with the level id; returns an empty
		// string when no row exists.
		Cursor cursor = database.rawQuery("SELECT stats_user_rank FROM stats WHERE _id = ?", new String[]{recordId});

		String stats_values = "";
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();  
			stats_values = cursor.getString(0);
		}
		cursor.close();
		return stats_values;
	}

	protected static void updateUserToken(Context context, String userIdString, String token) {
		try {
			// Binds token and id as arguments; a failed update is dropped without notice.
			database.execSQL("UPDATE users "+
					"SET user_token = ? " +
					"WHERE _id = ?", new Object[]{token, userIdString}); 
		} catch(SQLException sqle) {}
	}

	protected static ContentValues getStats(Context context, long recordId) {

	    // As in getStatsUserRank, the key is the stats _id that insertStats sets from the level
	    // id, and no match gives an empty ContentValues.
	    Cursor cursor = database.query(true, "stats",
                new String[] {
                		"_id", "stats_user_rank",
                		"stats_winner_score", "stats_winner_id",
                		"stats_winner_login", "stats_winner_country",
                		"stats_record_id"
                },
                "_id="+ recordId, null,
                null, null, null, null);
        
        ContentValues values = new ContentValues();
        if (cursor != null && cursor.getCount() != 0) {
        	cursor.moveToFirst();  
            values.put("_id",
            		cursor.getString(cursor.getColumnIndexOrThrow("_id")));
            values.put("stats_user_rank",
            		cursor.getString(cursor.getColumnIndexOrThrow("stats_user_rank")));
            values.put("stats_winner_score",
		        	cursor.getString(cursor.getColumnIndexOrThrow("stats_winner_score")));
            values.put("stats_winner_id",
		        	cursor.getString(cursor.getColumnIndexOrThrow("stats_winner_id")));
            values.put("stats_winner_login",
		        	cursor.getString(cursor.getColumnIndexOrThrow("stats_winner_login")));
            values.put("stats_winner_country",
            		cursor.getString(cursor.getColumnIndexOrThrow("stats_winner_country")));
            values.put("stats_record_id",
            		cursor.getString(cursor.getColumnIndexOrThrow("stats_record_id")));
        }
        cursor.close();
        
        return values;	
	}

	protected static void updateUserLogin(Context context, String userIdString, String newLogin) {
		try {
			// Only the login changes; the row is found by its _id.
			database.execSQL("UPDATE users "+
					"SET user_login = ? " +
					"WHERE _id = ?", new Object[]{newLogin, userIdString}); 
		} catch(SQLException sqle) {}
	}
	
	protected static ContentValues getBadge(Context context, long badgeId) {

	    // Unlike the other single-row getters this returns null when no badge matches, so callers
	    // must check for null.
	    Cursor cursor = database.query(true, "badges",
                new String[] {
		                "_id", "badge_status",
		                "user_id", "badge_value",
		                "badge_upload",
                },
                "_id="+ badgeId, null,
                null, null, null, null);
        
        ContentValues values = null;
        if (cursor != null && cursor.getCount() != 0) {
        	cursor.moveToFirst();  
	        values = new ContentValues();
	        values.put("_id",
	        		cursor.getString(cursor.getColumnIndexOrThrow("_id")));
	        values.put("user_id",
	        		cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
	        values.put("badge_value",
	        		cursor.getString(cursor.getColumnIndexOrThrow("badge_value")));
	        values.put("badge_upload",
	        		cursor.getString(cursor.getColumnIndexOrThrow("badge_upload")));
	        values.put("badge_status",
	        		cursor.getString(cursor.getColumnIndexOrThrow("badge_status")));
	        // The cursor is closed in both branches, including when it is empty.
	        cursor.close();
        } else if (cursor != null) {
        	cursor.close();
        }
        
        return values;
	}

}
