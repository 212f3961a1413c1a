// Stand-in for the Market's billing service interface.
package com.market.billing.service;

import android.os.Bundle;
import android.os.RemoteException;

public interface MarketBillingService {
	Bundle sendBillingRequest(Bundle request) throws RemoteException;
}
