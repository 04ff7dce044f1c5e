/*
 * Parses "min-max" into two integers, each multiplied by 100. For example, "10-50" gives min 1000
 * and max 5000.
 */
package com.fentenix.alpha.utils.rule;

import android.text.TextUtils;

import java.io.Serializable;

public class IntRangeRule implements Serializable {

	private int min;
	private int max;

	public IntRangeRule(String text) {
		parse(text);
	}

	/**
	 * 解析“最小值-最大值”格式，记录的值乘以100
	 */
	private void parse(String text) {

		if (TextUtils.isEmpty(text)) {
			return;
		}

		int pos = text.indexOf('-');
		// pos > 0 means the text must not start with '-' and must contain one. A negative minimum
		// such as "-5-10", or text with no dash, leaves both bounds at 0.
		if (pos > 0) {
			String minstr = text.substring(0, pos);
			String maxstr = text.substring(pos + 1);
			min = Integer.valueOf(minstr) * 100;
			max = Integer.valueOf(maxstr) * 100;
		}
	}
}
