/*
 * Handles the two messages CheckoutThread posts: what 0 shows the payment button, and what 1 ends
 * the activity with result code 2; any other code is ignored.
 */
package android.paypal;

import android.os.Handler;
import android.os.Message;

final class CheckoutHandler extends Handler {
    private PaypalCheckout activity;

    CheckoutHandler(PaypalCheckout checkout) {
        super();
        activity = checkout;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 0:
                // Runs on the thread that created PaypalCheckout and therefore this handler, so
                // the view changes happen there rather than on the worker thread.
                activity.addPaypalButton();
                return;
            case 1:
                PaypalCheckout activity = this.activity;
                activity.setResult(2);
                activity.finish();
                return;
        }
    }

}
