/*
 * Exercises SecureMessage in both directions with a fresh 1024-bit RSA pair. The outgoing layout
 * is unpacked by hand and checked with the private key, then hand-built replies are fed to
 * decrypt. The decrypt test first runs the encrypt test to fill aesKey, because replies must be
 * encrypted with the session key the message chose.
 */
package com.fentenix.alpha.utils.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureMessageTest {

	private KeyPair keyPair;
	private SecureMessage message;
	private byte[] aesKey;

	@Before
	public void setUp() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keyPair = generator.generateKeyPair();
		message = new SecureMessage(3, keyPair.getPublic().getEncoded());
	}

	@Test
	public void encryptReadsBackWithPrivateKey() throws Exception {
		byte[] data = "{\"amount\":100}".getBytes("UTF-8");
		ByteArrayInputStream in = new ByteArrayInputStream(message.encrypt(data));
		// Expected layout: a zero byte, the int passed to the constructor, the AES-encrypted data,
		// the RSA-encrypted session key, and then an MD5 of the data followed by the key.
		assertEquals(0, in.read());
		assertEquals(3, StreamUtils.readInt(in));
		byte[] aesData = StreamUtils.readBytes(in);
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
		aesKey = rsa.doFinal(StreamUtils.readBytes(in));

		// The session key must be 16 bytes, and the signature covers the plain data plus the key,
		// not the ciphertext.
		assertEquals(16, aesKey.length);
		assertArrayEquals(data, CryptoUtils.aesDecrypt(aesKey, aesData));
		assertArrayEquals(CryptoUtils.md5(join(data, aesKey)), StreamUtils.readBytes(in));
	}

	@Test
	public void decryptChecksCodeAndSignature() throws Exception {
		encryptReadsBackWithPrivateKey();
		byte[] plain = "{\"retcode\":0}".getBytes("UTF-8");
		byte[] signature = CryptoUtils.md5(join(plain, aesKey));
		assertArrayEquals(plain, message.decrypt(answer(0, plain, signature)));

		// Changing one digest byte, or sending a reply code other than 0 with a valid digest, must
		// each throw CryptoException.
		signature[0]++;
		assertFails(answer(0, plain, signature));
		assertFails(answer(2, plain, CryptoUtils.md5(join(plain, aesKey))));
	}

	private void assertFails(byte[] answer) {
		try {
			message.decrypt(answer);
			fail();
		} catch (CryptoException expected) {
		}
	}

	/**
	 * Builds a reply in the layout decrypt expects: one code byte, the AES-encrypted plain text,
	 * then the signature.
	 */
	private byte[] answer(int code, byte[] plain, byte[] signature) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(code);
		StreamUtils.writeBytes(CryptoUtils.aesEncrypt(aesKey, plain), out);
		StreamUtils.writeBytes(signature, out);
		return out.toByteArray();
	}

	private static byte[] join(byte[] first, byte[] second) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(first, 0, first.length);
		out.write(second, 0, second.length);
		return out.toByteArray();
	}
}
