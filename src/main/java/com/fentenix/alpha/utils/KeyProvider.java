/*
 * Returns a new 16-character key on each call, drawing every character uniformly from 62 digits
 * and letters with one shared SecureRandom.
 */
package com.fentenix.alpha.utils;

import java.security.SecureRandom;

/**
 * 每个请求的AES会话密钥，随消息经RSA加密传送
 */
public class KeyProvider {

	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private static final SecureRandom random = new SecureRandom();

	public static String getKey() {
		StringBuilder sb = new StringBuilder(16);
		for (int i = 0; i < 16; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
