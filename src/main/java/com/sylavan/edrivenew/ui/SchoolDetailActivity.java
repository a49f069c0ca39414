/*
 * Shows one driving school. onCreate reads the id and distance extras, wires the buttons and calls
 * request. A successful reply fills mSchool and the static mImgs before showSchool draws them.
 * Until mSchool is set, onClick ignores every action except back. Signing up opens an input
 * dialog, given AppContext's studentBean; signSchool posts the entered fields together with
 * mSchoolId.
 */
package com.sylavan.edrivenew.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.bean.SchoolDelBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.FormatUtil;
import com.sylavan.edrivenew.util.NetImage;
import com.sylavan.edrivenew.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 驾校详情。Opened with extras "id" (school id) and "distance" (metres, float).
 * student/querySchoolMixInfo answers "data", the school (as SchoolDelBean) with its photos under
 * "imgs" ([{path}]). The photos are kept in mImgs, which ImagesActivity shows full screen.
 */
public class SchoolDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each successful reply replaces this list rather than adding to it. Being static, it outlives
	 * this screen and holds the photos of the school loaded most recently.
	 */
	public static List<ImgPath> mImgs = new ArrayList<ImgPath>();

	public static class ImgPath {
		/**
		 * Relative to Constants.API_URL_I.
		 */
		public String path;
	}

	private int mSchoolId;
	private SchoolDelBean mSchool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_detail);
		// When the extra is missing, 0 is used and is still sent to the server.
		mSchoolId = getIntent().getIntExtra("id", 0);
		// A missing extra gives 0, which is shown as "0m".
		float distance = getIntent().getFloatExtra("distance", 0);
		((TextView) findViewById(R.id.title_text)).setText("驾校详情");
		// 1234 m shows "距离我 : 1.23km", below 1 km whole metres.
		((TextView) findViewById(R.id.school_distance)).setText("距离我 : "
				+ (distance >= 1000 ? FormatUtil.formatDouble(distance / 1000.0) + "km" : Math.round(distance) + "m"));
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.school_comments).setOnClickListener(this);
		findViewById(R.id.school_evaluate).setOnClickListener(this);
		findViewById(R.id.school_sign).setOnClickListener(this);
		request();
	}

	private void request() {
		// Every callback below dismisses this dialog, on success, failure and session failure
		// alike.
		showDialog();
		NetApi.querSchoolDel(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dismissDialog();
				try {
					if (code == 0) {
						JSONObject data = jsonObj.getJSONObject("data");
						// The school and its photos come from the same data object, so a reply
						// without an imgs key still loads the school.
						mSchool = SchoolDelBean.parseJson(data.toString());
						JSONArray imgs = data.optJSONArray("imgs");
						// A missing imgs array becomes an empty list rather than null, so
						// showSchool's loop and ImagesActivity see size 0.
						mImgs = new Gson().fromJson(imgs == null ? "[]" : imgs.toString(), new TypeToken<List<ImgPath>>() {
						}.getType());
						// Runs only after both mSchool and mImgs are assigned. If only the photo
						// parse throws, mSchool is already set, so the buttons work, but nothing
						// is drawn.
						showSchool();
					} else {
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				showToast("获取数据失败！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}
		}, mSchoolId);
	}

	private void showSchool() {
		((TextView) findViewById(R.id.school_name)).setText(mSchool.name);
		((RatingBar) findViewById(R.id.school_score)).setRating(mSchool.score);
		((TextView) findViewById(R.id.school_score_text)).setText(mSchool.score + "分");
		((TextView) findViewById(R.id.school_comments)).setText(mSchool.evalNum + "条评价");
		((TextView) findViewById(R.id.school_addr)).setText("地址：" + mSchool.addr);
		((TextView) findViewById(R.id.school_phone)).setText("咨询电话：" + mSchool.consultPhone);
		((TextView) findViewById(R.id.school_about)).setText(mSchool.about);
		NetImage.displayImage((ImageView) findViewById(R.id.school_logo), Constants.API_URL_I + mSchool.path, R.drawable.photo_bg);

		LinearLayout imgLayout = (LinearLayout) findViewById(R.id.school_imgs);
		// Clearing first keeps a second showSchool call from duplicating the thumbnails.
		imgLayout.removeAllViews();
		// 80 dp converted to pixels; at density 2.0 each thumbnail is 160 px square.
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mImgs.size(); i++) {
			ImageView img = new ImageView(this);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The padding is in raw pixels, not dp.
			img.setPadding(4, 4, 4, 4);
			NetImage.displayImage(img, Constants.API_URL_I + mImgs.get(i).path, R.drawable.photo_bg);
			final int position = i;
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SchoolDetailActivity.this, ImagesActivity.class);
					// ImagesActivity must read this exact key. Only an index into the static mImgs
					// is passed, not the path.
					intent.putExtra("postion", position);
					startActivity(intent);
				}
			});
			imgLayout.addView(img, new LinearLayout.LayoutParams(size, size));
		}
	}

	@Override
	public void onClick(View v) {
		// Back is handled before the mSchool check, so it works while the reply is still loading.
		if (v.getId() == R.id.title_left) {
			finish();
			return;
		}
		// The other actions need the school, which arrives with the reply.
		if (mSchool == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.school_comments:
			Intent comments = new Intent(this, CommentsListActivity.class);
			comments.putExtra("scId", mSchoolId);
			// The school's score goes to the comments screen together with its id.
			comments.putExtra("score", mSchool.score);
			startActivity(comments);
			break;
		case R.id.school_evaluate:
			Intent evaluate = new Intent(this, EvaluateSchoolActivity.class);
			evaluate.putExtra("scId", mSchoolId);
			startActivity(evaluate);
			break;
		case R.id.school_sign:
			UIUtil.showInfoDialog(this, "报名" + mSchool.name, new UIUtil.InputDialogListener() {
				@Override
				public void onInput(DialogInterface dialog, String name, String phone, String number, String msg, int which) {
					// Only the positive button submits; other buttons just close the dialog.
					if (which == DialogInterface.BUTTON_POSITIVE) {
						signSchool(name, phone, number, msg);
					}
				}
			}, AppContext.getInstance().studentBean, false);
			break;
		}
	}

	/**
	 * 报名意向: student/addEnrollWill with the form's name, phone, ID number and message.
	 */
	private void signSchool(String name, String phone, String number, String msg) {
		showDialog();
		NetApi.SignSchool(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dismissDialog();
				// Code 0 is success; any other code from a completed reply shows the failure text.
				showToast(code == 0 ? "报名成功" : "报名失败");
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				showToast("报名失败");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}
		}, name, phone, number, msg, mSchoolId);
	}
}
