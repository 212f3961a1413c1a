/*
 * Relays the billing broadcasts to BillingService. Each of the three recognised actions becomes an
 * explicit start intent for that service, carrying over only the extras the service reads. Any
 * other action is only logged as unexpected. The receiver keeps no state, and all real handling
 * happens in BillingService.onStart, which dispatches on the action strings set here.
 */
package android.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.log.Logger;

public class BillingReceiver extends BroadcastReceiver {
	// **********************************************************************************************
	// **                                                                                          **
	// ** ACTION_RESPONSE_HANDLERS                                                                 **
	// **                                                                                          **
	// **********************************************************************************************

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		// The In App Billing results arrive as broadcast intents and are
		// forwarded to the BillingService.
		if (action.equals("com.android.vending.billing.IN_APP_NOTIFY")) {
			// The notify broadcast is re-sent under the action that BillingService.onStart matches
			// to build a GetPurchaseInformation request for this one notification id.
			final Intent intentNotify = new Intent("com.example.dungeons.GET_PURCHASE_INFORMATION");
			intentNotify.setClass(context, BillingService.class);
			intentNotify.putExtra("notification_id", intent.getStringExtra("notification_id"));
			context.startService(intentNotify);
			Logger.info("[UTIL]", "[BillingReceiver]", "ACTION_NOTIFY: " + intent.getStringExtra("notification_id"));
		} else if (action.equals("com.android.vending.billing.PURCHASE_STATE_CHANGED")) {
			// The signed data and its signature are copied unchanged so that the service can
			// verify them together.
			final Intent intentPurchaseStateChange = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED");
			intentPurchaseStateChange.setClass(context, BillingService.class);
			intentPurchaseStateChange.putExtra("inapp_signed_data", intent.getStringExtra("inapp_signed_data"));
			intentPurchaseStateChange.putExtra("inapp_signature", intent.getStringExtra("inapp_signature"));
			context.startService(intentPurchaseStateChange);
			Logger.info("[UTIL]", "[BillingReceiver]", "ACTION_PURCHASE_STATE_CHANGED");
		} else if (action.equals("com.android.vending.billing.RESPONSE_CODE")) {
			final Intent intentResponseCode = new Intent("com.android.vending.billing.RESPONSE_CODE");
			intentResponseCode.setClass(context, BillingService.class);
			// A missing request id becomes -1, and a missing response code becomes the ordinal of
			// RESULT_ERROR. The service therefore sees a failure rather than RESULT_OK, which is
			// ordinal 0.
			intentResponseCode.putExtra("request_id", intent.getLongExtra("request_id", -1L));
			intentResponseCode.putExtra("response_code",
					intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR.ordinal()));
			context.startService(intentResponseCode);
			Logger.info("[UTIL]", "[BillingReceiver]",
					"ACTION_RESPONSE_CODE: " + intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR.ordinal()));
		} else {
			Logger.error("[UTIL]", "[BillingReceiver]", "ACTION_UNEXPECTED: " + action);
		}

	}
}
