/*
 * Lists records, each with money, time and balance, page by page from NetApi.queryStuPayListPage
 * in a pull-to-refresh list. initview requests page 1. Pull-down reloads page 1, and pull-up
 * increments page before requesting; restorePage undoes that increment when the request fails. The
 * total inside "data" is stored in dataSize and compared with the adapter's row count to decide
 * when pull-up stops. The back button starts CostActivity.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * <p>
 * 类描述 ：充值明细；
 * <p>
 * 
 */

public class CostXiangQingActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {
	private ImageButton cx_back;
	private PullToRefreshListView cx_list;
	private CostXiangQingAdapter adapter;
	/**
	 * Starts at 1, which an empty adapter does not equal, so pull-up still sends a request before
	 * a total has arrived.
	 */
	int dataSize = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cost_xiangqing);
		initview();
	}

	private void initview() {
		cx_back = (ImageButton) findViewById(R.id.cx_back);
		cx_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(CostXiangQingActivity.this,
						CostActivity.class);
				startActivity(in);
			}
		});
		cx_list = (PullToRefreshListView) findViewById(R.id.cx_list);
		adapter = new CostXiangQingAdapter(this);
		cx_list.getRefreshableView().setAdapter(adapter);
		cx_list.setMode(PullToRefreshBase.Mode.BOTH);
		cx_list.setOnRefreshListener(this);
		setLoadMoreText(false);
		page = 1;
		request(page);
	}

	int page;

	private void request(final int currpage) {
		NetApi.queryStuPayListPage(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						// Here total, rows and the paging fields all sit inside "data". A missing
						// "data" throws and ends in restorePage and the toast.
						JSONObject listObj = jsonObj.getJSONObject("data");
						listObj.optInt("size");
						int total = listObj.optInt("total");
						dataSize = total;
						listObj.optInt("begin");
						listObj.optInt("page");
						JSONArray objList = listObj.optJSONArray("rows");
						List<Map<String, String>> li = new ArrayList<Map<String, String>>();
						for (int i = 0; i < objList.length(); i++) {
							JSONObject OBJ = objList.optJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							// optInt yields 0 for a missing money or balance, which is stored as
							// the text "0".
							map.put("money", OBJ.optInt("money") + "");
							map.put("time", OBJ.optString("time"));
							map.put("balance", OBJ.optInt("balance") + "");
							li.add(map);
						}
						setListDate(li);
					} else {
						// A non-zero code rolls the page back the same way a network failure does.
						restorePage(currpage);
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					restorePage(currpage);
					showToast("获取数据失败！");
				}
				dismissDialog();
				cx_list.onRefreshComplete();
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				restorePage(currpage);
				dismissDialog();
				cx_list.onRefreshComplete();
				showToast("获取数据失败！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				cx_list.onRefreshComplete();
				super.onSessionFailure();
			}
		}, currpage);
	}

	/**
	 * Example: a failed page 3 drops page to 2, so the next pull-up retries 3. Page 1 is never
	 * decremented, and nothing changes if page has already moved to another value.
	 */
	private void restorePage(int currpage) {
		if (currpage > 1 && page == currpage) {
			page--;
		}
	}

	private void setLoadMoreText(boolean isDone) {
		if (isDone) {
			cx_list.getLoadingLayoutProxy(false, true).setPullLabel("已加载全部");
			cx_list.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					"已加载全部");
			cx_list.getLoadingLayoutProxy(false, true)
					.setReleaseLabel("已加载全部");
		} else {
			cx_list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
			cx_list.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					"正在加载...");
			cx_list.getLoadingLayoutProxy(false, true).setReleaseLabel(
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
		// Example: with total 12 and 12 rows shown, only the "all loaded" labels appear and no
		// request is sent.
		if (dataSize == adapter.getCount()) {
			setLoadMoreText(true);
			cx_list.onRefreshComplete();
		} else {
			page++;
			request(page);
			setLoadMoreText(false);
		}
	}

	private void setListDate(List<Map<String, String>> li) {
		if (adapter != null) {
			// Pull-up has already raised page before the request, so later pages append here while
			// page 1 replaces.
			if (page == 1) {
				adapter.addLists(li);

			} else {
				adapter.addList(li);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
