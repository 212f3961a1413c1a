package android.market;

/**
 * A simple obfuscator interface.
 */
public interface Obfuscator {
	/**
	 * Obfuscate the given cleartext string.
	 *
	 * @param clearText the plaintext string to obfuscate
	 * @return the obfuscated form
	 */
	String obfuscate(String clearText);

}
