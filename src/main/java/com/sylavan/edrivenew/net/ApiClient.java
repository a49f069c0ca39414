/*
 * Performs blocking HTTP calls with Commons HttpClient 3. Each attempt builds a fresh client with
 * 20-second connect and read timeouts, a default retry handler and a UTF-8 content charset, then a
 * GET or multipart POST carrying Host, Keep-Alive, Cookie and User-Agent headers. http_get and
 * _post retry network and protocol errors for up to three attempts, read the whole body as a
 * string and return it as an in-memory stream, releasing the connection after every attempt.
 * getNetBitmap makes a single attempt and decodes the body straight into a Bitmap. A non-200
 * status throws a plain Exception.
 */
package com.sylavan.edrivenew.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.util.TLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class ApiClient {
	
	/**
	 * Connect and socket read timeouts in milliseconds: 20000 is 20 seconds.
	 */
	private final static int TIMEOUT_CONNECTION = 20000;
	private final static int TIMEOUT_SOCKET = 20000;
	/**
	 * Upper bound on the total attempts in http_get and _post, not on the extra retries.
	 */
	private final static int RETRY_TIME = 3;
	public final static String ASC = "ascend";
	public final static String DESC = "descend";
	public final static String UTF_8 = "UTF-8";

	private static HttpClient getHttpClient() {
		HttpClient httpClient = new HttpClient();
		// 设置 HttpClient 接收 Cookie,用与浏览器一样的策略
		httpClient.getParams().setCookiePolicy(
                CookiePolicy.BROWSER_COMPATIBILITY);
		// 设置 默认的超时重试处理策略
		DefaultHttpMethodRetryHandler retryHandler = new DefaultHttpMethodRetryHandler();
		httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,retryHandler);
		// 设置 连接超时时间
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(TIMEOUT_CONNECTION);
		// 设置 读数据超时时间 
		httpClient.getHttpConnectionManager().getParams().setSoTimeout(TIMEOUT_SOCKET);
		// 设置 字符集
		httpClient.getParams().setContentCharset(UTF_8);
		return httpClient;
	}

	private static GetMethod getHttpGet(String url, String cookie, String userAgent) {
		GetMethod httpGet = new GetMethod(url);
		// 设置 请求超时时间
		httpGet.getParams().setSoTimeout(TIMEOUT_SOCKET);
		// Host carries the configured API_URL value, whatever URL is being requested.
		httpGet.setRequestHeader("Host", Constants.API_URL);
		httpGet.setRequestHeader("Connection","Keep-Alive");
		httpGet.setRequestHeader("Cookie", cookie);
		httpGet.setRequestHeader("User-Agent", userAgent);
		return httpGet;
	}

	private static PostMethod getHttpPost(String url, String cookie, String userAgent) {
		PostMethod httpPost = new PostMethod(url);
		// 设置 请求超时时间
		httpPost.getParams().setSoTimeout(TIMEOUT_SOCKET);
		httpPost.setRequestHeader("Host", Constants.API_URL);
		httpPost.setRequestHeader("Connection","Keep-Alive");
		httpPost.setRequestHeader("Cookie", cookie);
		httpPost.setRequestHeader("User-Agent", userAgent);
		return httpPost;
	}

	/**
	 * Builds a query string by appending "&name=value" for each entry, then turning "?&" into "?".
	 * Example: "/a" with {x=1, y=2} becomes "/a?&x=1&y=2", then "/a?x=1&y=2"; "/a?z=0" with {x=1}
	 * gives "/a?z=0&x=1". Empty params leave a trailing "?". Values are inserted as their
	 * String.valueOf text, in the map's key iteration order.
	 */
	public static String _MakeURL(String p_url, Map<String, Object> params) {
		StringBuilder url = new StringBuilder(p_url);
		if (url.indexOf("?") < 0)
			url.append('?');

		for (String name : params.keySet()) {
			url.append('&');
			url.append(name);
			url.append('=');
			url.append(String.valueOf(params.get(name)));
		}

		return url.toString().replace("?&", "?");
	}

	/**
	 * get请求URL
	 * 
	 * @param url
	 */
	public static InputStream http_get(AppContext appContext, String url) throws Exception {
		// An empty cookie and an empty user agent are sent on every attempt.
		String cookie = "";
		String userAgent = "";
		GetMethod httpGet = null;
		String responseBody = "";
		int time = 0;
		// time counts failed attempts. Failures 1 and 2 sleep one second and loop, and failure 3
		// rethrows, so there are at most three requests and two pauses.
		do {
			try {
				HttpClient httpClient = getHttpClient();
				httpGet = getHttpGet(url, cookie, userAgent);
				int statusCode = httpClient.executeMethod(httpGet);
				if (statusCode != HttpStatus.SC_OK) {
					// This plain Exception is neither an HttpException nor an IOException, so a
					// non-200 status escapes at once without a retry.
					throw new Exception();
				}
				responseBody = httpGet.getResponseBodyAsString();
				break;
			} catch (HttpException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						// An interrupt during the pause is swallowed and the retry goes ahead.
						Thread.sleep(1000);
					} catch (InterruptedException ex) {
					}
					continue;
				}
				// 发生致命的异常，可能是协议不对或者返回的内容有问题
				e.printStackTrace();
				throw e;
			} catch (IOException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ex) {
					}
					continue;
				}
				// 发生网络异常
				e.printStackTrace();
				throw e;
			} finally {
				// 释放连接
				if (httpGet != null)
					httpGet.releaseConnection();
				// The finally block runs after success and after every failure, so each attempt's
				// connection is released before the next one starts.
				httpGet = null;
			}
		} while (time < RETRY_TIME);
		// getBytes uses the platform default charset to turn the buffered text back into bytes.
		return new ByteArrayInputStream(responseBody.getBytes());
	}

	
	/**
	 * Posts the params as multipart form fields to API_URL with no files; enveePost2 does exactly
	 * the same.
	 */
	public static InputStream enveePost(AppContext appContext,
			Map<String, Object> params) throws Exception {
		
		InputStream is = _post(appContext, Constants.API_URL,
				params, null);
		return is;
	}
	
	public static InputStream enveePost2(AppContext appContext,
			Map<String, Object> params) throws Exception {
		
		InputStream is = _post(appContext, Constants.API_URL,
				params, null);
		return is;
	}

	/**
	 * 公用post方法
	 * 
	 * @param appContext
	 * @param url
	 * @param params
	 * @param files
	 */
	public static InputStream _post(AppContext appContext, String url,
			Map<String, Object> params, Map<String, File> files) throws Exception {
		String cookie = "";
		String userAgent = "";
		PostMethod httpPost = null;
		// post表单参数处理
		int length = (params == null ? 0 : params.size()) + (files == null ? 0 : files.size());
		Part[] parts = new Part[length];
		int i = 0;
		if (params != null)
			for (String name : params.keySet()) {
				parts[i++] = new StringPart(name, String.valueOf(params.get(name)), UTF_8);
			}
		if (files != null)
			for (String file : files.keySet()) {
				try {
					// FilePart checks the file here, so a missing file fails before any network
					// attempt.
					parts[i++] = new FilePart(file, files.get(file));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					throw e;
				}
			}
		String responseBody = "";
		int time = 0;
		do {
			try {
				HttpClient httpClient = getHttpClient();
				httpPost = getHttpPost(url, cookie, userAgent);
				// The parts are built once and wrapped in a new MultipartRequestEntity on each
				// attempt.
				httpPost.setRequestEntity(new MultipartRequestEntity(parts,
						httpPost.getParams()));
				int statusCode = httpClient.executeMethod(httpPost);
				if (statusCode != HttpStatus.SC_OK) {
					throw new Exception();
				}
				responseBody = httpPost.getResponseBodyAsString();
				break;
			} catch (HttpException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ex) {
					}
					continue;
				}
				// 发生致命的异常，可能是协议不对或者返回的内容有问题
				e.printStackTrace();
				throw e;
			} catch (IOException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ex) {
					}
					continue;
				}
				// 发生网络异常
				e.printStackTrace();
				throw e;
			} finally {
				// 释放连接
				if (httpPost != null)
					httpPost.releaseConnection();
				httpPost = null;
			}
		} while (time < RETRY_TIME);
		return new ByteArrayInputStream(responseBody.getBytes());
	}

	public static Bitmap getNetBitmap(String url) throws Exception {
		GetMethod httpGet = null;
		try {
			HttpClient httpClient = getHttpClient();
			// Sends a null cookie and a null user agent, unlike the text requests.
			httpGet = getHttpGet(url, null, null);
			int statusCode = httpClient.executeMethod(httpGet);
			if (statusCode != HttpStatus.SC_OK) {
				TLog.log("statusCode: " + statusCode);
				throw new Exception();
			}
			InputStream inputStream = httpGet.getResponseBodyAsStream();
			// decodeStream returns null rather than throwing when the bytes are not an image, so
			// callers can receive null.
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			return bitmap;
		} catch (HttpException e) {
			// An HttpException is rethrown without a stack trace, while any other failure,
			// including the non-200 Exception, is printed first. No retry is attempted.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (httpGet != null)
				httpGet.releaseConnection();
		}
	}
}
