/*
 * Declares a single callback that takes an e value and an integer code.
 */
package com.paypal.android.b;

public interface o {
    public void a(e event, int code);
}
