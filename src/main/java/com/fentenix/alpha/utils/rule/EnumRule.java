package com.fentenix.alpha.utils.rule;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EnumRule implements Serializable {

	private int min;
	private int max;
	private List values = new ArrayList();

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

		List strList = new ArrayList();
		Collections.addAll(strList, strs);

		for (String s : (List<String>) strList) {
			int n = Integer.valueOf(s) * 100;;
			values.add(n);
		}

		if (values != null && values.size() > 0) {
			Collections.sort(values);
			max = (Integer) Collections.max(values);
			min = (Integer) Collections.min(values);
		}
	}
}
