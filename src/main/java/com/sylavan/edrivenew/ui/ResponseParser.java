package com.sylavan.edrivenew.ui;

import org.json.JSONObject;

/**
 * 解析上传文件的返回
 */
public class ResponseParser {

	/**
	 * The value under key in a JSON reply, or "" when the reply is not JSON or lacks the key.
	 */
	public static String getStringFromResult(String result, String key) {
		try {
			return new JSONObject(result).optString(key);
		} catch (Exception e) {
			return "";
		}
	}
}
