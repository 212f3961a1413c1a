// Stand-in for the payment library's event type, which its callback interface o names.
package com.paypal.android.b;

public class e {
}
