/*
 * Shows the details of one training lesson. onCreate binds the views, setDate takes the lesson id
 * from the app-wide judgeBean, and request fetches the details. On success, resetDate fills the
 * header texts and up to six item rows, choosing the data source by subject 2 or 3. A row with
 * points gets an underlined link that opens a list dialog. Both buttons return to MainActivity.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.bean.Detial3Bean;
import com.sylavan.edrivenew.bean.DetialBean;
import com.sylavan.edrivenew.bean.DetialInBean;
import com.sylavan.edrivenew.bean.LessInfoBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.widget.MessageDialog;
import com.sylavan.edrivenew.widget.MessageListDialog;

import java.text.NumberFormat;

import org.json.JSONObject;

public class DetialActivity extends BaseActivity {

	@InjectView(R.id.header_back)
	public ImageButton back;

	@InjectView(R.id.header_title)
	public TextView title;

	@InjectView(R.id.de_date)
	public TextView date;

	@InjectView(R.id.de_coaname)
	public TextView name;

	@InjectView(R.id.de_money)
	public TextView money;

	@InjectView(R.id.de_time)
	public TextView time;
	@InjectView(R.id.btn_start)
	public Button comBtn;

	/**
	 * title1 to title6 are the six item rows that getView maps to indexes 0 to 5. Each row holds
	 * the di_name, di_count, di_pass and di_detial text views.
	 */
	@InjectView(R.id.de_title_1)
	public View title1;
	@InjectView(R.id.de_title_2)
	public View title2;
	@InjectView(R.id.de_title_3)
	public View title3;
	@InjectView(R.id.de_title_4)
	public View title4;
	@InjectView(R.id.de_title_5)
	public View title5;
	@InjectView(R.id.de_title_6)
	public View title6;

	/**
	 * Only lessonInfoId is read from this bean.
	 */
	LessInfoBean bean;
	/**
	 * Set only by the request callback. resetDate reads it, so resetDate runs only after a
	 * response has been parsed.
	 */
	DetialBean detialbean;
	/**
	 * Stays 0 when judgeBean is null, and the request is then sent with "0".
	 */
	private int id;
	
	private int mW;
	private int mH;
	
	private MessageDialog mdialog;
	private MessageListDialog listDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detial);
		// Must run before setDate, because setDate writes to the injected title view.
		ButterKnife.inject(this);

		setDate();

		request(id);
	}

	public void resetDate() {
		date.setText(detialbean.lessonDate);
		name.setText("选择教练：" + detialbean.coachName);
		money.setText("共计：  " + detialbean.price + "元");
		time.setText("行驶时间：" + detialbean.time + "（小时）" + "   行驶距离："
				+ detialbean.distance + "（公里）");
		// For subject 2 each index asks getkm2Bean for its item, and a null item hides that row.
		// For subject 3, indexes past the list size are hidden; with 4 items, rows 5 and 6 are
		// hidden. Any other subject leaves the rows as laid out.
		if (detialbean.subject == 2) {
			for (int i = 0; i < 6; i++) {
				DetialInBean km2InBean = detialbean.getkm2Bean(i);
				View v = getView(i);
				setViewIem(km2InBean, v);
			}
		} else if (detialbean.subject == 3) {
			for (int i = 0; i < 6; i++) {
				View v = getView(i);
				if (i >= detialbean.detial3List.size()) {
					setViewIem(v);
				} else {
					Detial3Bean km3InBean = detialbean.detial3List.get(i);
					setViewIem(km3InBean, v);
				}
			}

		}
	}

	/**
	 * Indexes outside 0 to 5 return null, which the two bean overloads of setViewIem treat as a
	 * no-op.
	 */
	private View getView(int index) {
		View v = null;
		switch (index) {
		case 0:
			v = title1;
			break;
		case 1:
			v = title2;
			break;
		case 2:
			v = title3;
			break;
		case 3:
			v = title4;
			break;
		case 4:
			v = title5;
			break;
		case 5:
			v = title6;
			break;
		}
		return v;
	}

	/**
	 * Fills one row with the item's name, count and pass rate. The detail text becomes a link only
	 * when the item has points.
	 */
	private void setViewIem(final DetialInBean km2InBean, View v) {
		if (v == null) {
			return;
		}
		if (km2InBean == null) {
			v.setVisibility(View.GONE);
			return;
		}
		v.setVisibility(View.VISIBLE);
		TextView tName = (TextView) v.findViewById(R.id.di_name);
		TextView tcount = (TextView) v.findViewById(R.id.di_count);
		TextView tpass = (TextView) v.findViewById(R.id.di_pass);
		TextView tDetial = (TextView) v.findViewById(R.id.di_detial);
		tName.setText(km2InBean.name);
		tcount.setText(km2InBean.count + "");
		// The pass rate is pass over count as a percentage; see computer.
		tpass.setText(computer(km2InBean.pass,km2InBean.count) + "%");
		tDetial.setText("查看详情");
		// With no points the detail text stays plain and no click listener is set.
		if (km2InBean.points == null || km2InBean.points.size() == 0) {
			return;
		}
		tDetial.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tDetial.setTextColor(AppContext.getInstance().getResources()
				.getColor(R.color.main_color));
		tDetial.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new dialog is built on each click and kept in listDialog.
				listDialog = new MessageListDialog(DetialActivity.this, km2InBean.name, km2InBean.points);
				listDialog.show();
			}
		});
	}

	/**
	 * Same as the subject 2 overload, but the count and pass rate come from scene and scene_pass.
	 */
	private void setViewIem(final Detial3Bean km3InBean, View v) {
		if (v == null) {
			return;
		}
		if (km3InBean == null) {
			v.setVisibility(View.GONE);
			return;
		}
		v.setVisibility(View.VISIBLE);
		
		TextView tName = (TextView) v.findViewById(R.id.di_name);
		TextView tcount = (TextView) v.findViewById(R.id.di_count);
		TextView tpass = (TextView) v.findViewById(R.id.di_pass);
		TextView tDetial = (TextView) v.findViewById(R.id.di_detial);
		tName.setText(km3InBean.name);
		tcount.setText(km3InBean.scene + "");
		tpass.setText(computer(km3InBean.scene_pass,km3InBean.scene) + "%");
		tDetial.setText("查看详情");
		if (km3InBean.points == null || km3InBean.points.size() == 0) {
			return;
		}
		
		tDetial.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tDetial.setTextColor(AppContext.getInstance().getResources()
				.getColor(R.color.main_color));
		tDetial.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listDialog = new MessageListDialog(DetialActivity.this, km3InBean.name, km3InBean.points);
				listDialog.show();
			}
		});
	}

	/**
	 * Hides the row without a null check. It is called only with getView indexes 0 to 5, which map
	 * to bound rows.
	 */
	private void setViewIem(View v) {
		v.setVisibility(View.GONE);
	}
	/**
	 * Returns num1/num2 as a percentage with at most two decimals in the default locale. For
	 * example, 1 and 3 give 33.333…, shown as "33.33" in an English locale, and 3 and 4 give "75".
	 */
	private String computer(int num1,int num2){
		NumberFormat numberFormat = NumberFormat.getInstance();  
        numberFormat.setMaximumFractionDigits(2);
        // A zero count returns "0" rather than letting float division produce NaN or infinity.
        if (num2 == 0) {
        	return numberFormat.format(0);
        }
        return numberFormat.format((float) num1 / num2 * 100);
	}

	/**
	 * Sets the screen title and reads the lesson id. It must run before request, which uses id.
	 */
	private void setDate() {
		title.setText("培训详情");
		bean = AppContext.getInstance().judgeBean;
		if (bean != null) {
			id = bean.lessonInfoId;
		}
	}

	@OnClick(R.id.btn_start)
	public void login() {
		toMain();
	}

	/**
	 * A progress dialog is shown first, and each callback path dismisses it. The lesson id is sent
	 * as a string.
	 */
	private void request(int id) {
		showDialog();
		NetApi.queryStuTrainDetail(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				detialbean = (DetialBean) DetialBean.parseJson(jsonObj);
				// Code 0 means the server returned the data. Any other code shows the failure
				// toast and leaves the screen unfilled.
				if (detialbean.code == 0) {
					resetDate();
				} else {
					showToast("获取数据失败！");
				}
				dismissDialog();
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				showToast("获取数据失败！");
			}
			@Override
			public void onSessionFailure() {
				// The progress dialog is dismissed before the base handler deals with the expired
				// session.
				dismissDialog();
				super.onSessionFailure();
			}
			
		},id+"");

	}

	@OnClick(R.id.header_back)
	public void toMain() {
		
		// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in the
		// task, and finish also closes this one.
		Intent intent = new Intent(this,MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
		finish();
	}
}
