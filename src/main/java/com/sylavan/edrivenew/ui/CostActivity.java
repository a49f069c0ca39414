/*
 * Shows the photo, name, phone and money totals of the studentBean held by AppContext, above a
 * paged pull-to-refresh list of lesson payments from NetApi.queryStuPayMoneyPage. initview fills
 * the header and requests page 1. Pull-down reloads page 1, and pull-up requests page + 1 until
 * the adapter holds as many rows as the server's total. The page field advances only after a
 * response is parsed, so a failed request leaves it where it was. The types extra decides whether
 * the back button, the bottom button and the back key finish the screen, and the details link
 * opens CostXiangQingActivity.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.NetUtil;
import com.sylavan.edrivenew.widget.CircleImageView;
import com.sylavan.edrivenew.widget.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * <p>
 * 类描述 ：消费记录；
 * <p>
 * 
 */

public class CostActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {
	private CircleImageView headerview;
	private TextView cost_name, cost_num, rechar_value, coast_value, values,
			recharge_xiangqing;
	private PullToRefreshListView costs_list;
	private CostAdapter adapter;
	private MessageDialog mdialogC;
	private Button cost_bt;
	private ImageButton header_back;
	/**
	 * Holds the server total from each successful response. It starts at 1, which an empty adapter
	 * does not equal, so pull-up still sends a request before any total has arrived.
	 */
	int dataSize = 1;
	/**
	 * Read from the "types" extra with default 1. Only the value 1 lets the buttons and the back
	 * key finish.
	 */
	private int types = -1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cost_activity);
		initview();
	}

	private void initview() {
		types = getIntent().getIntExtra("types", 1);
		header_back = (ImageButton) findViewById(R.id.header_back);
		headerview = (CircleImageView) findViewById(R.id.cost_img);
		cost_name = (TextView) findViewById(R.id.cost_name);
		cost_num = (TextView) findViewById(R.id.cost_num);
		rechar_value = (TextView) findViewById(R.id.rechar_value);
		coast_value = (TextView) findViewById(R.id.coast_value);
		values = (TextView) findViewById(R.id.values);
		adapter = new CostAdapter(this);
		costs_list = (PullToRefreshListView) findViewById(R.id.costs_list);
		costs_list.getRefreshableView().setAdapter(adapter);
		costs_list.setMode(PullToRefreshBase.Mode.BOTH);
		costs_list.setOnRefreshListener(this);
		/* set view data */
		recharge_xiangqing = (TextView) findViewById(R.id.recharge_xiangqing);
		// Loads the photo from Constants.API_URL_I followed by the student's stored path.
		NetUtil.requestLoadImage(headerview, Constants.API_URL_I
				+ AppContext.getInstance().studentBean.path,
				R.drawable.photo_coach_defualt);
		cost_name.setText(AppContext.getInstance().studentBean.name);
		cost_num.setText(AppContext.getInstance().studentBean.phone);
		rechar_value.setText(AppContext.getInstance().studentBean.money + "");
		// Spent amount is money minus balance; for example, money 500 and balance 120 show 380.
		coast_value.setText((AppContext.getInstance().studentBean.money - AppContext
				.getInstance().studentBean.balance) + "");
		values.setText(AppContext.getInstance().studentBean.balance + "");
		cost_bt = (Button) findViewById(R.id.cost_bt);
		cost_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (types == 1) {
					finish();
				}
			}
		});
		header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (types == 1) {
					finish();
				}
			}
		});
		recharge_xiangqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(CostActivity.this,
						CostXiangQingActivity.class);
				startActivity(in);
			}
		});
		page = 1;
		request(page);
	}

	int page;

	/**
	 * Requests one page. The page field is set to currpage only after the rows are parsed, so
	 * setListDate replaces rows on page 1 and appends them otherwise. A failure leaves page at the
	 * last loaded page.
	 */
	private void request(final int currpage) {
		NetApi.queryStuPayMoneyPage(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						Log.i("CO", code + "");
						jsonObj.optInt("size");
						// total sits at the top level of the response, beside "list", and sets how
						// far pull-up goes.
						int total = jsonObj.optInt("total");
						dataSize = total;
						// getJSONObject throws when "list" is missing, and the catch turns that
						// into the failure toast.
						JSONObject listObj = jsonObj.getJSONObject("list");
						listObj.optInt("begin");
						listObj.optInt("page");
						JSONArray objList = listObj.optJSONArray("rows");
						List<Map<String, String>> ll = new ArrayList<Map<String, String>>();
						// Each row keeps price, lessonDate (stored as "date") and timeFrame as
						// strings, the keys CostAdapter reads.
						for (int i = 0; i < objList.length(); i++) {
							JSONObject OBJ = objList.optJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("price", OBJ.optString("price"));
							map.put("date", OBJ.optString("lessonDate"));
							map.put("timeFrame", OBJ.optString("timeFrame"));
							ll.add(map);
						}
						page = currpage;
						setListDate(ll);
					} else {
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				dismissDialog();
				costs_list.onRefreshComplete();
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				costs_list.onRefreshComplete();
				showToast("获取数据失败！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				costs_list.onRefreshComplete();
				super.onSessionFailure();
			}
		}, currpage);
	}

	private void setLoadMoreText(boolean isDone) {
		if (isDone) {
			costs_list.getLoadingLayoutProxy(false, true).setPullLabel("已加载全部");
			costs_list.getLoadingLayoutProxy(false, true)
					.setRefreshingLabel("已加载全部");
			costs_list.getLoadingLayoutProxy(false, true).setReleaseLabel(
					"已加载全部");
		} else {
			costs_list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
			costs_list.getLoadingLayoutProxy(false, true)
					.setRefreshingLabel("正在加载...");
			costs_list.getLoadingLayoutProxy(false, true).setReleaseLabel(
					"放开加载更多...");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		request(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Example: with total 25 and 25 rows shown, this shows "all loaded" and ends the refresh
		// without a request. With 20 rows it asks for page + 1.
		if (dataSize == adapter.getCount()) {
			setLoadMoreText(true);
			costs_list.onRefreshComplete();
		} else {
			// page itself is not incremented here; onSuccess sets it once that page has loaded.
			request(page + 1);
			setLoadMoreText(false);
		}
	}

	/**
	 * Page 1 replaces the rows shown, so a pull-down refresh does not duplicate them. Later pages
	 * are appended.
	 */
	private void setListDate(List<Map<String, String>> ll) {
		if (adapter != null) {
			if (page == 1) {
				adapter.addLists(ll);
			} else {
				adapter.addList(ll);
			}
			adapter.notifyDataSetChanged();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Finishes explicitly only when types is 1, and the event goes on to the
				// superclass in every case.
				if (types == 1) {
					finish();
				}
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
