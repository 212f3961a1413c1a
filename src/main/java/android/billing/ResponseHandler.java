/*
 * Holds the static PurchaseObserver shared with PurchaseStateRunnable and passes pending intents
 * to it. When no observer is set, sendIntent only logs that the UI is not running.
 */
package android.billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.log.Logger;

public class ResponseHandler {

	/**
	 * The {@link PurchaseObserver} of the running UI, or null. This field must
	 * be accessed inside a synchronized block.
	 */
	static PurchaseObserver observer;

	/**
	 * Hands the pending intent to the observer to start it, if the UI is
	 * running.
	 */
	public static void sendIntent(final PendingIntent pendingIntent, final Intent intent) {
		if (observer == null) {
			Logger.debug("[UTIL]", "[ResponseHandler]", "UI is not running");
		} else {
			observer.startIntent(pendingIntent, intent);
		}
	}
}
