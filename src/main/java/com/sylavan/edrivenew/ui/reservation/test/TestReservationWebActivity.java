/*
 * Opens a fixed login page in a WebView with zoom, a wide viewport and overview mode. The back key
 * steps through the page history first, and the header button finishes the screen. onDestroy
 * detaches the WebView from its layout and destroys it.
 */
package com.sylavan.edrivenew.ui.reservation.test;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;

public class TestReservationWebActivity extends BaseActivity {

	private WebView webView;
	private LinearLayout _layout;

	private ImageButton header_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_order);

		webView = (WebView) findViewById(R.id.webView);
		webView.requestFocus();
		_layout = (LinearLayout) findViewById(R.id._layout);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// show and dismiss run on every progress callback, so the dialog closes once
				// progress reaches 80, before the page is fully loaded.
				showDialog();
				if (newProgress >= 80) {
					dismissDialog();
				}
			}
		});

		webView.setOnKeyListener(new View.OnKeyListener() {

			
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean b = false;
				// The back key is consumed only on key down and only while the WebView has
				// history. Otherwise false is returned, leaving the key to the activity, which
				// closes the screen.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack()){
					webView.goBack();
					b=true;
				}
				return b;
			}			
		});
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		header_back = (ImageButton) findViewById(R.id.header_back);
		header_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toMain();
			}
		});

		webView.loadUrl("http://www.scjj.gov.cn:8638/index/user/login.aspx");
	}

	public void toMain() {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// super.onDestroy runs first, then the WebView is removed from its parent and its child
		// views before destroy is called.
		_layout.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
	}
}
