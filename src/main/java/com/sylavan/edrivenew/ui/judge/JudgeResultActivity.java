/*
 * Read-only view of one submitted lesson evaluation. initview binds the views and fills the date,
 * time frame and project text from the launching intent's extras, then fetches the evaluation by
 * its id. The reply sets four rating bars and the comment text. Tapping the log text opens
 * TrainBookActivity for the same outlineId, and the header back button closes the screen.
 */
package com.sylavan.edrivenew.ui.judge;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.ui.train.TrainBookActivity;

import org.json.JSONObject;

public class JudgeResultActivity extends BaseActivity {
	private ImageButton header_back;
	private TextView pingjia_manager_date, paingjia_manager_timeframe, pj_project, pj_manager_log,pj_edittext;
	private RatingBar fuwu_ratinbar, zhiliang_ratinbar,zhengjie_ratinbar,yibiao_ratinbar;
	private String date, dagang, timeFrame;
	private int id, coaId;
	private String outlineId;
	AlertDialog dialog, dialogs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingjiachakan);
		initview();
		
	}
	private void initview(){
		pj_project = (TextView) findViewById(R.id.pjc_project);
		header_back = (ImageButton) findViewById(R.id.header_back);
		pingjia_manager_date = (TextView) findViewById(R.id.pingjia_managerc_date);
		paingjia_manager_timeframe = (TextView) findViewById(R.id.paingjia_managerc_timeframe);
		pj_manager_log = (TextView) findViewById(R.id.pj_managerc_log);
		fuwu_ratinbar = (RatingBar) findViewById(R.id.fuwu_ratinbarc);
		zhiliang_ratinbar = (RatingBar) findViewById(R.id.zhiliang_ratinbarc);
		zhengjie_ratinbar = (RatingBar) findViewById(R.id.zhengjie_ratinbarc);
		yibiao_ratinbar = (RatingBar) findViewById(R.id.yibiao_ratinbarc);
		pj_edittext=(TextView) findViewById(R.id.pjc_text);
		date = getIntent().getStringExtra("date");
		// A missing id extra defaults to 0, and that 0 is still sent to the server.
		id = getIntent().getIntExtra("id", 0);
		coaId = getIntent().getIntExtra("coaId", 0);
		dagang = getIntent().getStringExtra("dagang");
		timeFrame = getIntent().getStringExtra("timeFrame");
		pingjia_manager_date.setText(date);
		paingjia_manager_timeframe.setText(timeFrame);
		pj_project.setText(dagang);
		// outlineId is read as a String extra, so the caller must put it as a string. An int
		// stored under this key yields null here, and that null is forwarded to TrainBookActivity.
		outlineId = getIntent().getStringExtra("outlineId");
		pj_manager_log.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JudgeResultActivity.this, TrainBookActivity.class);
				intent.putExtra("outlineId", outlineId);
				startActivity(intent);
			}
		});
		header_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The request is made only once, during creation, so the ratings are not reloaded when the
		// screen resumes.
		request();
	}
	private void request(){
		NetApi.queryStuEvalById(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dismissDialog();
				try {
					if(code == 0){
						Log.i("ds", ""+jsonObj);
						// A missing data object leaves jo null, and a missing rating field gives
						// an empty string, which Float.parseFloat rejects. Both cases throw into
						// the catch and show the failure toast, possibly after some bars were
						// already set. For example, if carNeat is absent, service and teach are
						// already shown.
						JSONObject jo = jsonObj.optJSONObject("data");
						fuwu_ratinbar.setRating(Float.parseFloat(jo.optString("service")));
						zhiliang_ratinbar.setRating(Float.parseFloat(jo.optString("teach")));
						zhengjie_ratinbar.setRating(Float.parseFloat(jo.optString("carNeat")));
						yibiao_ratinbar.setRating(Float.parseFloat(jo.optString("cohDress")));
						// The comment is shown only after all four ratings have parsed, so any
						// rating failure leaves the comment text unset.
						pj_edittext.setText(jo.optString("body"));
					}else {
						showToast("失败，请稍后再试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("失败，请稍后再试！");
				}
			}
			
			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				showToast("操作失败，请稍后再试！");
			}
			
			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}
		}, id);
	}
}
