/*
 * Tells the market service which notifications the app has handled. sendRequest builds a
 * CONFIRM_NOTIFICATIONS bundle with makeRequestBundle, attaches the notification ids given at
 * construction, sends it over marketService and returns the request id from the reply.
 */
package android.billing.requests;

import android.billing.BillingRequest;
import android.billing.BillingConstants;
import android.billing.ResponseCode;
import android.content.Context;
import android.log.Logger;
import android.os.Bundle;
import android.os.RemoteException;

public class ConfirmNotifications extends BillingRequest {
	private String[] notifyIds;

	public ConfirmNotifications(int startId, String[] notifyIds) {
		super(startId);
		this.notifyIds = notifyIds;
	}

	@Override
	protected final long sendRequest(Context context) throws RemoteException {
		Bundle request = makeRequestBundle(context, "CONFIRM_NOTIFICATIONS");
		request.putStringArray("NOTIFY_IDS", notifyIds);
		Bundle response = marketService.sendBillingRequest(request);
		Logger.error("[UTIL]", "[BillingRequest]", "ConfirmNotifications received " + ResponseCode.fromOrdinal(response.getInt("RESPONSE_CODE")).toString());
		// A reply without REQUEST_ID yields NO_REQUEST_ID, -1, rather than the Bundle default of
		// 0.
		return response.getLong("REQUEST_ID", BillingConstants.NO_REQUEST_ID);
	}
}
