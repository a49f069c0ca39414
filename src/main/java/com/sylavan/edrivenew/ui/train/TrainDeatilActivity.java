/*
 * Shows the detail of one training lesson. initview reads the "lessonInfoId" extra and passes it
 * to request, which calls NetApi.queryStuTrainDetail. On code 0, parseJson fills the coach, date,
 * time frame, minutes, kilometres and price from km2Info. km2Info's SimulData, parsed by
 * StuCompTrainDetail, feeds TrainDetailAdapter for the list. The success, failure and
 * session-failure handlers each close the dialog, and errors show a failure toast.
 */
package com.sylavan.edrivenew.ui.train;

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

public class TrainDeatilActivity extends BaseActivity {
	private TextView xiangqing_date;
	private TextView xiangqing_time;
	private TextView xiangqing_name;
	private TextView xiangqing_hour;
	private TextView xiangqing_juli;
	private TextView xiangqing_price;
	private ImageButton header_back;
	private TrainDetailAdapter adapter;
	private ListView xiangqing_listview;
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
		header_back=(ImageButton)findViewById(R.id.header_back);
		header_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back to the statistics screen that opened this one, with its chosen type.
				finish();
			}
		});
		xiangqing_listview = (ListView) findViewById(R.id.xiangqing_listview);
		adapter = new TrainDetailAdapter(this);
		xiangqing_listview.setAdapter(adapter);
		// The id comes from the "lessonInfoId" extra and goes straight to request.
		lessionId=getIntent().getStringExtra("lessonInfoId");
		Log.i("le", lessionId);
		request(lessionId);
	 
	}

	private void request(String id) {
		NetApi.queryStuTrainDetail(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						JSONObject ojb=jsonObj.optJSONObject("km2Info");
						// A missing km2Info leaves ojb null and throws here, which the catch turns
						// into the failure toast.
						JSONObject ojbb=ojb.optJSONObject("SimulData");
						StuCompTrainDetail co = new StuCompTrainDetail();
						List<List<Map<String,String>>> li =co.paeseJson(ojbb);
						parseJson(ojb);
						// The first parsed group and getList2 come from the same
						// StuCompTrainDetail instance that read SimulData.
						setListDate(li.get(0),co.getList2());
					} else {
						showToast("获取数据失败！");

					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				// Runs after the data branch, the error branch and the catch alike.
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
				 // The dialog is closed before the base handler's own session handling.
				 super.onSessionFailure();
			 }
		 }, id);
	}

	protected void parseJson(JSONObject jsonObj) {
		xiangqing_name.setText(jsonObj.optString("coachName"));
				xiangqing_date.setText(jsonObj.optString("lessonDate"));
				xiangqing_time.setText(jsonObj.optString("timeFrame"));
				// optInt gives 0 for absent keys, so missing numbers show as 0; the price is shown
				// without a unit.
				xiangqing_hour.setText(jsonObj.optInt("time")+"分钟");
				xiangqing_juli.setText(jsonObj.optInt("distance")+"公里");
				xiangqing_price.setText(jsonObj.optInt("price")+"");
	}
	/**
	 * Hands the lesson's detail rows and the second list to the adapter, then redraws the list.
	 */
	protected void setListDate(List<Map<String, String>> details,List<List<Map<String, String>>> list) {
		adapter.addList(details,list);
		adapter.notifyDataSetChanged();
	}
}
