/*
 * Wraps android.util.Log behind one static switch. Every method writes only while enabled is true,
 * using TAG as the log tag and CATEGORY and MESSAGE joined by a space. Since enabled starts false,
 * nothing is logged until some code sets it.
 */
package android.log;

import android.util.Log;

public final class Logger {

	// **********************************************************************************************
	// **                                                                                          **
	// ** STATIC VARIABLES                                                                         **
	// **                                                                                          **
	// **********************************************************************************************

	public static boolean enabled = false;

	// **********************************************************************************************
	// **                                                                                          **
	// ** STATIC METHODS                                                                           **
	// **                                                                                          **
	// **********************************************************************************************

	public static void verbose(final String TAG, final String CATEGORY, final String MESSAGE) {
		// The caller builds the arguments, so string concatenation at call sites still runs while
		// logging is off; only the Log call is skipped.
		if (enabled) {
			// For example, verbose("[UTIL]", "[HTTPRequest]", "URL: x") logs "[HTTPRequest] URL:
			// x" under the tag "[UTIL]".
			Log.v(TAG, CATEGORY + " " + MESSAGE);
		}
	}

	public static void debug(final String TAG, final String CATEGORY, final String MESSAGE) {
		if (enabled) {
			Log.d(TAG, CATEGORY + " " + MESSAGE);
		}
	}

	public static void info(final String TAG, final String CATEGORY, final String MESSAGE) {
		if (enabled) {
			Log.i(TAG, CATEGORY + " " + MESSAGE);
		}
	}

	public static void warning(final String TAG, final String CATEGORY, final String MESSAGE) {
		if (enabled) {
			Log.w(TAG, CATEGORY + " " + MESSAGE);
		}
	}

	public static void error(final String TAG, final String CATEGORY, final String MESSAGE) {
		if (enabled) {
			Log.e(TAG, CATEGORY + " " + MESSAGE);
		}
	}

}
