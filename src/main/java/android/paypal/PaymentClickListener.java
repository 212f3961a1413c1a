/*
 * Click listener for the payment button. It builds an m request for a fixed USD amount with fixed
 * descriptive strings and gets an Intent from j.a().a(request, context). It starts that Intent
 * with request code 1, the code PaypalCheckout.onActivityResult matches.
 */
package android.paypal;

import android.content.Intent;
import android.view.View;

import com.paypal.android.MEP.j;
import com.paypal.android.MEP.m;

import java.math.BigDecimal;

final class PaymentClickListener implements View.OnClickListener {
    private PaypalCheckout activity;

    PaymentClickListener(PaypalCheckout checkout) {
        super();
        activity = checkout;
    }

    @Override
    public final void onClick(View view) {
        m request = new m();
        request.a("USD");
        request.b("payments@merchant.example");
        // Building the BigDecimal from a string keeps 0.99 exact, which a double literal would
        // not.
        request.a(new BigDecimal("0.99"));
        request.l();
        request.d("Minesweeper 3D");
        request.c("Full Version");
        Intent intent = j.a().a(request, activity.getBaseContext());
        activity.startActivityForResult(intent, 1);
    }
}
