/*
 * Describes one rule as text of the form "TYPE:content". The type before the first colon picks
 * which single sub-rule field is filled; the other three stay null. RANGE, IRANGE, ENUM and MULTI
 * each hand the content to their own parser. Any other type is still stored, but no sub-rule is
 * built.
 */
package com.fentenix.alpha.utils.rule;

import android.text.TextUtils;

import java.io.Serializable;

public class Rule implements Serializable {

	/**
	 * 元素类型: NULL , RANGE , IRANGE , MULTI , ENUM
	 */
	private String type = "NULL";

	public RangeRule range;
	public IntRangeRule intRange;
	public EnumRule enumRule;

	public MultiRule multiRule;

	public Rule() {

	}

	/**
	 * 解析规则
	 *
	 * @param text
	 */
	public void parse(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}

		//获取规则名称
		int pos = text.indexOf(':');
		// Text with no colon, or starting with one, keeps type "NULL". Only the first colon splits
		// the text. So "IRANGE:1-5" gives type IRANGE with min 100 and max 500, and MULTI content
		// may itself contain colons.
		if (pos > 0) {
			type = text.substring(0, pos);
			String content = text.substring(pos + 1);
			if ("RANGE".equals(type)) {// 格式为“最小值-最大值”，记录最大值乘以100
				range = new RangeRule(content);
			} else if ("IRANGE".equals(type)) {// 格式为“最小值-最大值”，记录的值乘以100
				intRange = new IntRangeRule(content);
			} else if ("ENUM".equals(type)) {// 以逗号分割的枚举值，记录的值乘以100
				enumRule = new EnumRule(content);
			} else if ("MULTI".equals(type)) {// 内容再按规则解析
				multiRule = new MultiRule(content);
			}
		}
	}
}
