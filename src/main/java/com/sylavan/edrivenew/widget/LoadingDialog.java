/*
 * A dialog in the dataselectstyle theme that shows only a spinning ProgressBar and is not
 * dismissed by a tap outside it.
 */
package com.sylavan.edrivenew.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.sylavan.edrivenew.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.dataselectstyle);
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}
}
