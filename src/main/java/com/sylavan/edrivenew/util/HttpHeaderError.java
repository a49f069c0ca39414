/*
 * A Volley error that carries an HTTP status code, read back through getStatusCode.
 */
package com.sylavan.edrivenew.util;

import com.android.volley.VolleyError;

/**
 * HTTP状态错误
 */
public final class HttpHeaderError extends VolleyError {

	private static final long serialVersionUID = 1L;
	/** 状态码 */
	private final int statusCode;

	public HttpHeaderError(int statusCode) {
		super();
		this.statusCode = statusCode;
	}

	public final int getStatusCode() {
		return statusCode;
	}

}
