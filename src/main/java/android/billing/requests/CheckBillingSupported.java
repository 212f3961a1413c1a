/*
 * Asks the market service whether billing is supported and only logs the answer. sendRequest
 * builds a CHECK_BILLING_SUPPORTED bundle through the BillingRequest base, sends it over
 * marketService, and decodes RESPONSE_CODE with ResponseCode.fromOrdinal for the log line.
 */
package android.billing.requests;

import android.billing.BillingRequest;
import android.billing.BillingConstants;
import android.billing.ResponseCode;
import android.content.Context;
import android.log.Logger;
import android.os.Bundle;
import android.os.RemoteException;

public class CheckBillingSupported extends BillingRequest {
	public CheckBillingSupported() {
		super(-1);
	}

	@Override
	protected final long sendRequest(Context context) throws RemoteException {
		Bundle request = makeRequestBundle(context, "CHECK_BILLING_SUPPORTED");
		Bundle response = marketService.sendBillingRequest(request);
		Logger.info("[UTIL]", "[BillingRequest]", "CheckBillingSupported response code: " + ResponseCode.fromOrdinal(response.getInt("RESPONSE_CODE")));
		ResponseCode.RESULT_OK.ordinal();
		// Any request id in the response is not read, so the sentinel -1 comes back whatever the
		// response code was.
		return BillingConstants.NO_REQUEST_ID;
	}
}
