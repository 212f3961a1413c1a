/*
 * Static access to game settings in the "<appName>_preferences" SharedPreferences file. Every
 * getter and setter first calls ensurePrefs, which opens that file once and caches it in a static
 * field. Reads fall back to per-key defaults, and writes go through an editor that is committed at
 * once.
 */
package android.settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class GamePrefs {
	/**
	 * Set on the first ensurePrefs call and never replaced, so the appName of that first call
	 * picks the file for all later calls, whatever appName they pass.
	 */
	private static SharedPreferences prefs;

	public static void markInitialNoticeShown(Context context, String appName) {
		ensurePrefs(context, appName);
		SharedPreferences.Editor e = prefs.edit();
		// isInitialNoticeShown reads this same key, with false as its default.
		e.putBoolean("initial_notice1", true);
		// commit writes synchronously, so a following read sees the new value.
		e.commit();
	}

	public static boolean isSoundEnabled(Context context, String appName) {
		// Sound, vibration, particles and menu animation count as on until a value is stored.
		return getBooleanPref(context, appName, "game_sound", true);
	}

	public static boolean isVibrateEnabled(Context context, String appName) {
		return getBooleanPref(context, appName, "game_vibrate", true);
	}

	public static boolean isInitialNoticeShown(Context context, String appName) {
		return getBooleanPref(context, appName, "initial_notice1", false);
	}

	public static boolean isParticlesEnabled(Context context, String appName) {
		return getBooleanPref(context, appName, "display_particles", true);
	}

	public static boolean isMenuAnimated(Context context, String appName) {
		return getBooleanPref(context, appName, "display_menu_animated", true);
	}

	public static void setGameSpeed(Context context, String appName, int gameSpeed) {
		putIntPref(context, appName, "game_speed", gameSpeed);
	}

	public static int getGameSpeed(Context context, String appName) {
		// When unset, speed defaults to 3 and tilt defaults to 20.
		return getIntPref(context, appName, "game_speed", 3);
	}

	public static void setGameTilt(Context context, String appName, int gameTilt) {
		putIntPref(context, appName, "game_tilt", gameTilt);
	}

	public static int getGameTilt(Context context, String appName) {
		return getIntPref(context, appName, "game_tilt", 20);
	}

	public static void setLastUpdateCheck(Context context, String appName, String time) {
		putStringPref(context, appName, "last_update_check", time);
	}

	public static String getLastUpdateCheck(Context context, String appName) {
		// The last check time is stored as a string; "0" comes back when none was saved.
		return getStringPref(context, appName, "last_update_check", "0");
	}

	public static void setInstallation(Context context, String appName, String idSequence) {
		putStringPref(context, appName, "installation", idSequence);
	}

	public static String getInstallation(Context context, String appName) {
		// Returns an empty string when no installation sequence has been stored.
		return getStringPref(context, appName, "installation", "");
	}

	public static boolean ensurePrefs(Context context, String appName) {
		// The context and appName matter only on the first call; the result is true in every case.
		if (prefs != null) return true;
		prefs = context.getSharedPreferences(appName + "_preferences", Context.MODE_PRIVATE);
		return true;
	}

	private static boolean getBooleanPref(Context context, String appName, String name, boolean dflt) {
		ensurePrefs(context, appName);
		return prefs.getBoolean(name, dflt);
	}

	private static int getIntPref(Context context, String appName, String name, int dflt) {
		ensurePrefs(context, appName);
		return prefs.getInt(name, dflt);
	}

	private static void putIntPref(Context context, String appName, String name, int value) {
		ensurePrefs(context, appName);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(name, value);
		editor.commit();
	}

	private static String getStringPref(Context context, String appName, String name, String dflt) {
		ensurePrefs(context, appName);
		return prefs.getString(name, dflt);
	}

	private static void putStringPref(Context context, String appName, String name, String value) {
		ensurePrefs(context, appName);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(name, value);
		editor.commit();
	}
}
