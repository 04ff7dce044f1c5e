/*
 * Pins down RuleParser's scaling and prefixes: every parsed bound is stored multiplied by 100, so
 * "2-30" becomes 200 and 3000, and enum values come back sorted.
 */
package com.fentenix.alpha.utils.rule;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuleParserTest {

	// 规则对象只保存解析结果，不提供读取方法
	public static Object field(Object target, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so an inherited field throws
		// NoSuchFieldException; SdkExample reuses this public helper.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	@Test
	public void parsesEachRuleType() throws Exception {
		assertEquals(5000, field(RuleParser.parse("RANGE:1-50").range, "max"));

		IntRangeRule intRange = RuleParser.parse("IRANGE:2-30").intRange;
		assertEquals(200, field(intRange, "min"));
		assertEquals(3000, field(intRange, "max"));

		EnumRule enumRule = RuleParser.parse("ENUM:5,1,3").enumRule;
		assertEquals(Arrays.asList(100, 300, 500), field(enumRule, "values"));
		assertEquals(100, field(enumRule, "min"));
		assertEquals(500, field(enumRule, "max"));

		Rule inner = (Rule) field(RuleParser.parse("MULTI:RANGE:1-9").multiRule, "rule");
		assertEquals(900, field(inner.range, "max"));

		// Text without a known prefix still parses, giving a rule whose type is the string "NULL".
		Rule unknown = RuleParser.parse("1-9");
		assertEquals("NULL", field(unknown, "type"));
	}

	@Test
	public void parseRate() {
		assertEquals(15, RuleParser.parseRate("RATE:15"));
		// A negative rate, another prefix or empty input are each expected to give 0.
		assertEquals(0, RuleParser.parseRate("RATE:-3"));
		assertEquals(0, RuleParser.parseRate("FEE:15"));
		assertEquals(0, RuleParser.parseRate(""));
	}
}
