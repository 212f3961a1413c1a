/*
 * Two record paths write to ScoreRecords. syncRecords posts the current user ID to a sync URL and
 * writes per-level winner stats, but only for levels that already have a local stats row.
 * insertRecords stores "||"-separated downloaded records from reply lines whose first element is a
 * header.
 */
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

		// Any reply that begins with "error" ends the sync without touching local stats.
		if (response.startsWith("error")) {
			return;
		}

		// Response: "<br>"-separated lines of seven "##"-separated fields
		String[] records = response.split("<br>");

		for (int i = 0; i < records.length; i++) {
			String[] fields = records[i].split("##");
			// Lines without exactly seven fields are skipped one at a time, so a single malformed
			// line doesn't stop the rest.
			if (context == null || fields.length != 7) {
				continue;
			}

			String levelId = fields[0];
			String userRank = fields[1];
			String winnerScore = fields[2];
			String winnerId = fields[3];
			String winnerLogin = fields[4];
			// Underscores in the login become spaces, e.g. "big_bob" is stored as "big bob".
			winnerLogin = winnerLogin.replace("_", " ");
			String winnerCountry = fields[5];
			String recordId = fields[6];

			ContentValues localRecord = ScoreRecords.getStats(context, Long.valueOf(levelId).longValue());
			// Stats are applied only to levels already known locally; a level with no local row is
			// skipped rather than created.
			if (localRecord == null) {
				continue;
			}

			// A "-" winner score skips the insert for that level; otherwise score, winner ID and
			// country are parsed as longs, and a non-numeric value throws NumberFormatException
			// out of the loop.
			if (!winnerScore.equals("-")) {
				ScoreRecords.insertStats(context,
						Long.valueOf(levelId).longValue(), userRank,
						recordId, Long.valueOf(winnerScore).longValue(),
						Long.valueOf(winnerId).longValue(), winnerLogin,
						Long.valueOf(winnerCountry).longValue());
			}

			recordId.equals(localRecord.getAsString("stats_record_id"));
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
		// Starts at 1 because element 0 is the reply's leading marker line; the field-to-slot
		// order matches AccountUpdater.checkUpdate.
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
