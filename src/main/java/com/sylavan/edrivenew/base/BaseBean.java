/*
 * Common parent of the reply beans; Gson fills code by name.
 */
package com.sylavan.edrivenew.base;

/**
 * 实体基类：code 为服务器返回的结果码
 */
public class BaseBean {
	public int code;
}
