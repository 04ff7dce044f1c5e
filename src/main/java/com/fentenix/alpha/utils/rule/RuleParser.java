/*
 * Entry points for rule text. parse always returns a new Rule, even for empty text. parseRate
 * reads "RATE:n" and returns n when it is positive. Any other type, a missing colon, or empty text
 * returns 0.
 */
package com.fentenix.alpha.utils.rule;

import android.text.TextUtils;

public class RuleParser {

	public static Rule parse(String text) {
		Rule rule = new Rule();
		rule.parse(text);
		return rule;
	}


	public static int parseRate(String text) {
		int value = 0;
		if (TextUtils.isEmpty(text)) {
			return value;
		}

		int pos = text.indexOf(':');
		if (pos > 0) {
			String type = text.substring(0, pos);
			String sval = text.substring(pos + 1);

			if ("RATE".equals(type)) {
				// Non-numeric text, for example "RATE:x", throws NumberFormatException. "RATE:-3"
				// returns 0.
				int ival = Integer.valueOf(sval);
				value = ival > 0 ? ival : 0;
			}
		}

		return value;
	}

}
