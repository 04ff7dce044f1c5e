/*
 * Frames requests and unpacks responses for a protocol that shares one AES key in both directions.
 * The key is fixed once in the constructor. encrypt writes a zero status byte and the big-endian
 * protocol version. It then adds three length-prefixed blocks: the AES ciphertext of the data, the
 * AES key encrypted with the RSA public key, and an MD5 over the plain data followed by the key.
 * decrypt expects a status byte followed by two blocks, the ciphertext and the MD5. It decrypts
 * with the same key and rejects the message when the MD5 differs.
 */
package com.fentenix.alpha.utils.crypto;

import com.fentenix.alpha.log.Logger;
import com.fentenix.alpha.utils.KeyProvider;
import com.fentenix.alpha.utils.StringCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class SecureMessage {
	private int protocolVersion;
	private byte[] publicKey;
	private byte[] aesKey;

	public SecureMessage(int protocolVersion, byte[] publicKey) {
		this.protocolVersion = protocolVersion;
		this.publicKey = publicKey;
		this.aesKey = StringCodec.toBytes(KeyProvider.getKey());
	}

	/**
	 * Returns first followed by second. When first is null, second itself is returned without
	 * copying. second must be non-null whenever first is non-null.
	 */
	private static byte[] concat(byte[] first,
			byte[] second) {
		if (first != null) {
			int i = first.length;
			byte[] joined = Arrays.copyOf(first, i
					+ second.length);
			System.arraycopy(second, 0, joined, i,
					second.length);
			second = joined;
		}
		return second;
	}

	/**
	 * Every failure becomes CryptoException code 100. The MD5 is taken over the plaintext before
	 * encryption, so the receiver can check it only after decrypting. For a 20-byte payload, the
	 * output is 1 + 4 + (4 + 32) + (4 + RSA length) + (4 + 16) bytes.
	 */
	public byte[] encrypt(byte[] data) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
		try {
			bos.write(0);
			StreamUtils.writeInt(this.protocolVersion, bos);
			byte[] md5Bytes = CryptoUtils.md5(concat(data, this.aesKey));
			StreamUtils.writeBytes(CryptoUtils.aesEncrypt(this.aesKey, data), bos);
			StreamUtils.writeBytes(
					CryptoUtils.rsaEncrypt(this.publicKey, this.aesKey), bos);
			StreamUtils.writeBytes(md5Bytes, bos);
		} catch (Exception e) {
			throw new CryptoException(100, "加密请求数据时出错", e);
		}
		return bos.toByteArray();

	}

	public byte[] decrypt(byte[] data) {
		ByteArrayInputStream is = new ByteArrayInputStream(data);
		// An empty input makes read return -1. That is not 0, so it throws CryptoException(-1).
		// Any non-zero status byte becomes the exception's error code.
		int code = is.read();
		if (code != 0) {
			Logger.debug("Exception @ SecurityCodeBody code: " + code);
			throw new CryptoException(code);
		}

		byte[] encryptedData;
		byte[] signature;
		try {
			// Unlike a request, a response has no version field and no wrapped key. Each block is
			// read with the length prefix written by StreamUtils.writeBytes.
			encryptedData = StreamUtils.readBytes(is);
			signature = StreamUtils.readBytes(is);
		} catch (IOException e) {
			throw new CryptoException(101, "解析响应数据时出错(1)", e);
		}

		byte[] plainData;
		try {
			plainData = CryptoUtils.aesDecrypt(this.aesKey, encryptedData);
		} catch (Exception e) {
			throw new CryptoException(101, "解析响应数据时出错(2)", e);
		}

		byte[] expectedSignature;
		try {
			expectedSignature = CryptoUtils.md5(concat(plainData, this.aesKey));
		} catch (Exception e) {
			throw new CryptoException(101, "解析响应数据时出错(3),做MD5签名失败", e);
		}
		// A signature block encoded as null (length -1) never equals the computed digest, so it is
		// rejected here.
		if (!Arrays.equals(signature, expectedSignature)) {
			throw new CryptoException(101, "解析响应数据时出错(4),签名不一致");
		}
		return plainData;
	}
}
