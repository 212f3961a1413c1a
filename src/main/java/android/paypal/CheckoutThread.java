/*
 * Worker thread that, when j.a() returns null, calls j.a(activity, str) and configures the
 * returned object once. It then checks j.a().b() and posts message 0 or 1 to the checkout
 * activity's handler.
 */
package android.paypal;

import com.paypal.android.MEP.j;

import java.util.Locale;

final class CheckoutThread extends Thread {
    private PaypalCheckout activity;

    CheckoutThread(PaypalCheckout checkout) {
        super();
        activity = checkout;
    }

    @Override
    public final void run() {
        PaypalCheckout activity = this.activity;
        String str = "YOUR_PAYPAL_APP_ID";
        if (j.a() == null) {
            j manager = j.a(activity, str);
            String localeName = Locale.getDefault().toString();
            manager.a(localeName);
            manager.q();
            manager.r();
            manager.s();
        }
        // The outcome is sent as a message instead of touching views here, since this runs off the
        // UI thread; CheckoutHandler turns 0 into the button and 1 into result code 2.
        if (j.a().b()) {
            this.activity.handler.sendEmptyMessage(0);
        } else {
            this.activity.handler.sendEmptyMessage(1);
        }
    }
}
