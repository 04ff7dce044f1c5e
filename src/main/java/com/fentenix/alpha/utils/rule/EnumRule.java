/*
 * Holds a list of allowed integers, each scaled by 100, kept sorted, with the smallest and largest
 * recorded. For example, "5,1,3" gives [100, 300, 500], min 100 and max 500. Null or empty text
 * leaves the list empty and both bounds at 0.
 */
package com.fentenix.alpha.utils.rule;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EnumRule implements Serializable {

	private int min;
	private int max;
	private List<Integer> values = new ArrayList<Integer>();

	public EnumRule(String text) {
		parse(text);
	}

	private void parse(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}

		String strs[] = text.split(",");
		if (strs == null) {
			return;
		}

		List<String> strList = new ArrayList<String>();
		Collections.addAll(strList, strs);

		for (String s : strList) {
			// Integer.valueOf does not trim, so " 3" throws NumberFormatException. Any value above
			// 21474836 overflows when multiplied by 100.
			int n = Integer.valueOf(s) * 100;
			values.add(n);
		}

		if (values != null && values.size() > 0) {
			Collections.sort(values);
			max = Collections.max(values);
			min = Collections.min(values);
		}
	}
}
