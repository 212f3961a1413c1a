// Stand-in for the payment library's payment: currency, recipient, amount, item name and
// description of one checkout.
package com.paypal.android.MEP;

import java.math.BigDecimal;

public final class m {
	String currency = "";
	String recipient = "";
	BigDecimal amount = BigDecimal.ZERO;
	String name = "";
	String description = "";
	boolean goods = false;

	public void a(String currency) {
		this.currency = currency;
	}

	public void b(String recipient) {
		this.recipient = recipient;
	}

	public void a(BigDecimal amount) {
		this.amount = amount;
	}

	/** Marks the payment as one for goods. */
	public void l() {
		this.goods = true;
	}

	public void d(String name) {
		this.name = name;
	}

	public void c(String description) {
		this.description = description;
	}
}
