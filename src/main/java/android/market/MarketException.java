/*
 * Checked exception with no state of its own; both constructors pass straight to Exception, and
 * the no-argument one leaves the message null.
 */
package android.market;

/**
 * A checked exception of the market code.
 *
 * <p>Provides two simple constructors passing through to the parent
 * {@link Exception} class.
 */
public final class MarketException extends Exception {
    public MarketException() {}
    public MarketException(String message) {
        super(message);
    }
}
