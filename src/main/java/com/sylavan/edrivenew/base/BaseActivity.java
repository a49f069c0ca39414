/*
 * Base screen that adds itself to AppManager's stack when created and logs its class name. It also
 * offers a loading dialog, created on first use, and short toasts.
 */
package com.sylavan.edrivenew.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sylavan.edrivenew.AppManager;
import com.sylavan.edrivenew.widget.LoadingDialog;

public class BaseActivity extends Activity {
	public LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AppManager.logout finishes every activity in this stack.
		AppManager.getInstance().addActivity(this);
		Log.i("Activity", getLocalClassName());
	}

	public void showDialog() {
		// The dialog is created once and reused, and show is skipped while it is already visible,
		// so repeated calls never open a second dialog.
		if (dialog == null) {
			dialog = new LoadingDialog(this);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		// Any exception from dismiss is ignored.
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
