/*
 * A dialog built from dialog_message that shows an optional title, an optional message, an
 * optional icon and commit and cancel buttons. The constructor only stores its arguments, and the
 * views are set up in onCreate. So setCancelHide and setCryicon take effect only if called before
 * the first show.
 */
package com.sylavan.edrivenew.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sylavan.edrivenew.R;

/**
 * 提示/确认对话框：确定、取消按钮回调 MassageListener
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

	private String title;
	private String message;
	// true：内容居中显示，false：内容左对齐（多行详情）
	private boolean isCenter;
	private boolean hideCancel = false;
	private boolean cry = false;
	private MassageListener msgListener;

	public MessageDialog(Context context, String title, String message, boolean isCenter,
			MassageListener msgListener) {
		super(context, R.style.dataselectstyle);
		this.title = title;
		this.message = message;
		this.isCenter = isCenter;
		this.msgListener = msgListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_message);
		// 标题或内容为空时不占位
		TextView header = (TextView) findViewById(R.id.dialog_header);
		header.setText(title);
		header.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		TextView text = (TextView) findViewById(R.id.dialog_text);
		text.setText(message);
		text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		// Left alignment with vertical centring keeps multi-line text aligned to the left while it
		// stays centred in height.
		text.setGravity(isCenter ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL);
		findViewById(R.id.dialog_cry).setVisibility(cry ? View.VISIBLE : View.GONE);
		findViewById(R.id.dialog_msg_commit).setOnClickListener(this);
		View cancel = findViewById(R.id.dialog_msg_cancel);
		cancel.setOnClickListener(this);
		if (hideCancel) {
			cancel.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏取消按钮，须在 show() 之前调用
	 */
	public void setCancelHide() {
		hideCancel = true;
	}

	/**
	 * 是否显示提示图标（如余额不足），须在 show() 之前调用
	 */
	public void setCryicon(boolean cry) {
		this.cry = cry;
	}

	@Override
	public void onClick(View v) {
		// Any clicked view other than the commit button counts as cancel. msgListener must not be
		// null, because both branches call it.
		if (v.getId() == R.id.dialog_msg_commit) {
			msgListener.setCommitClick();
		} else {
			msgListener.setCancelClick();
		}
		// Dismissing after the callback means the listener runs while the dialog is still on
		// screen.
		dismiss();
	}
}
