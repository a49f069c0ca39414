/*
 * Turns AsyncHttp JSON callbacks into two business callbacks that receive the args captured at
 * construction. A parsed object response goes to onSuccess with its "code" field, whatever its
 * value, and a missing or non-integer code becomes onFailure with the HTTP status. Transport
 * failures map to onFailure, except status 320 in the text-response path, which goes to
 * onSessionFailure. Subclasses override the three-argument methods, which do nothing by default.
 */
package com.sylavan.edrivenew.net;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.sylavan.edrivenew.AppManager;
import com.sylavan.edrivenew.util.TLog;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于接收json格式数据
 */
public class JsonResponseHandler extends JsonHttpResponseHandler {
	Context context;
	// 请求参数
	private Object[] args;

	/**
	 * The looper is not passed on; both constructors only store args.
	 */
	public JsonResponseHandler(Looper looper, Object... args) {
		super();
		this.args = args;
	}

	public JsonResponseHandler(Object... args) {
		super();
		this.args = args;
	}

	/**
	 * code , desc , data
	 */
	public void onSuccess(int code, JSONObject jsonObj, Object[] args) {

	}

	/**
	 * code, desc
	 */
	public void onFailure(int code, String errorMessage, Object[] args) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		TLog.log("onSuccess code: " + statusCode + "  " + response.toString());
		try {
			int code = response.getInt("code");
			// 把业务返回码交给onSuccess处理
			onSuccess(code, response, args);
		} catch (JSONException e) {
			// The message is the parse error text followed by the whole response body.
			onFailure(statusCode, e.getMessage() + response.toString(), args);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		TLog.log("onFailure code: " + statusCode + "   "
				+ throwable.getMessage() + "  " + responseString);
		if (statusCode == 320) {
			// 验证失败
			onSessionFailure();
		} else {
			onFailure(statusCode, responseString, args);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		TLog.log("onFailure code: " + statusCode + "   "
				+ throwable.getMessage());
		onFailure(statusCode, throwable.getMessage(), args);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		TLog.log("onFailure code: " + statusCode + "   "
				+ throwable.getMessage());
		onFailure(statusCode, throwable.getMessage(), args);
	}

	//验证失败，需要重新登录 
	public void onSessionFailure() {
		// Uses the context field, so setContext must be called first for both the toast and the
		// logout.
		Toast.makeText(context, "验证失败，请重新登录", Toast.LENGTH_SHORT).show();
		AppManager.getInstance().logout(context);
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
