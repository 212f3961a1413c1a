/*
 * Wraps one call to the Market billing service. execute sends it at once through executeIfBound
 * while the shared marketService is set; otherwise it adds the request to pendingRequests and
 * binds. A sent request that gets a request id is kept in requestsById under that id. A
 * RemoteException clears marketService, so the next execute queues and binds again.
 */
package android.billing;

import android.content.Context;
import android.log.Logger;
import android.os.RemoteException;

/**
 * A request to the Market billing service. It is sent at once while the service is bound;
 * otherwise it waits on the pending queue until BillingService.onServiceConnected sends it.
 */
public abstract class BillingRequest extends BillingService {
	/** The start id of the BillingService command that made this request. */
	private final int startId;

	protected BillingRequest(final int startId) {
		this.startId = startId;
	}

	public final int getStartId() {
		return startId;
	}

	/**
	 * Sends the request to the bound Market service.
	 *
	 * @return the request id given by the Market, or BillingConstants.NO_REQUEST_ID
	 */
	protected abstract long sendRequest(Context context) throws RemoteException;

	/**
	 * The Market service died or cannot be reached, so it is forgotten and bound again on the
	 * next request.
	 */
	protected void onRemoteException(final RemoteException exception) {
		Logger.warning("[UTIL]", "[BillingRequest]", "remote billing service crashed");
		marketService = null;
	}

	/**
	 * Sends the request if the Market service is bound, keeping it by its request id until the
	 * response code arrives.
	 *
	 * @return false if the service is not bound or the send failed
	 */
	public final boolean executeIfBound(final Context context) {
		if (marketService == null) {
			return false;
		}
		try {
			final long requestId = sendRequest(context);
			// NO_REQUEST_ID leaves nothing to match a later response code against, so the request
			// is not kept, yet the send still counts as done.
			if (requestId != BillingConstants.NO_REQUEST_ID) {
				requestsById.put(requestId, this);
			}
			return true;
		} catch (final RemoteException e) {
			// Subclasses may override onRemoteException; the base version only logs and drops the
			// service.
			onRemoteException(e);
		}
		return false;
	}

	/**
	 * Sends the request now if the Market service is bound, else queues it and binds.
	 */
	public final void execute(final Context context) {
		if (executeIfBound(context)) {
			return;
		}
		pendingRequests.add(this);
		bindToMarketService(context);
	}
}
