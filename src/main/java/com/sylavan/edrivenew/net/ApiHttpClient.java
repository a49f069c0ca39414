/*
 * Wraps one static AsyncHttpClient shared across the app. setHttpClient must install it before any
 * other call, since every method dereferences client. Most methods take a path relative to
 * Constants.API_URL and log the full URL or the path with its params; postDirect and the entity
 * post take a full URL instead. Requests are asynchronous and report back through the given
 * response handler.
 */
package com.sylavan.edrivenew.net;

import android.content.Context;
import android.util.Log;

import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.util.TLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpEntity;
import org.apache.http.client.params.ClientPNames;

/**
 * API客户端接口：用于访问网络数据
 */
public class ApiHttpClient {

	public static AsyncHttpClient client;

	public static AsyncHttpClient getHttpClient() {
		return client;
	}

	public static void cancelAll(Context context) {
		// Cancels every request tied to this context, interrupting running ones; cancelRequest
		// does exactly the same.
		client.cancelRequests(context, true);
	}

	public static void cancelRequest(Context context) {
		client.cancelRequests(context, true);
	}

	public static void log(String log) {
		TLog.log("BaseApi", log);
	}

	public static String getAbsoluteApiUrl(String partUrl) {
		String url = Constants.API_URL + partUrl;
		Log.d("BASE_CLIENT", "request:" + url);
		return url;
	}

	public static void get(Context context, String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		// getAbsoluteApiUrl runs twice here, so each GET logs its URL to BASE_CLIENT twice,
		// besides the prl and BaseApi entries.
		client.get(context, getAbsoluteApiUrl(partUrl), params, handler);
		Log.i("prl", getAbsoluteApiUrl(partUrl));
		log("GET " + partUrl + "&" + params);
	}

	public static void post(Context context, String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(context, getAbsoluteApiUrl(partUrl), params, handler);
		log("POST " + partUrl + "&" + params);
	}
	
	public static void post(String partUrl,  AsyncHttpResponseHandler handler) {
		client.post(getAbsoluteApiUrl(partUrl), handler);
		log("POST " + partUrl);
	}
	public static void post(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(getAbsoluteApiUrl(partUrl), params, handler);
		log("POST " + partUrl + "&" + params);
	}
	
	public static void postDirect(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(context, url, params, handler);
		log("POST " + url + "&" + params);
	}

	public static void post(Context context, String url, HttpEntity entity,
                            AsyncHttpResponseHandler handler) {
		// Sends no headers and no content type, so the entity's own type is the only one.
		client.post(context, url, null, entity, null, handler);
		log("POST FILE " + url);
	}

	public static void setHttpClient(AsyncHttpClient c) {
		client = c;
		// Allows redirect chains that revisit a URL on the underlying Apache client. This applies
		// only to the client installed here, so it takes effect for requests made after the call.
		client.getHttpClient().getParams()
				.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
	}

}
