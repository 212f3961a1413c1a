/*
 * Static wrapper around the system Vibrator. initVibrators fetches the service and reads the
 * enabled flag from GamePrefs, and setEnabled overrides that flag at runtime. vibrate plays a
 * pattern only when the flag is on and the service has been obtained.
 */
package android.vibration;

import android.content.Context;
import android.log.Logger;
import android.os.Vibrator;
import android.settings.GamePrefs;

/**
 * Centralized vibration manager wrapping Android's Vibrator.
 *
 * <p>Provides a simplified vibration API with a settings-based
 * enable/disable control.
 */
public final class VibratorManager {
	/** The system Vibrator service instance. */
	private static Vibrator vibrator = null;

	/** Whether vibration is enabled. */
	private static boolean enabled = true;

	/** Hidden constructor. */
	private VibratorManager() {}

	/**
	 * Initialize the vibration subsystem. Obtains the Vibrator service
	 * and reads the vibration setting to determine vibration enablement.
	 *
	 * @param context  the application context
	 * @param appName  name logged and passed to the settings lookup
	 */
	public static void initVibrators(Context context, String appName) {
		Logger.verbose("[UTIL]", "[VibratorManager]", "initVibrators(" + appName + ")");
		vibrator = (Vibrator) context.getSystemService(
				Context.VIBRATOR_SERVICE);
		enabled = GamePrefs.isVibrateEnabled(context, appName);
	}

	/**
	 * Set whether vibration is enabled.
	 *
	 * @param enabled true to enable vibrations
	 */
	public static void setEnabled(boolean enabled) {
		VibratorManager.enabled = enabled;
	}

	/**
	 * Play a vibration pattern (no repeat).
	 *
	 * @param pattern array of on/off durations in milliseconds
	 */
	public static void vibrate(long[] pattern) {
		// The null check makes calls before initVibrators a silent no-op.
		if (enabled && vibrator != null) {
			// Repeat index -1 plays the pattern once. The first value is a delay before the motor
			// starts, so {0, 100} buzzes for 100 ms immediately.
			vibrator.vibrate(pattern, -1);
		}
	}
}
