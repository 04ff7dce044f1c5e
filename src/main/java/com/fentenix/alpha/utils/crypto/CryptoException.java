/*
 * An unchecked exception that carries an integer error code. toString prints the code first and
 * then the optional message.
 */
package com.fentenix.alpha.utils.crypto;

public class CryptoException extends RuntimeException {
	private int errCode;

	public CryptoException(int errCode) {
		this.errCode = errCode;
	}

	public CryptoException(int errCode, String msg) {
		super(msg);
		this.errCode = errCode;
	}

	public CryptoException(int errCode, String msg, Throwable t) {
		super(msg, t);
		this.errCode = errCode;
	}

	@Override
	public String toString() {
		String cls = getClass().getName();
		StringBuilder sb = new StringBuilder(cls);

		// For example, code 101 with message "m" prints the class name, then ": errCode[101], m".
		// With no message, the output ends right after the bracket.
		sb.append(": errCode[").append(errCode).append("]");
		String s = getLocalizedMessage();
		if (s != null)
			sb.append(", ").append(s);
		return sb.toString();
	}
}
