/*
 * Activity that shows a connecting layout and starts CheckoutThread in onCreate. On the handler's
 * message it swaps in the payment button. The payment result comes back under request code 1 and
 * is passed to the caller unchanged before the activity finishes.
 */
package android.paypal;

import android.app.Activity;
import android.content.Intent;
import android.crashreport.CrashHandler;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.paypal.android.MEP.j;
import com.paypal.android.MEP.q;
import com.ralvivan.biohazard.R;

public class PaypalCheckout extends Activity {
    private String paypalUrl;
    Handler handler;
    private LinearLayout connectionLayout, buttonLayout;
    private q paypalButton;

    public PaypalCheckout() {
        super();
        paypalUrl = "";
        // The handler is built in the constructor, so it binds to the thread creating the
        // activity, and CheckoutThread can post to it from the background.
        handler = new CheckoutHandler(this);
    }

    public final void addPaypalButton() {
        j manager = j.a();
        connectionLayout.setVisibility(View.GONE);
        paypalButton = manager.a(this);
        paypalButton.setOnClickListener(new PaymentClickListener(this));
        buttonLayout.addView(paypalButton);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code finishes without setting a result, leaving the activity's
        // default.
        if (requestCode != 1) {
            finish();
        } else {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The paypalUrl extra is also handed to CrashHandler.install.
        paypalUrl = getIntent().getStringExtra("paypalUrl");
        CrashHandler.install(this, paypalUrl);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paypal);
        // The thread starts before findViewById fills the layout fields; addPaypalButton uses them
        // only when the posted message is handled, after onCreate has returned on the same thread.
        new CheckoutThread(this).start();
        connectionLayout = (LinearLayout) findViewById(R.id.connection);
        buttonLayout = (LinearLayout) findViewById(R.id.button);
    }
}
