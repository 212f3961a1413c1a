/*
 * Requests purchase details for a set of notification ids. sendRequest draws a fresh nonce from
 * NonceStore, sends it with the ids in a GET_PURCHASE_INFORMATION bundle, and returns the reply's
 * request id or -1. The nonce stays in a field so that a failed remote call can remove it from
 * NonceStore again.
 */
package android.billing.requests;

import android.billing.BillingRequest;
import android.billing.BillingConstants;
import android.billing.NonceStore;
import android.billing.ResponseCode;
import android.content.Context;
import android.log.Logger;
import android.os.Bundle;
import android.os.RemoteException;

public class GetPurchaseInformation extends BillingRequest {
	private String[] notifyIds;
	private long nonce;

	public GetPurchaseInformation(int startId, String[] notifyIds) {
		super(startId);
		this.notifyIds = notifyIds;
	}

	@Override
	protected final long sendRequest(Context context) throws RemoteException {
		// Generated before the bundle and the remote call, so the field already holds this call's
		// nonce if sendBillingRequest throws.
		nonce = NonceStore.generateNonce();
		Bundle request = makeRequestBundle(context, "GET_PURCHASE_INFORMATION");
		request.putLong("NONCE", nonce);
		request.putStringArray("NOTIFY_IDS", notifyIds);

		Bundle response = marketService.sendBillingRequest(request);
		Logger.error("[UTIL]", "[BillingRequest]", "GetPurchaseInformation received " + ResponseCode.fromOrdinal(response.getInt("RESPONSE_CODE")).toString());
		return response.getLong("REQUEST_ID", BillingConstants.NO_REQUEST_ID);
	}

	@Override
	protected final void onRemoteException(RemoteException exception) {
		super.onRemoteException(exception);
		// Runs after the base handling; nonce is still 0 if sendRequest never ran.
		NonceStore.removeNonce(nonce);
	}
}
