/*
 * Declares a single callback, a, with no arguments and no result.
 */
package com.paypal.android.b;

public interface p {
    public void a();
}
