/*
 * Static front for LocalDatabase that makes sure the shared database is open before a call goes
 * through. Most methods first run ensureDatabase, which opens the database through a
 * ScoresDatabaseV0 helper with up to three attempts; if that fails they return -1, null or nothing
 * instead of calling LocalDatabase. insertDownloadedRecord and insertBadge skip that check and
 * call LocalDatabase directly.
 */
package android.localdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

public final class ScoreRecords extends LocalDatabase {
	public static long insertStats(Context context, long levelId, String rank, String recordId, long winnerScore, long winnerId, String winnerLogin, long winnerCountryId) {
		// Returns -1 without reaching LocalDatabase when no database could be opened.
		if (!ensureDatabase(context)) return -1;
		return LocalDatabase.insertStats(context, levelId, rank, recordId, winnerScore, winnerId, winnerLogin, winnerCountryId);
	}

	public static long insertDownloadedRecord(Context context, String userId, long levelId, long recordValue, long seed) {
		// Unlike most methods here, no ensureDatabase call comes before this one.
		return LocalDatabase.insertDownloadedRecord(context, userId, levelId, recordValue, seed);
	}

	public static long insertBadge(Context context, String upload, long badgeId, long userId, String status) {
		// Also bypasses ensureDatabase.
		return LocalDatabase.insertBadge(context, upload, badgeId, userId, status);
	}

	public static long insertUser(Context context, String login, String country, String countryId, String token) {
		if (!ensureDatabase(context)) return -1;
		return LocalDatabase.insertUser(context, login, country, countryId, token);
	}

	public static ContentValues getUser(Context context, long userId) {
		if (!ensureDatabase(context)) return null;
		return LocalDatabase.getUser(context, userId);
	}

	public static Cursor getAllUsers(Context context) {
		if (!ensureDatabase(context)) return null;
		return LocalDatabase.getAllUsers(context);
	}

	public static void updateRecordStatus(Context context, long recordId, long status) {
		if (!ensureDatabase(context)) return;
		LocalDatabase.updateRecordStatus(context, recordId, status);
	}

	public static void claimOrphanRecords(Context context, String login) {
		if (!ensureDatabase(context)) return;
		LocalDatabase.claimOrphanRecords(context, login);
	}

	public static void updateUserCountry(Context context, String login, String countryId) {
		if (!ensureDatabase(context)) return;
		LocalDatabase.updateUserCountry(context, login, countryId);
	}

	public static void updateUser(Context context, String oldLogin, String newLogin, String countryId, String token, String newToken) {
		if (!ensureDatabase(context)) return;
		LocalDatabase.updateUser(context, oldLogin, newLogin, countryId, token, newToken);
	}

	public static ContentValues getRecord(Context context, long recordId) {
		if (!ensureDatabase(context)) return null;
		return LocalDatabase.getRecord(context, recordId);
	}

	public static Cursor getPendingRecords(Context context) {
		if (!ensureDatabase(context)) return null;
		return LocalDatabase.getPendingRecords(context);
	}

	public static void updateUserToken(Context context, String login, String token) {
		if (!ensureDatabase(context)) return;
		LocalDatabase.updateUserToken(context, login, token);
	}

	public static ContentValues getStats(Context context, long levelId) {
		if (!ensureDatabase(context)) return null;
		return LocalDatabase.getStats(context, levelId);
	}

	public static void updateUserLogin(Context context, String oldLogin, String newLogin) {
		if (!ensureDatabase(context)) return;
		LocalDatabase.updateUserLogin(context, oldLogin, newLogin);
	}

	public static ContentValues getBadge(Context context, long badgeId) {
		if (!ensureDatabase(context)) return null;
		return LocalDatabase.getBadge(context, badgeId);
	}

	private static boolean ensureDatabase(Context context) {
		// An open handle is reused; a closed or missing one leads to a new helper and a fresh
		// open.
		if (database != null && database.isOpen()) return true;
		helper = new ScoresDatabaseV0(context);

		// openAttempts is shared and is not reset here, so after three failed opens in total,
		// later calls skip the loop and return false. For example, fail, fail, then success leaves
		// it at 2, so the next reopen gets one attempt.
		while (openAttempts < 3) {
			try {
				database = helper.getWritableDatabase();
			} catch (SQLiteException e) {
				database = null;
			} catch (Exception e) {
				database = null;
			}
			
			if (database != null) break;
			openAttempts += 1;
		}
		
		if (database == null) return false;
        return true;
	}
}
