/*
 * Encodes text as UTF-8 bytes; a null text throws NullPointerException.
 */
package com.fentenix.alpha.utils;

import java.nio.charset.Charset;

public class StringCodec {

	public static byte[] toBytes(String text) {
		return text.getBytes(Charset.forName("UTF-8"));
	}
}
