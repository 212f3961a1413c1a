/*
 * Runnable that carries one billing step: the observer and purchase state it belongs to, an action
 * name, a request id and a payload, plus a retry counter that starts at one.
 */
package android.billing;

final class BillingTask implements Runnable {
	private PurchaseObserver service;
	private PurchaseState request;
	private String action;
	private long requestId;
	private int retries;
	private String payload;
	
	BillingTask(PurchaseObserver service, PurchaseState request, String action, long requestId, String payload) {
		this.service = service;
		this.request = request;
		this.action = action;
		this.retries = 1;
		this.requestId = requestId;
		this.payload = payload;
	}

	@Override
	public final void run() {
	}
}
