/*
 * Shows a server-chosen outline page in a WebView and lets the page's scripts call into Java
 * through an object named jsObj. onCreateView builds the WebView, and either it or
 * setUserVisibleHint calls showWebView once the fragment is visible. showWebView sets up progress,
 * back-key and JavaScript handling, then calls request. request fetches the page path for
 * AppContext's outlineId and loads it under Constants.API_URL_I. The bridge methods read and write
 * the static AppConfig.islandport and AppConfig.status flags, and change the host activity's
 * orientation.
 */
package com.sylavan.edrivenew.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sylavan.edrivenew.AppConfig;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;

import org.json.JSONObject;

public class BaoDianFragment extends Fragment {

    private Activity mActivity = null;
    private WebView mWebView = null;
    private Handler mHandler = new Handler();
    private String outlineId;
    /**
     * Activity whose title, progress and orientation the WebView callbacks change; set by the
     * one-argument constructor or, failing that, taken from the host in onCreateView.
     */
    MyMainsActivity myMainsActivity;

    String url;

    /**
     * The no-argument constructor lets the system recreate the fragment; myMainsActivity is then
     * filled in by onCreateView when the host is a MyMainsActivity.
     */
    public BaoDianFragment(){
    }

    public BaoDianFragment(MyMainsActivity myMainsActivity){
        this.myMainsActivity=myMainsActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActivity = getActivity();
        if (myMainsActivity == null && mActivity instanceof MyMainsActivity) {
            myMainsActivity = (MyMainsActivity) mActivity;
        }
        // Shared flag read by the bridge's HtmlcallJava; each view creation sets it to true, so
        // that call takes the landscape branch while the flag stays true.
        AppConfig.islandport = true;
        mWebView = new WebView(getActivity());
        // Loads at once only if the fragment is already visible; otherwise setUserVisibleHint does
        // it later.
        if (getUserVisibleHint()) {
            showWebView();
        }

        return mWebView;

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Acts only once the WebView exists; a hint that arrives before onCreateView is picked up
        // by the getUserVisibleHint check there. Each time the fragment becomes visible, the setup
        // and the page request run again.
        if (isVisibleToUser && mWebView != null) // fragment可见
        {
            showWebView();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showWebView(){
        try {
            outlineId=AppContext.getInstance().outlineId+"";
            Log.i("outlineId",outlineId);
            mWebView.requestFocus();
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // The title reads Loading... on every progress tick and changes to the fixed
                    // test title once progress reaches 80; for example, 79 keeps Loading... and 80
                    // replaces it.
                    myMainsActivity.setTitle("Loading...");
                    myMainsActivity.setProgress(progress);
                    if (progress >= 80) {
                        myMainsActivity.setTitle("JsAndroid Test");
                    }
                }
            });

            mWebView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Takes the back key on key-down only when the page has history, so one press
                    // steps back one page; returning false otherwise lets the activity handle back
                    // as usual.
                    boolean res = false;
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()) {
                        mWebView.goBack();
                        res = true;
                    }
                    return res;
                }
            });

            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");

            // Exposes the bridge to page scripts as jsObj; only methods annotated with
            // JavascriptInterface can be called from the page.
            mWebView.addJavascriptInterface(getHtmlObject(), "jsObj");
            request(outlineId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void request(String ot) {
        NetApi.queryOutlinePage(getActivity(), new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {

                try {
                    // Loads only on code 0 with a non-empty outlinePath; optString gives an empty
                    // result when the key is absent, so a missing path loads nothing.
                    if (code == 0) {
                        url=jsonObj.optString("outlinePath");
                        if (!url.equals("")) {
                            mWebView.loadUrl(Constants.API_URL_I+url);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        },ot);
    }
    private Object getHtmlObject(){
        Object insertObj = new Object(){
            @JavascriptInterface
            public String HtmlcallJava() {
                // Picks landscape and status 1 when islandport is true, otherwise portrait and
                // status 0; getStatus later reports that status back to the page.
                if (AppConfig.islandport) {
                    Log.i("testwebview", "竖屏切换到横屏");
                    myMainsActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    AppConfig.status = 1;
                    Log.i("sta", AppConfig.status + "");
                } else {
                    Log.i("testwebview", "横屏切换到竖屏");
                    myMainsActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    AppConfig.status = 0;
                    Log.i("statu", AppConfig.status + "");
                }
                return "Html call Java";
            }

            @JavascriptInterface
            public int HtmlcallJava2() {
                WindowManager wm = (WindowManager)myMainsActivity.getSystemService(Context.WINDOW_SERVICE);
                return wm.getDefaultDisplay().getWidth();
            }
            @JavascriptInterface
            public int JavacallHtml(){
                WindowManager wm = (WindowManager)myMainsActivity.getSystemService(Context.WINDOW_SERVICE);
                return wm.getDefaultDisplay().getHeight();
            }
            @JavascriptInterface
            public int getStatus(){
                Log.i("status", AppConfig.status+"");
                return AppConfig.status;
            }

        };
        return insertObj;
    }

    @Override
    public void onDestroy() {
        // Releases the WebView created in onCreateView before the fragment is torn down.
        mWebView.destroy();
        super.onDestroy();
    }
}
