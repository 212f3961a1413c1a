/*
 * Writes digit text into caller-owned arrays: digitCount sizes the text and writeDigits fills it.
 */
package app.format;

/**
 * Writes non-negative ints as decimal digits into reusable char arrays, so the panels draw their
 * score and FPS texts without allocating strings.
 */
public final class NumberFormatter {

	/**
	 * Number of decimal digits of a non-negative value; 0 has one digit.
	 */
	public static int digitCount(int value) {
		// Counting starts at 1, so 0 gets one digit; for 305 the loop runs on 305 and 30, giving
		// 3.
		int count = 1;
		while (value >= 10) {
			value /= 10;
			count++;
		}
		return count;
	}

	/**
	 * Writes the last count decimal digits of value into out[0..count), most significant first.
	 */
	public static void writeDigits(int value, int count, char[] out) {
		// Fills from the right: 42 with count 4 gives 0042, and 12345 with count 3 gives 345.
		for (int i = count - 1; i >= 0; i--) {
			out[i] = (char) ('0' + value % 10);
			value /= 10;
		}
	}
}
