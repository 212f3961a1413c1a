package android.market;

import android.content.SharedPreferences;

/**
 * SharedPreferences writer that stores every value through an {@link Obfuscator}.
 */
public final class ObfuscatedPreferences {
	/** The pending edits. */
	private final SharedPreferences.Editor editor;

	/** The obfuscator applied to each value. */
	private final Obfuscator obfuscator;

	/**
	 * Constructor.
	 *
	 * @param preferences the preferences to write to
	 * @param obfuscator  the obfuscator applied to each value
	 */
	public ObfuscatedPreferences(SharedPreferences preferences, Obfuscator obfuscator) {
		// One editor serves every put, so all values go out together in the next commit.
		this.editor = preferences.edit();
		this.obfuscator = obfuscator;
	}

	/**
	 * Store the obfuscated form of a value; it is written on {@link #commit()}.
	 *
	 * @param key   the preference key
	 * @param value the clear value
	 */
	public void putString(String key, String value) {
		editor.putString(key, obfuscator.obfuscate(value));
	}

	/**
	 * Write the pending values.
	 */
	public void commit() {
		// SharedPreferences.Editor.commit writes synchronously on the calling thread.
		editor.commit();
	}
}
