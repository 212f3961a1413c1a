package android.market;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An Obfuscator that uses AES to encrypt data.
 *
 * <p>Derives a 256-bit AES key with PBEWITHSHAAND256BITAES-CBC-BC from
 * the concatenation of a device identifier and application identifier.
 * Encrypts data on {@link #obfuscate(String)}; the result is returned
 * as encoded text.
 */
public final class AesObfuscator implements Obfuscator {
	/** Fixed initialization vector. */
	private static final byte[] iv = {
			1, 7, 17, -81, 31, 121, -14, 127, 107, -128, 0, -119, 70, 15, -12, 74
	};

	/** The AES cipher for encryption. */
	private Cipher encryptCipher;

	/** The AES cipher for decryption. */
	private Cipher decryptCipher;

	/**
	 * Constructor.
	 *
	 * @param salt       an array of bytes for key derivation
	 * @param applicationId  a single identifier for the application
	 * @param deviceId   a device identifier
	 * @throws RuntimeException if the key cannot be generated
	 */
	public AesObfuscator(byte[] salt, String applicationId, String deviceId) {
		try {
			SecretKeyFactory factory = SecretKeyFactory
					.getInstance("PBEWITHSHAAND256BITAES-CBC-BC");
			// The password is deviceId followed by applicationId; swapping the two yields a
			// different key.
			SecretKey key = factory.generateSecret(new PBEKeySpec(
					(deviceId + applicationId).toCharArray(), salt,
					1024, 256));

			// Only the derived key bytes are kept, rewrapped as a plain AES key for the CBC
			// ciphers.
			SecretKeySpec aesKey = new SecretKeySpec(key.getEncoded(), "AES");

			encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			encryptCipher.init(Cipher.ENCRYPT_MODE, aesKey,
					new IvParameterSpec(iv));
			decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			decryptCipher.init(Cipher.DECRYPT_MODE, aesKey,
					new IvParameterSpec(iv));
		} catch (GeneralSecurityException e) {
			// Any algorithm or key failure becomes an unchecked exception, so construction either
			// sets up both ciphers or throws.
			throw new RuntimeException("Invalid environment", e);
		}
	}

	/** {@inheritDoc} */
	@Override
	public String obfuscate(String original) {
		try {
			// Null passes through unchanged rather than being encrypted.
			if (original == null) {
				return null;
			}
			// The fixed prefix ending in "|" becomes part of the encrypted plaintext.
			String input = "com.android.vending.licensing.AESObfuscator-1|" + original;
			// doFinal resets the cipher to its initialized state, which is what lets one Cipher
			// instance serve repeated calls.
			byte[] bytes = encryptCipher.doFinal(input.getBytes("UTF-8"));
			return ByteEncoder.encode(bytes);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Invalid environment", e);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}

}
