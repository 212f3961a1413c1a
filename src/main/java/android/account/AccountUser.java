/*
 * Reads the first row of the local user table and returns its _id column as the current user ID.
 * It falls back to "0", the value the other account classes treat as no user, when the table is
 * empty or the cursor is null.
 */
package android.account;

import android.content.Context;
import android.database.Cursor;
import android.localdata.ScoreRecords;

/**
 * Current user identification from the database.
 *
 * <p>Provides the user ID by querying the local ScoreRecords
 * database for the first user entry.
 * Returns "0" if no user is stored.
 */
public final class AccountUser {
	/** Hidden constructor. */
	private AccountUser() {}

	/**
	 * Get the current user's ID from the database.
	 *
	 * @param context the application context
	 * @return the user ID as a string, or "0" if no user exists
	 */
	public static String currentUserId(Context context) {
		Cursor cursor = ScoreRecords.getAllUsers(context);
		String userId = "0";

		// With several stored users, only the first row in cursor order is used.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			String colName = "_id";
			userId = cursor.getString(cursor.getColumnIndexOrThrow(colName));
		}

		if (cursor != null) {
			cursor.close();
		}

		return userId;
	}
}
