/*
 * Carries one purchase state change from a thread started by BillingService to the current
 * PurchaseObserver. run reads ResponseHandler.observer under the ResponseHandler class lock, which
 * that field requires, and posts the change through the observer. When no observer is set, the
 * change is dropped.
 */
package android.billing;

final class PurchaseStateRunnable implements Runnable {

	// **********************************************************************************************
	// **                                                                                          **
	// ** INSTANCE VARIABLES                                                                       **
	// **                                                                                          **
	// **********************************************************************************************

	private PurchaseState	purchase			= null;
	private String			notificationId		= null;
	private long			purchaseTime		= 0L;
	private String			developerPayload	= null;

	/**
	 * The values are only stored here. Nothing is checked until run passes them to
	 * postPurchaseState in the same order.
	 */
	PurchaseStateRunnable(final PurchaseState purchase, final String notificationId, final long purchaseTime,
			final String developerPayload) {
		this.purchase = purchase;
		this.notificationId = notificationId;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
	}

	// **********************************************************************************************
	// **                                                                                          **
	// ** METHODS                                                                                  **
	// **                                                                                          **
	// **********************************************************************************************

	public final void run() {
		// Holding the lock across the post keeps observer from being replaced between the null
		// check and the call.
		synchronized (ResponseHandler.class) {
			if (ResponseHandler.observer != null) {
				ResponseHandler.observer.postPurchaseState(this.purchase, this.notificationId, this.purchaseTime, this.developerPayload);
			}
		}
	}
}
