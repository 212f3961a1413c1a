/*
 * Lists the billing response codes by ordinal, from 0 for RESULT_OK to 6 for RESULT_ERROR;
 * fromOrdinal maps anything else to RESULT_ERROR.
 */
package android.billing;

public enum ResponseCode {
	RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

	public static ResponseCode fromOrdinal(int ordinal) {
		final ResponseCode[] values = values();
		return 0 <= ordinal && ordinal < values.length ? values[ordinal] : RESULT_ERROR;
	}
}
