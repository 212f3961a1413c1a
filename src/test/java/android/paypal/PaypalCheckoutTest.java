/*
 * Runs the PayPal checkout screens under Robolectric with the local test server. One test goes
 * from the buy menu through the payment activity and back to the checkout; the other makes the
 * checkout end at once.
 */
package android.paypal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.paypal.android.MEP.j;
import com.ralvivan.biohazard.R;
import com.ralvivan.biohazardbase.SelectMain;
import com.ralvivan.biohazardbase.common.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import testing.Statics;
import testing.TestServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class PaypalCheckoutTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void reset() throws Exception {
		TestServer.start(1);
		Statics.reset();
		// Resets the static field instance of j through reflection so each test starts from the
		// same state.
		ReflectionHelpers.setStaticField(j.class, "instance", null);
	}

	@Test
	public void buyShowsThePaypalButtonAndTheCheckoutAnswersUnpaid() throws Exception {
		// Edition 1 is set before SelectMain is built; the buy item then starts PaypalCheckout.
		AppConstants.edition = 1;
		SelectMain main = Robolectric.buildActivity(SelectMain.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_buy);
		PaypalCheckout checkout = Robolectric.buildActivity(PaypalCheckout.class, shadowOf(main).getNextStartedActivity()).setup().get();
		LinearLayout button = (LinearLayout) checkout.findViewById(R.id.button);
		// The button is added to the container later, so the test waits until it has one child; by
		// then the connection view is hidden.
		Wait.until(() -> button.getChildCount() == 1);
		assertEquals(View.GONE, checkout.findViewById(R.id.connection).getVisibility());

		button.getChildAt(0).performClick();
		// The click starts the payment activity for result with request code 1; the test builds
		// that activity from the intent's class name and hands its result back.
		IntentForResult started = shadowOf(checkout).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		Activity paypal = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
				.asSubclass(Activity.class), started.intent).setup().get();
		assertTrue(paypal.isFinishing());
		shadowOf(checkout).receiveResult(started.intent, shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
		// The payment activity finishes without paying, so the checkout passes RESULT_CANCELED on
		// and finishes.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(checkout).getResultCode());
		assertTrue(checkout.isFinishing());
	}

	@Test
	public void aLibraryThatCannotStartEndsTheCheckoutWithResultTwo() throws Exception {
		j.a(context, "");
		PaypalCheckout checkout = Robolectric.buildActivity(PaypalCheckout.class, new Intent()).setup().get();
		Wait.until(checkout::isFinishing);
		// The checkout gets no extras and finishes by itself with result code 2.
		assertEquals(2, shadowOf(checkout).getResultCode());
	}
}
