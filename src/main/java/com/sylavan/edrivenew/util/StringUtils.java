/*
 * Checks whether a string is blank and whether it matches fixed patterns for identity card and
 * mobile numbers.
 */
package com.sylavan.edrivenew.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	// 18 位（末位可为 X）或 15 位身份证号
	private final static Pattern IDCARD = Pattern.compile("^(\\d{17}[\\dXx]|\\d{15})$");
	// 与注册、下单页面相同的手机号规则
	private final static Pattern MOBILE = Pattern.compile("^(13[0-9]|15[0-9]|18[0-9]|17[0-9])\\d{8}$");

	/**
	 * null、空串或只有空白字符时为 true
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	public static boolean isIdCard(String idCard) {
		// matches needs the whole string to fit the pattern. A null argument throws instead of
		// returning false.
		return IDCARD.matcher(idCard).matches();
	}

	public static boolean isMobileNO(String mobile) {
		// Accepts eleven digits beginning with 13, 15, 17 or 18. For example, 13800138000 passes,
		// and a number starting with 14 fails.
		return MOBILE.matcher(mobile).matches();
	}
}
