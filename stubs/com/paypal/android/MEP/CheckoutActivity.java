// Stand-in for the payment library's checkout screen: no payment can be made here, so it
// answers unpaid (RESULT_CANCELED) at once.
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

public final class CheckoutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
