/*
 * Hosts a WebView that loads an outline page whose path is first fetched from the server using
 * AppContext's outlineId. It also exposes a JavaScript bridge named jsObj. Through the bridge the
 * page can flip screen orientation, read the display width and height, and read AppConfig.status.
 * AppConfig.islandport records the current orientation (true means portrait). onCreate sets it,
 * onConfigurationChanged keeps it current, and the bridge reads it to decide which orientation to
 * request next. The back key walks the WebView's history before leaving the activity.
 */
package com.sylavan.edrivenew.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.sylavan.edrivenew.AppConfig;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;

import org.json.JSONObject;

public class JSAndroidActivity extends BaseActivity {

	private Activity mActivity = null;
	private WebView mWebView = null;
	private Handler mHandler = new Handler();
	String url;
	private String outlineId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mActivity = this;
		// The activity assumes it starts in portrait, so the first bridge toggle asks for
		// landscape.
		AppConfig.islandport = true;
		showWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void showWebView() {
		try {
			mWebView = new WebView(this);
			setContentView(mWebView);

			// String concatenation turns the outline id into text for the request.
			outlineId = AppContext.getInstance().outlineId + "";

			mWebView.requestFocus();

			final Activity activity = this;
			mWebView.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {
					// Activities and WebViews measure progress with different
					// scales.
					activity.setTitle("Loading...");
					activity.setProgress(progress);
					// The title switches from the loading text once progress reaches 80 out of
					// 100.
					if (progress >= 80) {
						activity.setTitle("JsAndroid Test");
					}
				}
			});
			// The back key is consumed only when the page has history to go back to; otherwise the
			// event falls through to the activity's default handling.
			mWebView.setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean flag = false;
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN
							&& mWebView.canGoBack()) {
						mWebView.goBack();
						flag = true;
					}
					return flag;
				}
			});
			WebSettings webSettings = mWebView.getSettings();

			webSettings.setJavaScriptEnabled(true);
			webSettings.setDefaultTextEncodingName("utf-8");

			// The bridge is registered before any URL is loaded, so the page that request() loads
			// can already call jsObj.
			mWebView.addJavascriptInterface(getHtmlObject(), "jsObj");

			request(outlineId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 查询大纲页面地址并在WebView中加载
	 * 
	 * @param outlineId
	 */
	private void request(String outlineId) {

		NetApi.queryOutlinePage(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						// optString returns an empty string when the key is missing, so the empty
						// check also covers a missing outlinePath.
						url = jsonObj.optString("outlinePath");
						if (url == null || url.equals("")) {
							showToast("没有数据！");
						} else {

							// The server returns a relative path, which is prefixed with
							// Constants.API_URL_I.
							mWebView.loadUrl(Constants.API_URL_I + url);
						}
					} else
						showToast("获取数据失败！");
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				// Runs after both the success branch and the error branches inside onSuccess.
				dismissDialog();
			}
		}, outlineId);
	}

	// 检测屏幕的方向：纵向或横向
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");

		super.onConfigurationChanged(newConfig);

		// Fires when the activity gets the change directly. Updating islandport here lets the next
		// HtmlcallJava call toggle the right way.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("webview", "   现在是横屏1");
			AppConfig.islandport = false;

		}

		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			Log.i("webview", "   现在是竖屏1");
			AppConfig.islandport = true;

		}

	}

	private Object getHtmlObject() {
		Object insertObj = new Object() {
			// 在Html中调用此方法
			@JavascriptInterface
			public String HtmlcallJava() {

				// Portrait requests landscape and sets status 1; landscape requests portrait and
				// sets status 0. Either way the page gets the fixed string back.
				if (AppConfig.islandport) {
					Log.i("testwebview", "竖屏切换到横屏");

					JSAndroidActivity.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

					AppConfig.status = 1;
					Log.i("sta", "" + AppConfig.status);
				} else {
					Log.i("testwebview", "横屏切换到竖屏");
					JSAndroidActivity.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					AppConfig.status = 0;
					Log.i("statu", "" + AppConfig.status);
				}

				return "Html call Java";
			}

			// 获取宽
			@JavascriptInterface
			public int HtmlcallJava2() {
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				// Returns the default display's width in pixels.
				return wm.getDefaultDisplay().getWidth();
			}

			@JavascriptInterface
			public int JavacallHtml() {
				// 得到窗口管理
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				// 得到屏幕的高
				return wm.getDefaultDisplay().getHeight();
			}

			// 在Java中调用Js的函数
			@JavascriptInterface
			public void JavacallHtml2() {
				// Bridge methods are not called on the UI thread, so the WebView call and the
				// toast are posted to it.
				runOnUiThread(new Runnable() {
					public void run() {
						mWebView.loadUrl("javascript: showFromHtml2('IT-demo blog')");
						Toast.makeText(JSAndroidActivity.this, "clickBtn2",
								Toast.LENGTH_SHORT).show();
					}
				});
			}

			@JavascriptInterface
			public int getStatus() {
				// Returns 0 or 1 as last set by HtmlcallJava, or whatever AppConfig held before
				// that.
				Log.i("status", "" + AppConfig.status);
				return AppConfig.status;
			}

		};
		return insertObj;
	}

	@Override
	protected void onDestroy() {
		// The WebView is released before the superclass tears down the activity.
		mWebView.destroy();
		super.onDestroy();
	}
}
