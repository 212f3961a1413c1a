/*
 * Starts pending intents and delivers purchase state changes for the UI side of billing.
 * startIntent launches a pending intent either through startIntentSender(), called by reflection
 * on the stored activity, or through PendingIntent.send. postPurchaseState hands each change to
 * the stored handler, so it is processed on that handler's thread.
 */
package android.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.log.Logger;
import android.os.Handler;

import java.lang.reflect.Method;

public abstract class PurchaseObserver {
	// **********************************************************************************************
	// **                                                                                          **
	// ** INSTANCE VARIABLES                                                                       **
	// **                                                                                          **
	// **********************************************************************************************

	private Activity			activity				= null;
	/**
	 * Receives the BillingTask objects built by postPurchaseState.
	 */
	private Handler				handler					= null;

	/** The arguments to pass to startIntentSender(). */
	private Object[]			invokeArgs;

	/** The Method object */
	private Method				startIntentSenderMethod	= null;

	/** An array of the types of arguments for startIntentSender() */
	private static final Class[] startIntentSenderParamTypes = { IntentSender.class, Intent.class, int.class, int.class, int.class };

	// **********************************************************************************************
	// **                                                                                          **
	// ** METHODS                                                                                  **
	// **                                                                                          **
	// **********************************************************************************************

	/**
	 * Starts the given pending intent, through startIntentSender() when that
	 * method is available, else by sending the pending intent directly.
	 */
	final void startIntent(final PendingIntent pendingIntent, final Intent intent) {
		// A non-null startIntentSenderMethod selects the reflective call; otherwise the pending
		// intent is sent with the activity as its context.
		if (startIntentSenderMethod != null) {
			// Calls startIntentSender() through reflection.
			try {
				// invokeArgs is refilled on each call in the order of startIntentSenderParamTypes:
				// the IntentSender, the fill-in intent, then zero for flagsMask, flagsValues and
				// extraFlags.
				invokeArgs[0] = pendingIntent.getIntentSender();
				invokeArgs[1] = intent;
				invokeArgs[2] = Integer.valueOf(0);
				invokeArgs[3] = Integer.valueOf(0);
				invokeArgs[4] = Integer.valueOf(0);
				startIntentSenderMethod.invoke(activity, invokeArgs);
			} catch (final Exception e) {
				Logger.error("[UTIL]", "[PurchaseObserver]", "error starting activity" + e);
			}
		} else {
			try {
				// Request code 0 is passed, and the intent supplies data to fill into the pending
				// intent.
				pendingIntent.send(activity, 0 /* code */, intent);
			} catch (final PendingIntent.CanceledException e) {
				Logger.error("[UTIL]", "[PurchaseObserver]", "error starting activity" + e);
			}
		}
	}

	final void postPurchaseState(final PurchaseState purchase, final String notificationId, final long purchaseTime,
			final String developerPayload) {
		handler.post(new BillingTask(this, purchase, notificationId, purchaseTime, developerPayload));
	}

}
