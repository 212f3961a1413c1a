/*
 * Shared billing constants; NO_REQUEST_ID, -1, is what a request returns when it has no request id
 * to report.
 */
package android.billing;

public final class BillingConstants {
	private static boolean verifyEnabled = true;
	
	public static long NO_REQUEST_ID = -1L;
}
