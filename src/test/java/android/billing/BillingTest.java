/*
 * Drives the billing flow under Robolectric. The shadow application answers the Market bind intent
 * with a chosen binder, broadcasts go through BillingReceiver, and the service commands they start
 * are run by hand. Each test then checks the static queues of BillingService (pendingRequests for
 * requests waiting on a bind, requestsById for those sent and awaiting a response code) and
 * NonceStore for nonces still outstanding.
 */
package android.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.billing.requests.CheckBillingSupported;
import android.billing.requests.RestoreTransactions;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.market.billing.service.MarketBillingService;
import com.market.billing.service.MarketBillingServiceStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private final Application context = RuntimeEnvironment.getApplication();
	private final Intent bind = new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending");
	private final ComponentName market = new ComponentName("com.android.vending", "MarketBillingService");

	/** A Market service whose every call fails, keeping the nonce it was sent. */
	private static final class DeadMarket extends Binder implements MarketBillingService {
		long nonce;

		@Override
		public Bundle sendBillingRequest(Bundle request) throws RemoteException {
			nonce = request.getLong("NONCE");
			throw new RemoteException("gone");
		}
	}

	@Before
	public void reset() {
		// The static BillingService state is cleared so each test starts unbound with empty
		// queues, and binds reach a working stub unless a test connects another binder.
		BillingService.marketService = null;
		BillingService.pendingRequests.clear();
		BillingService.requestsById.clear();
		connectTo(new MarketBillingServiceStub());
	}

	/** Plays Android's part: binding reaches the given Market service. */
	private void connectTo(IBinder service) {
		shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind, market, service);
	}

	/** Hands a broadcast to the receiver and starts the service command it asks for, as Android would. */
	private BillingService broadcast(Intent intent, int startId) {
		new BillingReceiver().onReceive(context, intent);
		// Robolectric lists the Market binds among the started services
		Intent command = shadowOf(context).getNextStartedService();
		// Entries without a component are the Market bind intents; the loop moves on to the
		// explicit service command the receiver started.
		while (command.getComponent() == null) {
			command = shadowOf(context).getNextStartedService();
		}
		BillingService service = Robolectric.buildService(BillingService.class, command).create().get();
		service.onStart(command, startId);
		// Idling the main looper delivers the bind connection, so queued requests are sent before
		// the test checks the queues.
		ShadowLooper.idleMainLooper();
		return service;
	}

	@Test
	public void aNotifyGetsThePurchaseInformationAndItsResponseCodeForgetsTheRequest() {
		broadcast(new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", "n1"), 1);
		// Pending is empty and one request is tracked, so the notify went through the bound stub
		// and got a request id.
		assertTrue(BillingService.pendingRequests.isEmpty());
		assertEquals(1, BillingService.requestsById.size());
		long requestId = (Long) BillingService.requestsById.keySet().iterator().next();

		// A RESULT_OK response code for that id removes the request from requestsById.
		broadcast(new Intent("com.android.vending.billing.RESPONSE_CODE").putExtra("request_id", requestId)
				.putExtra("response_code", ResponseCode.RESULT_OK.ordinal()), 2);
		assertTrue(BillingService.requestsById.isEmpty());
	}

	@Test
	public void requestsWaitForTheMarketThenGoAtOnce() {
		CheckBillingSupported check = new CheckBillingSupported();
		check.execute(context);
		// Not bound yet, so the check waits in the queue until the looper delivers the connection.
		assertEquals(1, BillingService.pendingRequests.size());
		ShadowLooper.idleMainLooper();
		assertTrue(BillingService.pendingRequests.isEmpty());
		assertTrue(BillingService.marketService instanceof MarketBillingServiceStub);

		// Bound now: sent at once and kept by its request id until the response code
		RestoreTransactions restore = new RestoreTransactions();
		restore.execute(context);
		assertTrue(BillingService.pendingRequests.isEmpty());
		assertTrue(BillingService.requestsById.containsValue(restore));
	}

	@Test
	public void aDeadMarketIsForgottenWithTheNonce() {
		DeadMarket dead = new DeadMarket();
		connectTo(dead);
		new RestoreTransactions().execute(context);
		// One looper task delivers the connection, and the queued send then meets the
		// RemoteException.
		ShadowLooper.runMainLooperOneTask();
		assertNull(BillingService.marketService);
		// The nonce the dead service received is no longer known, and the request is still in the
		// queue.
		assertFalse(NonceStore.isNonceKnown(dead.nonce));
		assertEquals(1, BillingService.pendingRequests.size());
	}

	@Test
	public void anUnverifiedPurchaseStateIsRefused() {
		long nonce = NonceStore.generateNonce();
		String signed = "{\"nonce\":" + nonce + ",\"orders\":[{\"notificationId\":\"n1\",\"productId\":\"full\","
				+ "\"purchaseState\":0,\"purchaseTime\":1}]}";
		// The signature does not verify, so the data is refused before the nonce is looked at, and
		// the nonce stays known.
		assertNull(PurchaseVerifier.verifyPurchases(signed, "c2lnbmF0dXJl"));
		broadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").putExtra("inapp_signed_data", signed)
				.putExtra("inapp_signature", "c2lnbmF0dXJl"), 1);
		assertTrue(BillingService.pendingRequests.isEmpty());
		assertTrue(BillingService.requestsById.isEmpty());
		assertTrue(NonceStore.isNonceKnown(nonce));
	}
}
