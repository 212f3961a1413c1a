/*
 * Declares four alert levels, in the order red, yellow, green, blue.
 */
package com.paypal.android.b;

public enum n {
    RED_ALERT,
    YELLOW_ALERT,
    GREEN_ALERT,
    BLUE_ALERT;
}
