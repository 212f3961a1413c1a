/*
 * Runs the whole account sync in a fixed order. When the local user table is empty, it first
 * registers the device through AccountUpdater.checkUpdate. It then reads the current user ID,
 * optionally syncs per-level stats, and finally posts that ID to the token URL. The order matters
 * because currentUserId reads the row that checkUpdate may just have inserted; if registration
 * stored nothing, the ID stays "0" and is still sent.
 */
package android.account;

import android.content.Context;
import android.database.Cursor;
import android.device.DeviceId;
import android.localdata.ScoreRecords;

import app.net.HttpRequest;

/**
 * Master sync entry point - checks/fetches user info and syncs records.
 *
 * <p>Orchestrates:
 * <ol>
 *   <li>Check for existing user in local DB</li>
 *   <li>If none, fetch user info from server</li>
 *   <li>Get current user ID</li>
 *   <li>Sync records with server (when a records URL is given)</li>
 *   <li>Query the token URL and store any records it returns</li>
 * </ol>
 */
public final class AccountSync {
	/** Hidden constructor. */
	private AccountSync() {}

	/**
	 * Run the full sync operation.
	 *
	 * @param context    the application context
	 * @param userUrl    URL for fetching user info (signup endpoint)
	 * @param recordsUrl URL for syncing records (null to skip)
	 * @param tokenUrl   URL queried with the user ID; an "error_5" response carries records to store
	 * @return the resolved user ID
	 */
	public static String sync(Context context, String userUrl, String recordsUrl, String tokenUrl) {
		String androidId = DeviceId.getDeviceId(context);

		Cursor cursor = ScoreRecords.getAllUsers(context);
		// A null cursor is treated like an empty table, so registration is attempted; the cursor
		// is closed on both branches before any network call.
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) cursor.close();
			AccountUpdater.checkUpdate(context, userUrl, androidId);
		} else {
			cursor.close();
		}

		String userId = AccountUser.currentUserId(context);

		if (recordsUrl != null) {
			RecordSync.syncRecords(context, recordsUrl);
		}

		String body = "user_id=" + userId;
		String response = HttpRequest.fetch(tokenUrl, body);

		// Only replies starting with error_5 are parsed; that marker sits in the first <br>
		// segment, which insertRecords skips, reading the rest as records.
		if (response != null && response.startsWith("error_5")) {
			String[] lines = response.split("<br>");
			RecordSync.insertRecords(context, userId, lines);
		}

		return userId;
	}
}
