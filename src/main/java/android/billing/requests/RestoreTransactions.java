/*
 * Sends a RESTORE_TRANSACTIONS request carrying a freshly generated NonceStore nonce, logs the
 * decoded response code and returns the request id, or -1 when the reply lacks one. On a
 * RemoteException the override removes that nonce again after the base class has handled the
 * exception.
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

public class RestoreTransactions extends BillingRequest {
	/**
	 * Kept between sendRequest and onRemoteException so the nonce removed is the one that was
	 * sent.
	 */
	private long nonce;
	
	public RestoreTransactions() {
		super(-1);
	}

	@Override
	protected final long sendRequest(Context context) throws RemoteException {
		nonce = NonceStore.generateNonce();
		Bundle request = makeRequestBundle(context, "RESTORE_TRANSACTIONS");
		request.putLong("NONCE", nonce);
		
		Bundle response = marketService.sendBillingRequest(request);
		Logger.error("[UTIL]", "[BillingRequest]", "RestoreTransactions received " + ResponseCode.fromOrdinal(response.getInt("RESPONSE_CODE")).toString());
		return response.getLong("REQUEST_ID", BillingConstants.NO_REQUEST_ID);
	}

	@Override
	protected final void onRemoteException(RemoteException exception) {
		super.onRemoteException(exception);
		NonceStore.removeNonce(nonce);
	}
}
