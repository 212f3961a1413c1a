// Stand-in for the payment library's manager: it initialises when given an application id,
// hands out the checkout button, and its checkout (CheckoutActivity) answers unpaid.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public final class j {
	private static j instance = null;

	private final String appId;
	private String language = "";

	private j(String appId) {
		this.appId = appId;
	}

	public static j a() {
		return instance;
	}

	/** Initialises the library for the given application id. */
	public static j a(Context context, String appId) {
		instance = new j(appId);
		return instance;
	}

	public void a(String language) {
		this.language = language;
	}

	// Checkout options of the library (shipping, fees and the like); the stand-in has none.
	public void q() {
	}

	public void r() {
	}

	public void s() {
	}

	/** True once initialised with an application id. */
	public boolean b() {
		return appId != null && appId.length() > 0;
	}

	public q a(Context context) {
		return new q(context);
	}

	/** The Intent that starts the checkout of the payment. */
	public Intent a(m payment, Context context) {
		Intent intent = new Intent(context, CheckoutActivity.class);
		intent.putExtra("amount", payment.amount.toPlainString());
		intent.putExtra("currency", payment.currency);
		intent.putExtra("language", language);
		return intent;
	}
}
