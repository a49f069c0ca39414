/*
 * Shows the details of one training lesson, identified by the "lessonInfoId" intent extra, which
 * onCreate passes straight to queryStuTrainDetail. On code 0, the km2Info object fills the header
 * texts through parseJson, and its SimulData child is parsed by StuCompTrainDetail into the list
 * adapter. Any other code, a thrown exception or a network failure shows the same toast. Each
 * handler path dismisses the dialog.
 */
package com.sylavan.edrivenew.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.StuCompTrainDetail;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PeiXunXiangQing extends BaseActivity {

	private TextView xiangqing_date;// 日期

	private TextView xiangqing_time;// 时段

	private TextView xiangqing_name;// 教练名

	private TextView xiangqing_hour;// 培训时长

	private TextView xiangqing_juli;// 距离

	private TextView xiangqing_price;

	private ListView xiangqing_listview;
	private XiangQingAdapter adapter;
	private ImageButton header_back;
	String lessionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peixunxiangqing);
		initview();
	}

	private void initview() {
		xiangqing_date = (TextView) findViewById(R.id.xiangqing_date);

		xiangqing_time = (TextView) findViewById(R.id.xiangqing_time);

		xiangqing_name = (TextView) findViewById(R.id.xiangqing_name);

		xiangqing_hour = (TextView) findViewById(R.id.xiangqing_hour);

		xiangqing_juli = (TextView) findViewById(R.id.xiangqing_juli);

		xiangqing_price = (TextView) findViewById(R.id.xiangqing_price);
		header_back = (ImageButton) findViewById(R.id.header_back);

		header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		xiangqing_listview = (ListView) findViewById(R.id.xiangqing_listview);
		adapter = new XiangQingAdapter(this);
		xiangqing_listview.setAdapter(adapter);
		lessionId = getIntent().getStringExtra("lessonInfoId");
		Log.i("le", lessionId);

		// The request is sent once per creation, not on every resume.
		request(lessionId);
	}

	private void request(String id) {
		NetApi.queryStuTrainDetail(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {

					if (code == 0) { // 0成功返回
						JSONObject ojb = jsonObj.optJSONObject("km2Info");
						// If km2Info is missing, ojb is null and this call throws; the catch
						// reports it with the same failure toast.
						JSONObject ojbb = ojb.optJSONObject("SimulData");
						StuCompTrainDetail co = new StuCompTrainDetail();
						List<List<Map<String, String>>> li = co.paeseJson(ojbb);
						parseJson(ojb);
						// getList2 is read from the same parser after paeseJson has run on it, and
						// only the first parsed list is passed along with it.
						setListDate(li.get(0), co.getList2());

					} else {
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}

				// Runs after both the success and the error branches, so the dialog is dismissed
				// whatever the code was.
				dismissDialog();

			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				showToast("获取数据失败！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				// The dialog is dismissed before the inherited session handling runs.
				super.onSessionFailure();
			}
		}, id);
	}

	protected void parseJson(JSONObject jsonObj) {
		xiangqing_name.setText(jsonObj.optString("coachName"));

		xiangqing_date.setText(jsonObj.optString("lessonDate"));

		xiangqing_time.setText(jsonObj.optString("timeFrame"));

		xiangqing_hour.setText(jsonObj.optInt("time") + "分钟");

		xiangqing_juli.setText(jsonObj.optInt("distance") + "公里");

		// The price is shown as a bare integer, which is 0 when the key is missing.
		xiangqing_price.setText(jsonObj.optInt("price") + "");

	}

	protected void setListDate(List<Map<String, String>> ll,
			List<List<Map<String, String>>> list) {
		adapter.addList(ll, list);
		adapter.notifyDataSetChanged();
	}

}
