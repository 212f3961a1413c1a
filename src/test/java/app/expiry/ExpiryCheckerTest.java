/*
 * Checks ExpiryChecker against timestamps formatted as yyyy-MM-dd_HH:mm:ss in the default time
 * zone: a time 23 hours ago is still valid, 25 hours ago has expired, and the string "0" counts as
 * expired.
 */
package app.expiry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class ExpiryCheckerTest {
	private static String at(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new Date(millis));
	}

	@Test
	public void aCheckExpiresADayLater() {
		long now = System.currentTimeMillis();
		assertTrue(new ExpiryChecker("0").isExpired());
		assertFalse(new ExpiryChecker(at(now - 23 * 3600 * 1000L)).isExpired());
		assertTrue(new ExpiryChecker(at(now - 25 * 3600 * 1000L)).isExpired());
	}
}
