/*
 * Lets the student rate one lesson on four star scales with a text comment and submit it. Lesson
 * details and ids arrive as intent extras in initview, and one shared listener copies each bar's
 * rating into num1 to num4, which the submit button then reads. When the integer average is at
 * least 2 the rating is sent at once; otherwise the user must first accept a confirmation dialog.
 * sendMess posts the scores, and on success getScoreDialog shows a notice whose button closes the
 * activity.
 */
package com.sylavan.edrivenew.ui.judge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.ui.train.TrainBookActivity;

import org.json.JSONObject;

/**
 * 我的评价详情页面
 * 
 */
public class MyJudgeDetailActivity extends BaseActivity {

	private TextView pj_project, pingjia_manager_date, paingjia_manager_timeframe,
			pj_manager_log;
	private ImageButton header_back;
	private RatingBar fuwu_ratinbar, zhiliang_ratinbar, zhengjie_ratinbar,
			yibiao_ratinbar;
	private EditText pj_edittext;
	private Button pj_bt;
	private String timeFrame, dagang, date, outlineId;
	private int id, coaId;
	/**
	 * Star counts for the four bars, set by listener as whole stars; a bar the user never touches
	 * stays 0.
	 */
	int num1 = 0, num2 = 0, num3 = 0, num4 = 0;
	/**
	 * dialog holds the low-score confirmation and dialogs holds the success notice; the button
	 * listeners dismiss them through these fields.
	 */
	AlertDialog dialog, dialogs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingjia_manager);
		initview();
	}

	private void initview() {
		pj_project = (TextView) findViewById(R.id.pj_project);
		header_back = (ImageButton) findViewById(R.id.header_back);
		pingjia_manager_date = (TextView) findViewById(R.id.pingjia_manager_date);
		paingjia_manager_timeframe = (TextView) findViewById(R.id.paingjia_manager_timeframe);
		pj_manager_log = (TextView) findViewById(R.id.pj_manager_log);
		fuwu_ratinbar = (RatingBar) findViewById(R.id.fuwu_ratinbar);
		// One listener serves all four bars and tells them apart by view id.
		fuwu_ratinbar.setOnRatingBarChangeListener(listener);
		zhiliang_ratinbar = (RatingBar) findViewById(R.id.zhiliang_ratinbar);
		zhiliang_ratinbar.setOnRatingBarChangeListener(listener);
		zhengjie_ratinbar = (RatingBar) findViewById(R.id.zhengjie_ratinbar);
		zhengjie_ratinbar.setOnRatingBarChangeListener(listener);
		yibiao_ratinbar = (RatingBar) findViewById(R.id.yibiao_ratinbar);
		yibiao_ratinbar.setOnRatingBarChangeListener(listener);
		pj_edittext = (EditText) findViewById(R.id.pj_edittext);
		pj_bt = (Button) findViewById(R.id.pj_bt);
		
		date = getIntent().getStringExtra("date");
		// id is the lesson id passed to sendMess, and cohId is kept as coaId and sent with the
		// scores; both default to 0 when the extra is missing, while outlineId is read as a
		// string.
		id = getIntent().getIntExtra("id", 0);
		coaId = getIntent().getIntExtra("cohId", 0);
		dagang = getIntent().getStringExtra("dagang");
		timeFrame = getIntent().getStringExtra("timeFrame");
		outlineId=getIntent().getStringExtra("outlineId");
		pingjia_manager_date.setText(date);
		paingjia_manager_timeframe.setText(timeFrame);
		pj_project.setText(dagang);
		
		
		pj_manager_log.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyJudgeDetailActivity.this,TrainBookActivity.class);
				// Forwards the outline id to TrainBookActivity.
				intent.putExtra("outlineId", outlineId);
				startActivity(intent);
			}
		});

		header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches call finish, so the header button closes the activity whatever the
				// app type.
				if (AppContext.getInstance().type == 0) {
				finish();
				} else {
					finish();
				}
			}
		});

		pj_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点星级总数除4等于平均
				int count = num1 + num2 + num3 + num4;
				// count / 4 is integer division done before the float conversion, so the average
				// is truncated. Ratings 2,2,2,1 give a count of 7 and co 1.0, which opens the
				// confirmation dialog; ratings 2,2,2,2 give 2.0 and are sent directly.
				float co = count / 4;

				if (co >= 2.0) {
					sendMess(id, num1, num2, num3, num4, pj_edittext.getText()
							.toString());
				} else {

					// A low average needs confirmation: cancel only dismisses the dialog, while OK
					// sends the same scores and comment and then dismisses it.
					dialog = new AlertDialog.Builder(
							MyJudgeDetailActivity.this).create();
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = inflater.inflate(R.layout.score_dialog, null);
					Button qx_bt = (Button) view.findViewById(R.id.score_qx);
					Button ok_bt = (Button) view.findViewById(R.id.score_ok);
					qx_bt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					ok_bt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							sendMess(id, num1, num2, num3, num4, pj_edittext
									.getText().toString());
							dialog.dismiss();
						}
					});
					dialog.setView(view, 0, 0, 0, 0);
					dialog.show();
					// The window is resized after show so that the dialog spans the full width and
					// fits its content height.
					Window win = dialog.getWindow();
					WindowManager.LayoutParams lp = win.getAttributes();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					win.setAttributes(lp);

				}
			}
		});
	}

	RatingBar.OnRatingBarChangeListener listener = new RatingBar.OnRatingBarChangeListener() {
		// 星级改变时调用

		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// rating为点几颗星的参数
			switch (ratingBar.getId()) {
			case R.id.fuwu_ratinbar:
				// The float rating is cast to int, so a half star is dropped; for example, 3.5
				// becomes 3.
				num1 = (int) rating;
				break;
			case R.id.zhiliang_ratinbar:
				num2 = (int) rating;
				break;
			case R.id.zhengjie_ratinbar:
				num3 = (int) rating;
				break;
			case R.id.yibiao_ratinbar:
				num4 = (int) rating;
				break;
			}

		}
	};

	/**
	 * 评价
	 */
	protected void sendMess(int lessonId, int score1, int score2, int score3,
			int score4, String comment) {
		// The arguments after the handler are the lesson id, the four scores, the comment text and
		// coaId, in that order.
		NetApi.addStuEvalLessonInfo(MyJudgeDetailActivity.this,
				new JsonResponseHandler() {
					@Override
					public void onSuccess(int code, JSONObject jsonObj,
							Object[] args) {
						dismissDialog();
						try {
							if (code == 0) {
								// Only a code of zero counts as success; it opens the notice
								// dialog instead of closing the activity directly, so the page
								// stays open until the notice's button is pressed.
								getScoreDialog(MyJudgeDetailActivity.this);

							} else {
								showToast("失败，请稍后再试！");
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast("失败，请稍后再试！");
						}
					}

					@Override
					public void onFailure(int code, String errorMessage,
							Object[] args) {
						dismissDialog();
						showToast("操作失败，请稍后再试！");
					}

					@Override
					public void onSessionFailure() {
						dismissDialog();
						super.onSessionFailure();
					}
				}, lessonId, score1, score2, score3, score4, comment, coaId);
	}

	/**
	 * Builds and shows the success notice, whose button dismisses it and finishes the activity;
	 * the dialog is stored in dialogs and also returned.
	 */
	public AlertDialog getScoreDialog(Context context) {
		dialogs = new AlertDialog.Builder(context).create();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.toast_dialog, null);
		Button toast_ok = (Button) view.findViewById(R.id.toast_ok);
		toast_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogs.dismiss();
				if (AppContext.getInstance().type == 0) {
				finish();
				} else {
					finish();
				}

			}
		});
		dialogs.setView(view, 0, 0, 0, 0);
		dialogs.show();
		Window win = dialogs.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		return dialogs;

	}

	/**
	 * 是后退键响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity on key-down, and the event is then still passed to
		// the base class.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				if (AppContext.getInstance().type == 0) {
					finish();
				} else {
					finish();
				}

			}
				break;
			default:
				break;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
