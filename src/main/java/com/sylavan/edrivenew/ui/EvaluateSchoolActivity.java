/*
 * Lets the user rate and comment on a school and submits that to the server. The school id arrives
 * as the "scId" intent extra. The rating bar keeps a number label in step, and submit sends the
 * id, rating, text and a 1/0 checkbox flag. On success the activity returns result code 200 and
 * closes; otherwise it stays open with a toast.
 */
package com.sylavan.edrivenew.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;

import org.json.JSONObject;

/**
 * 学校评分界面，包括评分，评论
 */
public class EvaluateSchoolActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Read once in onCreate and sent unchanged with the comment.
	 */
	private int mScId;

	private RatingBar mRank;
	private TextView mRankNum;
	private EditText mConent;
	private CheckBox mCheckBox;
	private Button mSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_school);
		// Requires the extras bundle to exist. A missing "scId" key yields 0.
		mScId = getIntent().getExtras().getInt("scId");
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("学员点评");
		((ImageButton) findViewById(R.id.title_left)).setOnClickListener(this);

		mRank = (RatingBar) findViewById(R.id.comment_ratinbar);
		mRankNum = (TextView) findViewById(R.id.rank_num);
		mConent = (EditText) findViewById(R.id.comment_conent);
		mCheckBox = (CheckBox) findViewById(R.id.comment_checkBox);
		mSubmit = (Button) findViewById(R.id.comment_submit);
		mSubmit.setOnClickListener(this);
		mRank.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The label shows the float value, so 3.5 stars read "3.5".
				mRankNum.setText(String.valueOf(rating));
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.comment_submit:
			submit();
			break;

		// The title bar's left button simply closes the screen without a result.
		case R.id.title_left:
			finish();
			break;
		}
	}

	/**
	 * 提交评分，评论
	 */
	private void submit() {
		// TextUtils.isEmpty checks only the length, so text made only of spaces still passes and
		// is submitted.
		if (TextUtils.isEmpty(mConent.getText().toString())) {
			Toast.makeText(EvaluateSchoolActivity.this, "评价不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			showDialog();
			NetApi.CommentSchool(this, new JsonResponseHandler() {

				@Override
				public void onSuccess(int code, JSONObject jsonObj,
						Object[] args) {
					// optInt gives 0 when "code" is absent, so such a response counts as success.
					int codes = jsonObj.optInt("code");
					dismissDialog();
					if (codes == 0) {
						Toast.makeText(EvaluateSchoolActivity.this, "评价成功",
								Toast.LENGTH_SHORT).show();
						// Result 200 tells the launching activity, through onActivityResult, that
						// a comment was saved.
						setResult(200);
						finish();
					} else {
						Toast.makeText(EvaluateSchoolActivity.this, "评价失败",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int code, String errorMessage,
						Object[] args) {
					Toast.makeText(EvaluateSchoolActivity.this, "评价失败",
							Toast.LENGTH_SHORT).show();
					dismissDialog();
				}
				
				@Override
				public void onSessionFailure() {
					// The base handler runs before the progress dialog is dismissed here, the
					// reverse of DetialActivity's order.
					super.onSessionFailure();
					dismissDialog();
				}

			}, mScId,mRank.getRating(), mConent.getText().toString(),
					mCheckBox.isChecked() ? 1 : 0);
		}
	}
}
