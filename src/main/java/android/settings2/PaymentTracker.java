/*
 * Records a payment id in the "obpref" shared preferences through a wrapper that is created on the
 * first reportEvent and kept in a static field; each call overwrites the stored id and commits it.
 */
package android.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.device.DeviceId;
import android.market.AesObfuscator;
import android.market.ObfuscatedPreferences;

public final class PaymentTracker {
	private static ObfuscatedPreferences tracker = null;

	private final static byte[] key = new byte[] {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	public static void reportEvent(Context context, String paymentId) {
		// The wrapper is built once from the key array, the package name and
		// DeviceId.getDeviceKey; later calls reuse it and do not consult their context.
		if (tracker == null) {
			SharedPreferences preferences = context.getSharedPreferences("obpref", 0);
			tracker = new ObfuscatedPreferences(preferences, new AesObfuscator(key, context.getPackageName(), DeviceId.getDeviceKey(context)));
		}
		// A single fixed key is used, so only the latest payment id is kept.
		tracker.putString("paypal", paymentId);
		tracker.commit();
	}
}
