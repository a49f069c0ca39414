/*
 * Screen where a student rates one lesson on two rating bars and writes a comment, then submits it
 * to the server. onCreate inflates the layout, injects the views and fills the lesson date and
 * time from the lesson bean held on the application singleton. The submit button sends that
 * lesson's ids with the scores. A reply with code 0 opens a confirmation dialog whose confirm
 * action returns to the main screen.
 */
package com.sylavan.edrivenew.ui.judge;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.bean.LessInfoBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.ui.MainActivity;
import com.sylavan.edrivenew.widget.MassageListener;
import com.sylavan.edrivenew.widget.MessageDialog;

import org.json.JSONObject;

public class JudgeActivity extends BaseActivity {

	@InjectView(R.id.jugde_rb_zl)
	public RatingBar rat_zl;
	@InjectView(R.id.appoint_tv_time)
	public TextView date;
	@InjectView(R.id.appoint_tv_week)
	public TextView time;
	@InjectView(R.id.btn_start)
	public Button  comBtn;
	@InjectView(R.id.header_title)
	public TextView title;
	@InjectView(R.id.judge_content)
	public EditText ed_comment;
	@InjectView(R.id.header_back)
	public ImageButton back;
	@InjectView(R.id.jugde_rb_fd)
	public RatingBar rat_td;
	private int service,teach;
	private String sbody;
	private MessageDialog mdialog;
	LessInfoBean bean;
	private int id,cohID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_judge);
		ButterKnife.inject(this);
		setDate();
	}

	/**
	 * If no bean was stored, id and cohID stay 0 and the date and time views keep their layout
	 * text, yet a later submit still sends those zeros.
	 */
	private void setDate() {
		title.setText("评价");
		bean = AppContext.getInstance().judgeBean;
		if(bean!=null){
			id = bean.lessonInfoId;
			cohID = bean.cohId;
			date.setText(bean.lessonDate);
			time.setText(bean.timeFrame);
		}
	}
	@OnClick(R.id.btn_start)
	public void login(){
		// Ratings are truncated to int, so a half-star value such as 3.5 is sent as 3. rat_td
		// supplies the service score and rat_zl the teaching score.
		service = (int) rat_td.getRating();
		teach = (int) rat_zl.getRating();
		sbody = ed_comment.getText().toString();
		request(id,service,teach,sbody,cohID);
	}
	private void showMegDialog() {
		mdialog = new MessageDialog(this, "", "你已成功提交评价，我们会根据评价扣除学时，让你离考试更近一步", false, new MassageListener() {
			@Override
			public void setCommitClick() {
				toMain();
			}

			@Override
			public void setCancelClick() {
			}

		});
		// The dialog cannot be dismissed with back or an outside touch, and its cancel button is
		// hidden, so confirming is the only way out and leads to toMain.
		mdialog.setCancelable(false);
		mdialog.setCancelHide();
		mdialog.show();
	}
	
	private void request(int id,int service,int teach,String body ,int cohID) {
		showDialog();
		NetApi.addStuEvalLessonInfo(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dismissDialog();
				try {
					// Only code 0 counts as success. Any other code, or an exception from the
					// dialog, shows the failure toast and leaves the student on this screen to try
					// again.
					if(code==0){
						showMegDialog();
					}else{
						showToast("评价失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("评价失败！");
				}
			}
			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				showToast("评价失败！");
			}
			@Override
			public void onSessionFailure() {
				dismissDialog();
				// The handler's default session-failure handling runs only after the dialog opened
				// by showDialog has been dismissed.
				super.onSessionFailure();
			}
		}, id, service, teach ,body,cohID);
	}
	@OnClick(R.id.header_back)
	public void toMain(){
		Intent intent  = new Intent(this,MainActivity.class);
		// CLEAR_TOP reuses a MainActivity already in the task and removes the activities above it.
		// finish also closes this screen in case it sits below that activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
