/*
 * Static wrappers around the JDK digest and cipher APIs. They provide MD5 hashing, RSA encryption
 * with a public key, and AES encryption and decryption. Both AES directions derive the key through
 * toAesKey, so a ciphertext decrypts only with the same raw key bytes. Every checked provider or
 * cipher exception is passed on to the caller.
 */
package com.fentenix.alpha.utils.crypto;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
	public static byte[] md5(byte[] data) throws NoSuchAlgorithmException {
		MessageDigest messageDigest = MessageDigest
				.getInstance("MD5");
		messageDigest.update(data);
		return messageDigest.digest();
	}

	/**
	 * The publicKey bytes must be an X.509 SubjectPublicKeyInfo encoding. PKCS#1 v1.5 padding
	 * limits data to the modulus size minus 11 bytes, for example 245 bytes with a 2048-bit key.
	 */
	public static byte[] rsaEncrypt(byte[] publicKey,
			byte[] data) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
				publicKey);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generatePublic(keySpec));
		return cipher.doFinal(data);
	}

	/**
	 * Forces the key to exactly 16 bytes, which gives AES-128. Shorter keys are zero-padded at the
	 * end. Longer keys are cut by the offset and length constructor, so a 20-byte key uses only
	 * bytes 0 to 15. A null key throws NullPointerException at key.length.
	 */
	private static SecretKeySpec toAesKey(byte[] key) {
		byte[] data = key;
		if (key.length < 16) {
			data = new byte[16];
			for (int i = 0; i < key.length; i++) {
				data[i] = key[i];
			}
			for (int i = key.length; i < 16; i++) {
				data[i] = 0;
			}
		}
		return new SecretKeySpec(data, 0, 16, "AES");
	}

	public static byte[] aesEncrypt(byte[] key,
			byte[] data) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// With PKCS5 padding, the output length is the input rounded up to the next multiple of
		// 16. A full block is added when the input is already aligned, so 20 bytes become 32 and
		// 16 bytes become 32.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, toAesKey(key));
		return cipher.doFinal(data);
	}

	public static byte[] aesDecrypt(byte[] key,
			byte[] data) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// A wrong key or damaged ciphertext usually surfaces here as BadPaddingException. A length
		// that is not a multiple of 16 gives IllegalBlockSizeException.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, toAesKey(key));
		return cipher.doFinal(data);
	}
}
