/*
 * Lists the purchase states; fromOrdinal maps any ordinal outside 0 to 2 to CANCELED.
 */
package android.billing;

public enum PurchaseState {
	PURCHASED, CANCELED, REFUNDED;

	public static PurchaseState fromOrdinal(int ordinal) {
		final PurchaseState[] values = values();
		return 0 <= ordinal && ordinal < values.length ? values[ordinal] : CANCELED;
	}
}
