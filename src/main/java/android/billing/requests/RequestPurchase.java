/*
 * Starts a purchase. sendRequest sends a REQUEST_PURCHASE bundle with the item id and, when set,
 * the developer payload, then launches the PURCHASE_INTENT from the reply through
 * ResponseHandler.sendIntent. It returns the reply's request id, or -1 when no intent came back or
 * the id is absent.
 */
package android.billing.requests;

import android.app.PendingIntent;
import android.billing.BillingRequest;
import android.billing.ResponseHandler;
import android.billing.BillingConstants;
import android.content.Context;
import android.content.Intent;
import android.log.Logger;
import android.os.Bundle;
import android.os.RemoteException;

public class RequestPurchase extends BillingRequest {
	protected RequestPurchase() {
		super(0);
	}

	private String itemId;
	private String developerPayload;

	@Override
	protected final long sendRequest(Context context) throws RemoteException {
		Bundle request = makeRequestBundle(context, "REQUEST_PURCHASE");
		request.putString("ITEM_ID", itemId);
		// With no payload, the DEVELOPER_PAYLOAD key is left out of the bundle entirely rather
		// than put in as null.
		if (developerPayload != null) request.putString("DEVELOPER_PAYLOAD", developerPayload);
		Bundle response = marketService.sendBillingRequest(request);
		PendingIntent purchaseIntent = (PendingIntent) response.getParcelable("PURCHASE_INTENT");
		// Without a pending intent there is nothing to launch, so the sentinel is returned and the
		// reply's request id is ignored.
		if (purchaseIntent == null) {
			Logger.error("[UTIL]", "[BillingRequest]", "Error with requestPurchase");
			return BillingConstants.NO_REQUEST_ID;
		} else {
			// An empty Intent is given as the fill-in; the intent is launched before the request
			// id is read.
			ResponseHandler.sendIntent(purchaseIntent, new Intent());
			return response.getLong("REQUEST_ID", BillingConstants.NO_REQUEST_ID);
		}
	}
}
