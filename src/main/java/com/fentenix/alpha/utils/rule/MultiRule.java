/*
 * Wraps one nested Rule built by RuleParser. Rule passes only the text after "MULTI:", so
 * "MULTI:RANGE:1-5" gives an inner RANGE rule.
 */
package com.fentenix.alpha.utils.rule;

import java.io.Serializable;

public class MultiRule implements Serializable {

	private Rule rule;

	public MultiRule(String text) {
		parse(text);
	}

	private void parse(String text) {
		rule = RuleParser.parse(text);
	}
}
