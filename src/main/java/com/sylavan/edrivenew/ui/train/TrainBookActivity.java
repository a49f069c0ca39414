/*
 * Shows a server-provided web page for a training outline in a WebView that fills the screen.
 * onCreate takes the outline id from the launching intent, or from AppContext when there are no
 * extras. showWebView then builds and configures the WebView, and request asks
 * NetApi.queryOutlinePage for the page path, which is loaded under Constants.API_URL_I. Page
 * script reaches the activity through the object registered as "jsObj", which can rotate the
 * screen, report the display size and read AppConfig.status. AppConfig.islandport is the shared
 * orientation flag: it is set true here, rewritten by onConfigurationChanged and read by the
 * bridge to decide which way to rotate.
 */
package com.sylavan.edrivenew.ui.train;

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

/**
 * Demo描述:
 * 1. WebView最基本的设置
 * 2. 如何在Android应用中调用Javascript代码
 * 3. 如何在javascript中调用Android应用
 */
public class TrainBookActivity extends BaseActivity {
    private Activity mActivity  = null;      // 当前Activity的应用
    private WebView mWebView    = null;         // 声明WebView变量
    private Handler mHandler    = new Handler();
	/**
	 * Page path from the latest successful response; the loaded address is Constants.API_URL_I
	 * followed by it.
	 */
	String url;
	private String outlineId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity   = this;
		// Starts by assuming portrait, so the first HtmlcallJava call from the page requests
		// landscape.
		AppConfig.islandport=true;
		//获取orientationid
		if(this.getIntent().getExtras()!=null)
		{
			// If extras exist but carry no "outlineId", getString gives null, and that null is
			// what request sends.
			outlineId=this.getIntent().getExtras().getString("outlineId");
		}
		else
		{
			// Appending "" turns the shared value into its string form for the request.
			outlineId=AppContext.getInstance().outlineId+"";
		}
		
		showWebView();
    }

	@SuppressLint("SetJavaScriptEnabled")
	private void showWebView() {
		 // Any exception during setup is printed and swallowed; if it is thrown before request
		 // runs, no page is ever loaded.
		 try {
			 
			 mWebView = new WebView(this);//创建WebView
			 setContentView(mWebView);    //加载到内容框
	         mWebView.requestFocus();        // 触摸焦点起作用  
	         mWebView.setWebChromeClient(new WebChromeClient() {
	             public void onProgressChanged(WebView view, int progress) {
	                 // 设置在标题栏显示进度.
	                 TrainBookActivity.this.setTitle("正在加载...");
	                 // Each callback rewrites the title to the loading text first, so a later
	                 // callback below 80 would switch it back from done.
	                 TrainBookActivity.this.setProgress(progress);

	                 // 进度达到80时，标题改为加载完成.
	                	 if(progress >= 80)
	                		 TrainBookActivity.this.setTitle("加载完成");
	               
	             }
	         });
	         mWebView.setOnKeyListener(new View.OnKeyListener() {   // Webview 按返回键返回上一页，而不是直接退出Android
	             @Override
	             public boolean onKey(View v, int keyCode, KeyEvent event) {
	                 boolean ret = false;
	                 // Back is consumed only on key down and only when the WebView has history;
	                 // otherwise false is returned and the activity's normal back handling runs.
	                 if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()){
	                     mWebView.goBack();
	                     ret = true;
	                 }
	                 return ret;
	             }
	         });		
	         WebSettings   mWebSettings= mWebView.getSettings();//取得WebSettings实例
		     mWebSettings.setJavaScriptEnabled(true);//允许运行JavaScript语句
		     mWebSettings.setDefaultTextEncodingName("utf-8");// 设置编码
		     // The bridge is registered before request leads to loadUrl, so the loaded page can
		     // already see jsObj.
		     mWebView.addJavascriptInterface(getHtmlObject(), "jsObj");//设置JS接口类，别名 
	         request(outlineId);
		 } catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Sends id to queryOutlinePage; the handler runs when the reply arrives and loads a page only
	 * for code 0 with a non-empty outlinePath.
	 */
	private void request(String id) {
		NetApi.queryOutlinePage(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						// optString returns "" rather than null when the key is absent, so a
						// missing path leads to the no-data toast.
						url=jsonObj.optString("outlinePath");
						String aar=Constants.API_URL_I+url;
						if(url!=null&&!url.equals(""))
						mWebView.loadUrl(Constants.API_URL_I+url);
						else
						showToast("没有数据！");	
					} else {
						showToast("获取数据失败！");

					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				// Reached after every branch, including the catch, so the dialog closes on
				// success, server error and parse error alike.
				dismissDialog();	
			}

		}, id);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps islandport in step with the reported orientation: landscape sets it false,
		// portrait sets it true, and any other value leaves it unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("webview","   现在是横屏1");
			AppConfig.islandport=false;	
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("webview","   现在是竖屏1");
			AppConfig.islandport=true;	
		}
	}
	  /**
	* 注入Html里面的Js函数
	* 在Html里面，通过“JavaScript:函数()”的方式，在JavaScript里调用Android中的代码  
	*/
	private Object getHtmlObject(){
	    // Only methods marked @JavascriptInterface can be called by page script, as jsObj.name(),
	    // and they run off the UI thread.
	    Object insertObj = new Object() {
	        @JavascriptInterface
	        public String HtmlcallJava(){ 
	        	// Toggles from the flag: portrait requests landscape and sets status 1, landscape
	        	// requests portrait and sets status 0. The flag itself is changed only by onCreate
	        	// and onConfigurationChanged.
	        	if(AppConfig.islandport){
	        		Log.i("testwebview","竖屏切换到横屏");
	        		TrainBookActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        		AppConfig.status=0x1;
	        		Log.i("sta",AppConfig.status+"");
	        	}else{
	        		Log.i("testwebview","横屏切换到竖屏");
	        		TrainBookActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
	        		AppConfig.status=0x0;
	        		Log.i("statu",AppConfig.status+"");
	        	}
	        		
	            return "Html call Java"; 
	        }  
	        @JavascriptInterface
	        public int HtmlcallJava2(){ 
	        	WindowManager wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
	        	// Width of the default display in pixels; JavacallHtml below returns its height.
	        	return wm.getDefaultDisplay().getWidth();
	        }  
	        @JavascriptInterface
	        public int JavacallHtml(){ 
	        	WindowManager wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
	        	return wm.getDefaultDisplay().getHeight();
	        }  
	        @JavascriptInterface
	        public void JavacallHtml2(){  
	        	// WebView calls must run on the UI thread, so the script call and the toast are
	        	// posted there from the bridge thread.
	        	TrainBookActivity.this.runOnUiThread(new Runnable() {
	                @Override
	                public void run() {  
	                    mWebView.loadUrl("javascript: showFromHtml2('demo-author blog')");
	                    Toast.makeText(TrainBookActivity.this, "clickBtn2", Toast.LENGTH_SHORT).show();  
	                }
	            });  
	        }  
	        
	        @JavascriptInterface
	        public int getStatus(){ 
	        	Log.i("status", AppConfig.status+"");
	        	// Lets the page read the value last set by HtmlcallJava (1 after a landscape
	        	// request, 0 after portrait), held in AppConfig and so shared beyond this
	        	// activity.
	        	return AppConfig.status;
	        }
	    };
	    return insertObj;  
	}
    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity itself is torn down.
        mWebView.destroy();
        super.onDestroy();
       
    }
}
