/*
 * Big-endian encoding for ints and length-prefixed byte arrays. writeBytes and readBytes form a
 * matched pair: a 4-byte length comes first, then the raw bytes. Length -1 stands for a null
 * array.
 */
package com.fentenix.alpha.utils.crypto;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
	public static void writeInt(int n, OutputStream os) throws IOException {
		// Most significant byte first, so 300 is written as 00 00 01 2C.
		os.write((n >>> 24) & 0xff);
		os.write((n >>> 16) & 0xff);
		os.write((n >>> 8) & 0xff);
		os.write((n >>> 0) & 0xff);
	}

	public static void writeBytes(byte[] data, OutputStream os)
			throws IOException {
		// A null array is written as FF FF FF FF with no data bytes. readBytes turns that back
		// into null.
		if (data == null) {
			writeInt(-1, os);
		} else {
			writeInt(data.length, os);
			if (data.length == 0) {
				return;
			}
			os.write(data);
		}
	}

	public static byte[] readBytes(InputStream is) throws IOException {
		int len = readInt(is);
		byte[] data;
		if (len == -1) {
			data = null;
		} else {
			// Any negative length other than -1 throws NegativeArraySizeException here.
			data = new byte[len];
			if (len == 0) {
				return data;
			}

			// A single read call must return all len bytes. Fewer bytes, including end of stream,
			// throw EOFException.
			if (len != is.read(data, 0, len)) {
				throw new EOFException();
			}
		}
		return data;
	}

	public static int readInt(InputStream is) throws IOException {
		int ch1 = is.read();
		int ch2 = is.read();
		int ch3 = is.read();
		int ch4 = is.read();
		// If any of the four reads hit end of stream, one value is -1. That makes the OR negative.
		if ((ch1 | ch2 | ch3 | ch4) < 0)
			throw new EOFException();
		return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
	}
}
