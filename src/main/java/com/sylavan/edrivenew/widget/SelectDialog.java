/*
 * Dialog holding a radio group and a commit button; the checked option becomes a code that the
 * listener receives after dismissal. Only the two-argument constructor stores a listener.
 */
package com.sylavan.edrivenew.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.sylavan.edrivenew.R;

public class SelectDialog extends Dialog implements View.OnClickListener {

	private RadioGroup group;
	private Button commit;
	private SelectDailogListener listener;
	/**
	 * This stays 0 until the user changes the checked button, because the change listener is
	 * attached after inflation; committing without a change reports 0.
	 */
	private int select =0;

	public SelectDialog(Context context, int theme) {
		super(context, R.style.dataselectstyle);
	}

	public SelectDialog(Context context, SelectDailogListener listener) {
		super(context, R.style.dataselectstyle);
		this.listener = listener;
	}

	public SelectDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.dataselectstyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select);
		registView();
		init();
	}

	private void registView() {
		group = (RadioGroup) findViewById(R.id.dialog_group);
		commit = (Button) findViewById(R.id.dialog_commit);
	}
	
	private void init() {
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// dialog_radio1 maps to 2, and any other id maps to 3, including -1 from a cleared
				// group.
				if(checkedId == R.id.dialog_radio1) {
					select =2;
				}else {
					select = 3;
				}
			}
		});
		commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed first, and then the current code is reported.
		dismiss();
		listener.onClickSelect(select);
	}

	public interface SelectDailogListener {
		void onClickSelect(int id);
	}
}
