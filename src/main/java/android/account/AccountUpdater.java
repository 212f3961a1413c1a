/*
 * Registers or reloads the device's account. It posts the device ID to a signup URL, parses the
 * reply into user fields and downloaded records, and writes both to ScoreRecords. The static
 * premium flag is only ever set to true here, right after the payment event is reported.
 */
package android.account;

import android.content.Context;
import android.localdata.ScoreRecords;
import android.settings2.PaymentTracker;

import app.net.HttpRequest;

/**
 * Account information downloader and updater.
 *
 * <p>Fetches user data from the server and updates the local
 * database, including premium payment status.
 */
public final class AccountUpdater {
	/** Premium unlocked flag. */
	private static boolean premiumUnlocked = false;

	/** Hidden constructor. */
	private AccountUpdater() {}

	/**
	 * Check and download updated user information from the server.
	 *
	 * @param context    the application context
	 * @param signupUrl  the signup/sync URL
	 * @param androidId  the device Android ID
	 */
	public static void checkUpdate(Context context, String signupUrl, String androidId) {
		String body = "user_android=" + androidId;
		String response = HttpRequest.fetch(signupUrl, body);

		// A reply beginning with "error" leaves the database untouched.
		if (response.startsWith("error")) {
			return;
		}

		// First line: five "##"-separated user fields, further lines follow after "<br>"
		String[] parts = response.split("##");

		// The split runs over the whole reply, so exactly five "##" fields must appear in total;
		// record lines use "||" and stay inside the fifth field. For example,
		// "7##bob##New_Zealand##abc##p1<br>3||10||20||0" gives five parts, country "New Zealand"
		// and premium "p1".
		if (context == null || parts.length != 5) {
			return;
		}

		String userId = parts[0];
		String userLogin = parts[1];
		String userCountry = parts[2];
		String country = userCountry.replace("_", " ");
		String userToken = parts[3];
		String premium = parts[4];

		// Strip trailing line data from premium field
		String premiumStr = premium.split("<br>")[0];

		// This runs before insertUser, so it acts on records stored before this user row is
		// written.
		ScoreRecords.claimOrphanRecords(context, userId);

		// Store user in local DB
		ScoreRecords.insertUser(context, userId, userLogin, country, userToken);

		// Check premium status
		if (premiumStr.equals("p1")) {
			PaymentTracker.reportEvent(context, "DFMXQ");
			premiumUnlocked = true;
		}

		// Process record data lines (skip the first line, which holds the user fields)
		String[] dataLines = response.split("<br>");
		for (int i = 1; i < dataLines.length; i++) {
			// Each record line needs exactly four "||" fields. The third field fills the second
			// numeric slot and the second field fills the third, so "3||10||20||0" passes 3, 20,
			// 10; the fourth field is not used.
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
