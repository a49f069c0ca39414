/*
 * Lets a student rate a finished lesson and leave a comment. The lesson comes from
 * AppContext.judgeBean, which supplies the lesson id, cohId, date and time frame. Pressing
 * btn_start reads both rating bars and the comment and sends them with the lesson id and cohId
 * through NetApi.addStuEvalLessonInfo. A progress dialog is shown before the request and dismissed
 * in every callback. On success a dialog that cannot be cancelled appears; confirming it returns
 * to MainActivity.
 */
package com.sylavan.edrivenew.ui;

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
import com.sylavan.edrivenew.widget.MassageListener;
import com.sylavan.edrivenew.widget.MessageDialog;

import org.json.JSONObject;

/**
 * 教务评价
 */
public class JudgeActivity extends BaseActivity {

	@InjectView(R.id.header_title)
	public TextView title;

	@InjectView(R.id.jugde_rb_zl)
	public RatingBar rat_zl;

	@InjectView(R.id.btn_start)
	public Button comBtn;

	@InjectView(R.id.appoint_tv_week)
	public TextView time;

	@InjectView(R.id.header_back)
	public ImageButton back;

	@InjectView(R.id.jugde_rb_fd)
	public RatingBar rat_td;
	@InjectView(R.id.judge_content)
	public EditText ed_comment;
	@InjectView(R.id.appoint_tv_time)
	public TextView date;
	/**
	 * Stays 0, as does cohID, when no judgeBean is set; login still sends those zeros.
	 */
	private int id;

	/**
	 * service comes from rat_td and teach from rat_zl.
	 */
	private int service,teach,cohID;
	private String sbody;
	private MessageDialog mdialog;
	LessInfoBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_judge);
		// Must run after setContentView and before setDate, which writes to the injected title,
		// date and time views.
		ButterKnife.inject(this);
		setDate();
	}

	private void setDate() {
		title.setText("评价");
		bean = AppContext.getInstance().judgeBean;

		if (bean != null) {
			id =bean.lessonInfoId;
			cohID =bean.cohId;
			 // lessonDate goes to the view bound from appoint_tv_time and timeFrame goes to the
			 // one bound from appoint_tv_week.
			 date.setText(bean.lessonDate);
			 time.setText(bean.timeFrame);
		}
	}

	@OnClick(R.id.btn_start)
	public void login() {
		// The cast truncates the rating, so 3.5 stars is sent as 3.
		service = (int) rat_td.getRating();
		teach =(int) rat_zl.getRating(); 
		sbody = ed_comment.getText().toString();
	request(id,service,teach,sbody,cohID);

	}
	
	private void showMegDialog() {
		// Has an empty title; confirming calls toMain, and the cancel callback does nothing.
		mdialog = new MessageDialog(this, "", "你已成功提交评价，我们会根据评价扣除学时，让你离考试更近一步", false, new MassageListener() {

			@Override
			public void setCommitClick() {
				toMain();
				

			}
			@Override
			public void setCancelClick() {
			}
		});
		// Back cannot dismiss the dialog, so the user has to confirm and leave the screen.
		mdialog.setCancelable(false);
		mdialog.setCancelHide();
		mdialog.show();
	}

	private void request(int id,int service,int teach,String sbody,int cohID) {

		showDialog();
		NetApi.addStuEvalLessonInfo(this, new JsonResponseHandler() {
			
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dismissDialog();
				try {
					// A code of 0 means the evaluation was accepted; any other code shows the
					// failure toast.
					if (code == 0) {
						showMegDialog();
					} else
						showToast("评价失败！");
				} catch (Exception e) {
					e.printStackTrace();
					showToast("评价失败！");
				}
			}
			@Override
			public void onFailure(int code, String errorMessage,
					Object[] args) {
				dismissDialog();
				showToast("评价失败！");
			}
			@Override
			public void onSessionFailure() {
				dismissDialog();
				// Closes the progress dialog first, then leaves the session handling to the base
				// handler.
				super.onSessionFailure();
			}

		}, id,service,teach,sbody,cohID);
		
		  
	}
	@OnClick(R.id.header_back) 
	public void toMain() {
		// FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing MainActivity,
		// and finish closes this screen in either case.
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
