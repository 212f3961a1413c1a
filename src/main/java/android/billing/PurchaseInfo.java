/*
 * Holds one purchase parsed from signed purchase data. BillingService reads its state,
 * notification id, product id, time and payload to report the purchase and confirm it.
 */
package android.billing;

public final class PurchaseInfo
{
	public PurchaseState state;
	public String notificationId;
	public String productId;
	private String userId;
	public long purchaseTime;
	public String developerPayload;

	public PurchaseInfo(final PurchaseState state, final String notificationId, final String productId, final String userId, final long purchaseTime, final String developerPayload)
	{
		this.state = state;
		this.notificationId = notificationId;
		this.productId = productId;
		this.userId = userId;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
	}
}
