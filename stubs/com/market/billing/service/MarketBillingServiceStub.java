// Stand-in for the Market's billing service: a binder that answers every request unpaid, with
// its response code and a fresh request id, and never a purchase.
package com.market.billing.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

public class MarketBillingServiceStub extends Binder implements MarketBillingService {
	private static final int RESULT_OK = 0;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;
	private static final int RESULT_DEVELOPER_ERROR = 5;

	private long lastRequestId = 0;

	public static MarketBillingService asInterface(IBinder binder) {
		// Any other binder gives null here, while an AIDL-generated asInterface wraps a remote
		// binder in a proxy.
		return binder instanceof MarketBillingService ? (MarketBillingService) binder : null;
	}

	@Override
	public synchronized Bundle sendBillingRequest(Bundle request) {
		Bundle response = new Bundle();
		String method = request.getString("BILLING_REQUEST");
		if (method == null || request.getString("PACKAGE_NAME") == null) {
			response.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
			return response;
		}
		// Nothing can be bought here
		response.putInt("RESPONSE_CODE", method.equals("REQUEST_PURCHASE") ? RESULT_BILLING_UNAVAILABLE : RESULT_OK);
		response.putLong("REQUEST_ID", ++lastRequestId);
		return response;
	}
}
