/*
 * Turns bytes into Base64 text; NO_WRAP leaves out the line breaks that Base64 DEFAULT adds every
 * 76 characters.
 */
package android.market;

import android.util.Base64;

/**
 * Text form of binary data, for storing obfuscated values in preferences.
 */
public final class ByteEncoder {
	/** Hidden constructor. */
	private ByteEncoder() {}

	/**
	 * Encode the bytes as Base64 text on a single line.
	 *
	 * @param bytes the data to encode
	 * @return the encoded text
	 */
	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
