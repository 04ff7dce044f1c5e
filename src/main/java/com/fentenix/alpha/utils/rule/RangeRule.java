/*
 * Keeps only the value after the first '-', multiplied by 100. For example, "10-50" gives max
 * 5000. Text without a dash, or starting with one, leaves max at 0.
 */
package com.fentenix.alpha.utils.rule;

import android.text.TextUtils;

import java.io.Serializable;

public class RangeRule implements Serializable {

	private int max;

	public RangeRule(String text) {
		parse(text);
	}

	/**
	 * 查询最大支持额度
	 */
	private void parse(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}

		int pos = text.indexOf('-');
		if (pos > 0) {
			String maxstr = text.substring(pos + 1);
			max = Integer.valueOf(maxstr) * 100;
		}
	}
}
