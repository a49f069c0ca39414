/*
 * Base activity that registers each instance with AppManager on creation. It offers
 * loading-dialog, toast and view-binding helpers like those in BaseFragment. Here initView returns
 * nothing, so it is useful only for attaching click listeners.
 */
package com.sylavan.edrivenew.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.sylavan.edrivenew.AppManager;
import com.sylavan.edrivenew.widget.LoadingDialog;

public class BaseFragmentActivity extends FragmentActivity {
	public LoadingDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppManager.getInstance().addActivity(this);
		Log.i("Fragment Activity", getLocalClassName());
	}
	
	public void showDialog() {
		if(dialog==null)
			{ dialog = new LoadingDialog(this);}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	public void dismissDialog() {
		try
		{
		// Any exception from dismissing is caught and ignored.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		}catch (Exception e) {
			
		}
	}
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * newInstance is unused, and the found view is discarded.
	 */
	public <T> void initView(T newInstance, int resid) {
		initView(newInstance, resid, null);
	}

	public <T> void initView(T newInstance, int resid, OnClickListener click) {
		T mTT = (T) findViewById(resid);

		if (click != null)
			((View) mTT).setOnClickListener(click);


	}

}
