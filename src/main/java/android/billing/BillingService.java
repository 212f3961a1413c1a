/*
 * Runs billing requests and handles their replies as a started service. Intents relayed by
 * BillingReceiver arrive in onStart, which either builds and executes a request or handles a
 * response or purchase update. Requests queued in pendingRequests are sent by onServiceConnected
 * once bindToMarketService has bound, and the service stops itself after the last one. The static
 * marketService, pendingRequests and requestsById are shared by every instance and by the request
 * classes of this package.
 */
package android.billing;

import android.app.Service;
import android.billing.requests.ConfirmNotifications;
import android.billing.requests.GetPurchaseInformation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.log.Logger;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class BillingService extends Service implements ServiceConnection {
	// **********************************************************************************************
	// **                                                                                          **
	// ** STATIC VARIABLES                                                                         **
	// **                                                                                          **
	// **********************************************************************************************

	/**
	 * The interface to the Market billing service, set while the service is
	 * connected.
	 */
	protected static com.market.billing.service.MarketBillingService marketService;
	/**
	 * The queue of requests waiting to be sent to the Market billing service,
	 * processed in FIFO order.
	 */
	protected static LinkedList pendingRequests = new LinkedList();

	/**
	 * The requests that were sent, by request id, until their response code
	 * arrives.
	 */
	protected static HashMap requestsById = new HashMap();

	/**
	 * @return Returns bundle with data for market request
	 */
	protected static Bundle makeRequestBundle(final Context context, final String method) {
		// API_VERSION is fixed at 1, and PACKAGE_NAME comes from whatever context the caller
		// passes, so the request names the calling app's package.
		final Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", context.getPackageName());
		return request;
	}

	// **********************************************************************************************
	// **                                                                                          **
	// ** METHODS                                                                                  **
	// **                                                                                          **
	// **********************************************************************************************

	/**
	 * Binding to this service is not supported, only starting it.
	 */
	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	/**
	 * Dispatches on the action of the start intent. Each request keeps the startId so that
	 * onServiceConnected can later stop the service with the highest id it has sent.
	 */
	public void onStart(final Intent intent, final int startId) {

		final String action = intent.getAction();

		Logger.info("[UTIL]", "[BillingService]", "handleCommand() action: " + action);

		if (action.equals("com.example.dungeons.GET_PURCHASE_INFORMATION")) {
			final GetPurchaseInformation request = new GetPurchaseInformation(startId,
					new String[] { intent.getStringExtra("notification_id") });
			request.execute(getBaseContext());
		} else if (action.equals("com.example.dungeons.CONFIRM_NOTIFICATION")) {
			final ConfirmNotifications request = new ConfirmNotifications(startId, intent.getStringArrayExtra("notification_id"));
			request.execute(getBaseContext());
		} else if (action.equals("com.android.vending.billing.RESPONSE_CODE")) {
			// The long id is boxed to a Long for the lookup, so requestsById only matches entries
			// keyed by Long. An absent extra looks up -1.
			final BillingRequest request = (BillingRequest) requestsById.get(intent.getLongExtra("request_id", -1L));
			if (request != null) {
				final ResponseCode responseCode = ResponseCode.fromOrdinal(
						intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR.ordinal()));
				Logger.debug("[UTIL]", "[BillingService]", request.getClass().getSimpleName() + ": " + responseCode);
			}
			// The entry is removed whether or not it was found, so each response code is handled
			// at most once.
			requestsById.remove(intent.getLongExtra("request_id", -1L));
		} else if (action.equals("com.android.vending.billing.PURCHASE_STATE_CHANGED")) {
			final String signedData = intent.getStringExtra("inapp_signed_data");
			final String signature = intent.getStringExtra("inapp_signature");
			// A null result means verification failed; then no purchase is reported and no
			// notification is confirmed.
			final ArrayList purchases = PurchaseVerifier.verifyPurchases(signedData, signature);
			if (purchases != null) {
				final ArrayList notifyIds = new ArrayList();
				for (final Iterator it = purchases.iterator(); it.hasNext();) {
					final PurchaseInfo purchase = (PurchaseInfo) it.next();
					if (purchase.notificationId != null) {
						notifyIds.add(purchase.notificationId);
					}

					final PurchaseState purchaseState = purchase.state;
					final String productId = purchase.productId;
					final long purchaseTime = purchase.purchaseTime;
					final String developerPayload = purchase.developerPayload;

					// Each purchase is reported on a new thread of its own, which forwards it to
					// the current observer if there is one.
					new Thread(new PurchaseStateRunnable(purchaseState, productId, purchaseTime, developerPayload)).start();
				}
				if (!notifyIds.isEmpty()) {
					// All notification ids from this broadcast are confirmed in one
					// ConfirmNotifications request. When no purchase carried an id, nothing is
					// sent.
					final ConfirmNotifications request = new ConfirmNotifications(startId, (String[]) notifyIds.toArray(new String[notifyIds
							.size()]));
					request.execute(getBaseContext());
				}
			}
		}
	}

	/**
	 * Connects to Android Market.
	 *
	 * @param c
	 *            the Android application context.
	 */
	protected final boolean bindToMarketService(final Context c) {
		try {
			// attachBaseContext may only be called once on a ContextWrapper, so the given context
			// is attached only when none is set yet.
			if (getBaseContext() == null) {
				attachBaseContext(c);
			}

			Logger.info("[UTIL]", "[BillingService]", "binding to Market billing service " + new Intent("com.android.vending.billing.MarketBillingService.BIND"));
			Logger.info("[UTIL]", "[BillingService]", "setContext d " + getBaseContext());

			// The intent is limited to the com.android.vending package, and this service receives
			// the connection callbacks. BIND_AUTO_CREATE starts the remote service if needed.
			// False is returned when bindService declines or throws SecurityException.
			final boolean result = bindService(new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"), this, Context.BIND_AUTO_CREATE);
			if (result) {
				return true;
			}
			Logger.error("[UTIL]", "[BillingService]", "Could not bind to service.");
		} catch (final SecurityException e) {
			Logger.error("[UTIL]", "[BillingService]", "Security exception: " + e);
		}
		return false;
	}

	/**
	 * This is called when we are connected to the MarketBillingService. The
	 * pending requests are sent in FIFO order; if one cannot be sent, it and
	 * all following requests stay on the queue and the service binds again.
	 */
	public void onServiceConnected(final ComponentName name, final IBinder service) {
		Logger.debug("[UTIL]", "[BillingService]", "Billing service connected");
		marketService = com.market.billing.service.MarketBillingServiceStub.asInterface(service);
		// Tracks the highest startId among the requests sent in this pass; -1 means none was sent.
		int lastId = -1;
		for (;;) {
			// peek leaves the request on the queue until it has actually run, so a request that
			// fails is not lost.
			final BillingRequest request = (BillingRequest) pendingRequests.peek();
			if (request == null) {
				break;
			}
			final boolean runResult = request.executeIfBound(getBaseContext());
			if (runResult) {
				pendingRequests.remove();
				if (lastId < request.getStartId()) {
					lastId = request.getStartId();
				}
			} else {
				// The request could not be run, so bind again and retry later.
				bindToMarketService(getBaseContext());
				return;
			}
		}
		if (lastId >= 0) {
			Logger.info("[UTIL]", "[BillingService]", "stopping service, startId: " + lastId);
			// stopSelf(int) stops the service only if lastId is the latest start id. For example,
			// after sending requests from starts 3 and 5 while start 6 is still in progress,
			// stopSelf(5) leaves the service running.
			stopSelf(lastId);
		}
	}

	/**
	 * This is called when we are disconnected from the MarketBillingService
	 */
	public void onServiceDisconnected(final ComponentName name) {
		Logger.warning("[UTIL]", "[BillingService]", "Billing service disconnected");
		// Cleared so that marketService is non-null only while a connection exists.
		marketService = null;
	}

}
