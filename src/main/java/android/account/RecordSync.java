package android.account;

import android.content.ContentValues;
import android.content.Context;
import android.localdata.ScoreRecords;

import app.net.HttpRequest;

/**
 * Server record sync operations.
 *
 * <p>Handles fetching score records from the server and merging
 * them with local data.
 */
public final class RecordSync {
	/** Hidden constructor. */
	private RecordSync() {}

	/**
	 * Sync local records with the server.
	 * Fetches server records and updates local database.
	 *
	 * @param context    the application context
	 * @param syncUrl    the sync endpoint URL
	 */
	public static void syncRecords(Context context, String syncUrl) {
		String userId = AccountUser.currentUserId(context);
		String body = "user_id=" + userId;
		String response = HttpRequest.fetch(syncUrl, body);

		if (response.startsWith("error")) {
			return;
		}

		// Response: "<br>"-separated lines of seven "##"-separated fields
		String[] records = response.split("<br>");

		for (int i = 0; i < records.length; i++) {
			String[] fields = records[i].split("##");
			if (context == null || fields.length != 7) {
				continue;
			}

			String field0 = fields[0];
			String field1 = fields[1];
			String field2 = fields[2];
			String field3 = fields[3];
			String field4 = fields[4];
			field4 = field4.replace("_", " ");
			String field5 = fields[5];
			String field6 = fields[6];

			ContentValues localRecord = ScoreRecords.getStats(context, Long.valueOf(field0).longValue());
			if (localRecord == null) {
				continue;
			}

			if (!field2.equals("-")) {
				ScoreRecords.insertStats(context,
						Long.valueOf(field0).longValue(), field1,
						field6, Long.valueOf(field2).longValue(),
						Long.valueOf(field3).longValue(), field4,
						Long.valueOf(field5).longValue());
			}

			field6.equals(localRecord.getAsString("stats_record_id"));
		}
	}

	/**
	 * Parse and insert downloaded record data.
	 *
	 * @param context    the application context
	 * @param userId     current user ID
	 * @param dataLines  records response lines (first element is skipped)
	 */
	public static void insertRecords(Context context, String userId, String[] dataLines) {
		for (int i = 1; i < dataLines.length; i++) {
			String[] fields = dataLines[i].split("\\|\\|");
			if (fields.length != 4) {
				continue;
			}

			ScoreRecords.insertDownloadedRecord(context, userId,
					Long.valueOf(fields[0]).longValue(),
					Long.valueOf(fields[2]).longValue(),
					Long.valueOf(fields[1]).longValue());
		}
	}
}
