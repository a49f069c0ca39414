/*
 * Modal dialog that fills five text views from strings given to its main constructor and reports
 * confirm or cancel clicks to a MassageListener, then dismisses itself. onCreate binds the views
 * first and then init copies the stored strings in, so any configuration such as setCancelHide
 * must happen before the dialog is first shown. The other two constructors ignore their extra
 * arguments and store no strings or listener.
 */
package com.sylavan.edrivenew.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.util.StringUtils;

public class MessageDialogNew extends Dialog implements View.OnClickListener {

	private TextView subj_nameTv;
	private TextView coach_nameTv;
	private TextView timeTv;
	private TextView moneyTv;
	private TextView outlineTv;
	private TextView outline1Tv;
	private Button commit;
	private Button cancel;
	private String subj_name;
	private String coach_name;
	private String time;
	private String money;
	private String outline;
	private boolean hideCancel = false;
	private MassageListener msgListener;
	private Context context;

	public MessageDialogNew(Context context, String subj_name, String coach_name, String time,
			String money, String outline, MassageListener msgListener) {
		super(context, R.style.dataselectstyle);
		this.context = context;
		this.subj_name = subj_name;
		this.coach_name = coach_name;
		this.time = time;
		this.money = money;
		this.outline = outline;
		this.msgListener = msgListener;
	}

	/**
	 * The theme argument is ignored and no strings or listener are stored, so init attaches no
	 * handlers to the buttons.
	 */
	public MessageDialogNew(Context context, int theme) {
		super(context, R.style.dataselectstyle);
	}

	public MessageDialogNew(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.dataselectstyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_message_new);
		// Views must be looked up before init writes into them.
		registView();
		init();
	}
	
	private void registView() {
		subj_nameTv = (TextView) findViewById(R.id.subj_name);
		coach_nameTv = (TextView) findViewById(R.id.coach_name);
		timeTv = (TextView) findViewById(R.id.time);
		moneyTv = (TextView) findViewById(R.id.money);
		outlineTv = (TextView) findViewById(R.id.outline);
		outline1Tv = (TextView) findViewById(R.id.outline1);
		commit = (Button) findViewById(R.id.dialog_msg_commit);
		cancel = (Button) findViewById(R.id.dialog_msg_cancel);
		
	}
	/**
	 * This flag is read only in init during onCreate, so it must be set before the first show to
	 * have any effect.
	 */
	public void setCancelHide() {
		hideCancel = true;
	}

	private void init() {
		subj_nameTv.setText(subj_name);
		coach_nameTv.setText(coach_name);
		timeTv.setText(time);
		moneyTv.setText(money);
		outlineTv.setText(outline);
		// The second outline view appears only when outline has text.
		if(StringUtils.isEmpty(outline)) {
			outline1Tv.setVisibility(View.GONE);
		}else {
			outline1Tv.setVisibility(View.VISIBLE);
			outline1Tv.setOnClickListener(this);
		}
		// Click handlers are attached only when a listener exists, so onClick never reaches a null
		// msgListener through these buttons.
		if(msgListener != null) {
			commit.setOnClickListener(this);
		cancel.setOnClickListener(this);
		}
		if(hideCancel ) {
			// Copies the cancel button's params with every margin set to zero before hiding it.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cancel.getLayoutParams());
			lp.setMargins(0, 0, 0, 0);
			cancel.setLayoutParams(lp);
			cancel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_msg_commit:
			// The listener runs before the dialog is dismissed.
			msgListener.setCommitClick();
			dismiss();
			break;
		case R.id.dialog_msg_cancel:
			msgListener.setCancelClick();
			dismiss();
			break;

		default:
			break;
		}
	}

}
