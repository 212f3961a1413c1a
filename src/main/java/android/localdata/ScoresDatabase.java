/*
 * SQLiteOpenHelper for "database.db" that creates the users, levels, records, stats and badges
 * tables and seeds levels and stats according to the version value set by a subclass. insertLevel
 * writes a stats row and a levels row with the same _id. populateLevels and the case 2 branch of
 * onCreate use it to build two different level sets, and onUpgrade reruns populateLevels for one
 * combination.
 */
package android.localdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScoresDatabase	extends SQLiteOpenHelper {
	/**
	 * Selects the seeding branch in onCreate and onUpgrade; ScoresDatabaseV0 sets 0 and
	 * ScoresDatabaseV4 sets 4.
	 */
	private int version = 0;
	
	protected ScoresDatabase(Context context, int version) {
		// The schema version handed to SQLiteOpenHelper is always 2, whatever the version field
		// holds, so onUpgrade only runs for a file stored with a lower version and always receives
		// 2 as newVersion.
		super(context, "database.db", null, 2);
		this.version = version;
	}

	/**
	 * Each level gets a stats row with placeholder values ('-' for rank and winner login, zero ids
	 * and score) under the same _id, then its levels row; value goes to level_value and count to
	 * level_order. The result is the row id of the levels insert, or -1 if that insert failed; the
	 * result of the stats insert is not checked.
	 */
	private static long insertLevel(SQLiteDatabase db, int id, int value, int count, String name) {
		ContentValues values = new ContentValues();
		
		values.put("_id", (long) id);
		values.put("stats_user_rank", "-");
		values.put("stats_record_id", 0L);
		values.put("stats_winner_score", 0L);
		values.put("stats_winner_id", 0L);
		values.put("stats_winner_login", "-");
		values.put("stats_winner_country", 0L);
		db.insert("stats", null, values);
		
		values = new ContentValues();
		values.put("_id", id);
		values.put("level_value", value);
		values.put("level_order", count);
		values.put("level_name", name);

		// For example, insertLevel(db, 203, 2, 1, "Hornet") leaves stats row 203 and levels row
		// 203 with level_value 2 and level_order 1.
		return db.insert("levels", null, values);
	}

	private static void populateLevels(SQLiteDatabase db) {
		// Only levels is rebuilt. stats is kept, so when a stats row already has a given id that
		// stats insert returns -1 and the old row stays, while the levels row is still written.
		db.execSQL("DROP TABLE IF EXISTS levels");
		db.execSQL("CREATE TABLE levels (_id integer primary key, level_name varchar(32) not null, level_order int not null, level_value int not null)");

		// Three groups of 13: ids 1xx, 2xx and 3xx carry level_value 1, 2 and 3, each with the
		// same 13 names and the same level_order 1 to 13.
		insertLevel(db, 101, 1,  11, "Free Speed");
		insertLevel(db, 102, 1,  3,  "Night Walk");
		insertLevel(db, 103, 1,  1,  "Hornet");
		insertLevel(db, 104, 1,  2,  "Zero");
		insertLevel(db, 105, 1,  4,  "Bayside");
		insertLevel(db, 106, 1,  10, "Black Eye");
		insertLevel(db, 107, 1,  6,  "Bullet");
		insertLevel(db, 108, 1,  5,  "Dash");
		insertLevel(db, 109, 1,  8,  "Freeway");
		insertLevel(db, 110, 1,  13, "Outburn");
		insertLevel(db, 111, 1,  9,  "Yellow Post");
		insertLevel(db, 112, 1,  12, "Running Free");
		insertLevel(db, 113, 1,  7,  "Stardust");
		insertLevel(db, 201, 2,  11, "Free Speed");
		insertLevel(db, 202, 2,  3,  "Night Walk");
		insertLevel(db, 203, 2,  1,  "Hornet");
		insertLevel(db, 204, 2,  2,  "Zero");
		insertLevel(db, 205, 2,  4,  "Bayside");
		insertLevel(db, 206, 2,  10, "Black Eye");
		insertLevel(db, 207, 2,  6,  "Bullet");
		insertLevel(db, 208, 2,  5,  "Dash");
		insertLevel(db, 209, 2,  8,  "Freeway");
		insertLevel(db, 210, 2,  13, "Outburn");
		insertLevel(db, 211, 2,  9,  "Yellow Post");
		insertLevel(db, 212, 2,  12, "Running Free");
		insertLevel(db, 213, 2,  7,  "Stardust");
		insertLevel(db, 301, 3,  11, "Free Speed");
		insertLevel(db, 302, 3,  3,  "Night Walk");
		insertLevel(db, 303, 3,  1,  "Hornet");
		insertLevel(db, 304, 3,  2,  "Zero");
		insertLevel(db, 305, 3,  4,  "Bayside");
		insertLevel(db, 306, 3,  10, "Black Eye");
		insertLevel(db, 307, 3,  6,  "Bullet");
		insertLevel(db, 308, 3,  5,  "Dash");
		insertLevel(db, 309, 3,  8,  "Freeway");
		insertLevel(db, 310, 3,  13, "Outburn");
		insertLevel(db, 311, 3,  9,  "Yellow Post");
		insertLevel(db, 312, 3,  12, "Running Free");
		insertLevel(db, 313, 3,  7,  "Stardust");
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// All five tables are created before seeding; the branches below drop and recreate levels
		// (and, in case 2, stats) on top of them.
		db.execSQL("CREATE TABLE users (_id integer primary key, user_login varchar(32) not null, user_country varchar(64) not null, user_token varchar(32))");
		db.execSQL("CREATE TABLE levels (_id integer primary key, level_name varchar(32) not null, level_order int not null, level_value int not null)");
		db.execSQL("CREATE TABLE records (_id integer primary key autoincrement, user_id long not null, level_id long not null, record_value long not null, record_seed long not null, record_upload varchar(32) not null, record_status long not null)");
		db.execSQL("CREATE TABLE stats (_id integer primary key autoincrement, stats_user_rank varchar(16) not null, stats_record_id long not null, stats_winner_score long not null, stats_winner_id long not null, stats_winner_login varchar(32) not null, stats_winner_country long not null)");
		db.execSQL("CREATE TABLE badges (_id integer primary key autoincrement, user_id long not null, badge_value long not null, badge_upload varchar(32) not null, badge_status long not null)");

		// Version 3 seeds the 39 levels of populateLevels and version 2 the 24 levels below. Any
		// other value, including the 0 and 4 set by the subclasses, leaves levels and stats empty.
		switch (version) {
		case 3:
			populateLevels(db);
			break;

		case 2: {
			// Dropping and recreating empties both tables, so the 24 paired inserts start from
			// tables with no conflicting ids.
			db.execSQL("DROP TABLE IF EXISTS levels");
			db.execSQL("CREATE TABLE levels (_id integer primary key, level_name varchar(32) not null, level_order int not null, level_value int not null)");
			db.execSQL("DROP TABLE IF EXISTS stats");
			db.execSQL("CREATE TABLE stats (_id integer primary key autoincrement, stats_user_rank varchar(16) not null, stats_record_id long not null, stats_winner_score long not null, stats_winner_id long not null, stats_winner_login varchar(32) not null, stats_winner_country long not null)");

			// level_value runs through 1 to 24 in a different order from the ids, and level_order
			// is the third argument; for example, id 13 "Almost 2D (Easy)" has value 4 and order
			// 16.
			insertLevel(db,  1, 1,  12, "Box (Easy)");
			insertLevel(db,  2, 2,  15, "Box (Medium)");
			insertLevel(db,  3, 3,  20, "Box (Hard)");
			insertLevel(db,  4, 10, 20, "Peaks (Easy)");
			insertLevel(db,  5, 11, 25, "Peaks (Medium)");
			insertLevel(db,  6, 12, 34, "Peaks (Hard)");
			insertLevel(db,  7, 19, 20, "Pyramid (Easy)");
			insertLevel(db,  8, 20, 25, "Pyramid (Medium)");
			insertLevel(db,  9, 21, 34, "Pyramid (Hard)");
			insertLevel(db, 10, 22, 15, "Drill Box (Easy)");
			insertLevel(db, 11, 23, 19, "Drill Box (Medium)");
			insertLevel(db, 12, 24, 25, "Drill Box (Hard)");
			insertLevel(db, 13,  4, 16, "Almost 2D (Easy)");
			insertLevel(db, 14,  5, 20, "Almost 2D (Medium)");
			insertLevel(db, 15,  6, 26, "Almost 2D (Hard)");
			insertLevel(db, 16,  7, 12, "Half Box (Easy)");
			insertLevel(db, 17,  8, 15, "Half Box (Medium)");
			insertLevel(db, 18,  9, 21, "Half Box (Hard)");
			insertLevel(db, 19, 13, 15, "Cross (Easy)");
			insertLevel(db, 20, 14, 19, "Cross (Medium)");
			insertLevel(db, 21, 15, 25, "Cross (Hard)");
			insertLevel(db, 22, 16, 18, "Holes (Easy)");
			insertLevel(db, 23, 17, 23, "Holes (Medium)");
			insertLevel(db, 24, 18, 30, "Holes (Hard)");
		} break;

		default:
			break;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Levels are repopulated only when the version field is 3 and newVersion is 2; oldVersion
		// is not consulted, and every other case leaves the file unchanged.
		switch (version) {
		case 3:
			switch (newVersion) {
			case 2:
				populateLevels(db);
				break;

			default:
				break;
			}
			break;
		
		default:
			break;
		}
	}
}
