// Stand-in for the payment library's checkout button.
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

public final class q extends Button {
	q(Context context) {
		super(context);
		setText("PayPal");
	}
}
