/*
 * Hands out random nonces and remembers them in one shared set until they are removed, so signed
 * purchase data can be matched to a nonce this process issued; every method locks on the class.
 */
package android.billing;

import java.security.SecureRandom;
import java.util.HashSet;

/**
 * The nonces of the requests that wait for signed purchase data; a purchase state is accepted
 * only with a nonce kept here.
 */
public final class NonceStore {
	private static final SecureRandom random = new SecureRandom();
	private static final HashSet knownNonces = new HashSet();

	public static synchronized long generateNonce() {
		final long nonce = random.nextLong();
		knownNonces.add(nonce);
		return nonce;
	}

	public static synchronized void removeNonce(final long nonce) {
		knownNonces.remove(nonce);
	}

	public static synchronized boolean isNonceKnown(final long nonce) {
		return knownNonces.contains(nonce);
	}
}
