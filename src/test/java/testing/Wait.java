/*
 * Polls a condition every 50 ms for at most 200 rounds, about 10 seconds, idling the main looper
 * each round so posted work runs, then asserts the condition.
 */
package testing;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Waits for work that the app does on its own threads, running what they post to the main thread. */
public final class Wait {
	public static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}
}
