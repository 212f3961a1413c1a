/*
 * Turns a stored user ID string into display values by looking the row up with
 * ScoreRecords.getUser and reading one column from the returned ContentValues. Every method treats
 * "0" or an empty string as no user and then skips the database. In that case the token getter
 * returns an empty string, while the others return the localized not_set text. The masked-token
 * getter recomputes the token derived from the device ID and shows not_set when the stored token
 * equals it, so only a token that differs from that default appears, as asterisks.
 */
package android.account;

import android.content.ContentValues;
import android.content.Context;
import android.device.DeviceId;
import android.localdata.ScoreRecords;

import com.ralvivan.biohazard.R;

/**
 * Helper methods for displaying user account information.
 *
 * <p>Provides methods to extract user login, token, and country
 * from the ScoreRecords database.
 * All methods take a user ID string and the application context.
 */
public final class AccountInfo {
	/** Hidden constructor. */
	private AccountInfo() {}

	/**
	 * Get the user token for the given user ID.
	 *
	 * @param context the application context
	 * @param userId  the user ID string, or "0" for no user
	 * @return the user token, or empty string if not set
	 */
	public static String getUserToken(Context context, String userId) {
		// Only "0" and "" count as no user; any other text goes on to Long.valueOf, so an ID such
		// as "abc" throws NumberFormatException.
		boolean hasUser = !(userId.equals("0") || userId.length() == 0);
		String token = "";

		if (hasUser) {
			ContentValues values = ScoreRecords.getUser(context, Long.valueOf(userId).longValue());
			token = values.getAsString("user_token");
		}

		return token;
	}

	/**
	 * Get the user login name for the given user ID.
	 *
	 * @param context the application context
	 * @param userId  the user ID string, or "0" for no user
	 * @return the user login, or "not set" if not available
	 */
	public static String getUserLogin(Context context, String userId) {
		boolean hasUser = !(userId.equals("0") || userId.length() == 0);
		String login;

		if (hasUser) {
			ContentValues values = ScoreRecords.getUser(context, Long.valueOf(userId).longValue());
			login = values.getAsString("user_login");
		} else {
			login = context.getText(R.string.not_set).toString();
		}

		return login;
	}

	/**
	 * Get a masked version of the user token.
	 * Returns "not set" if the token matches the token derived from
	 * the device ID, otherwise returns "******".
	 *
	 * @param context the application context
	 * @param userId  the user ID string, or "0" for no user
	 * @return the masked token display string
	 */
	public static String getMaskedToken(Context context, String userId) {
		boolean hasUser = !(userId.equals("0") || userId.length() == 0);
		String maskedToken;

		if (hasUser) {
			ContentValues values = ScoreRecords.getUser(context, Long.valueOf(userId).longValue());
			String deviceId = DeviceId.getDeviceId(context);
			String token = values.getAsString("user_token");
			// The inner hash is of the raw device ID and the outer hash is of that hex string plus
			// the fixed suffix; the stored token is compared with this result.
			String defaultToken = DeviceId.md5Hex(DeviceId.md5Hex(deviceId) + "tokenDFMXQ");

			if (!token.equals(defaultToken)) {
				maskedToken = "******";
			} else {
				maskedToken = context.getText(R.string.not_set).toString();
			}
		} else {
			maskedToken = context.getText(R.string.not_set).toString();
		}

		return maskedToken;
	}

	/**
	 * Get the user country for the given user ID.
	 *
	 * @param context the application context
	 * @param userId  the user ID string, or "0" for no user
	 * @return the user country, or "not set" if not available
	 */
	public static String getUserCountry(Context context, String userId) {
		boolean hasUser = !(userId.equals("0") || userId.length() == 0);
		String country;

		if (hasUser) {
			ContentValues values = ScoreRecords.getUser(context, Long.valueOf(userId).longValue());
			country = values.getAsString("user_country");
			// A stored country of "Unknown" is shown as not_set, the same as having no user.
			if (country.equals("Unknown")) {
				country = context.getText(R.string.not_set).toString();
			}
		} else {
			country = context.getText(R.string.not_set).toString();
		}

		return country;
	}
}
