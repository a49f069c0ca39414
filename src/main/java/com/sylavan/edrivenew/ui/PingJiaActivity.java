/*
 * Shows a paged list of lesson evaluations with pull-to-refresh at both ends. onResume and
 * pull-down reset page to 1 and request it. Pull-up either marks the list as complete, when the
 * adapter count equals the server total stored in dataSize, or increments page and requests the
 * next page. Each successful response becomes one map per row and goes to setListDate, which
 * chooses the adapter call from the field page. Every handler path ends the refresh indicator and
 * dismisses the dialog. Back navigation follows the "types" extra: 1 starts MyMainsActivity, 0
 * starts SelfActivity.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.JudgeManagerAdapter;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.widget.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PingJiaActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {

	private ImageButton header_back;
	private MessageDialog mdialogC;
	/**
	 * Stays -1 until initview reads the extra, which defaults to 1.
	 */
	int types = -1;
	private PullToRefreshListView pingjia_list;
	private JudgeManagerAdapter adapter;
	/**
	 * Starting at 1 means a pull-up before any response compares 0 rows against 1 and so still
	 * loads.
	 */
	private int dataSize = 1;
	int page;
	int op;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinjia_activity);
		initview();
	}

	private void initview() {
		header_back = (ImageButton) findViewById(R.id.header_back);
		pingjia_list = (PullToRefreshListView) findViewById(R.id.pingjia_list);
		adapter = new JudgeManagerAdapter(this, 0);
		pingjia_list.getRefreshableView().setAdapter(adapter);
		// BOTH enables pull-down (reload) and pull-up (next page).
		pingjia_list.setMode(PullToRefreshBase.Mode.BOTH);
		pingjia_list.setOnRefreshListener(this);
		types = getIntent().getIntExtra("types", 1);
		header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (types == 1) {
					Intent in = new Intent(PingJiaActivity.this,
							MyMainsActivity.class);
					startActivity(in);
				} else if (types == 0) {
					Intent in = new Intent(PingJiaActivity.this,
							SelfActivity.class);
					startActivity(in);
				}

			}
		});

	
	}

	@Override
	protected void onResume() {

		// Every return to the screen restarts from the first page.
		page = 1;
		request(page);

		super.onResume();

	}

	/**
	 * currpage is final so onFailure can compare it with the current field page.
	 */
	private void request(final int currpage) {
		NetApi.queryOrderEvalPage(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {

					if (code == 0) { // 0成功返回
						Log.i("CO",""+code);
					
						int pagesize = jsonObj.optInt("size");
						int total = jsonObj.optInt("total");

			
								// The server total becomes the end-of-list limit used by
								// onPullUpToRefresh.
								dataSize = total;
								// getJSONObject throws when "data" is missing, which falls into
								// the catch and shows the failure toast.
								JSONObject listObj = jsonObj.getJSONObject("data");
								int begin=listObj.optInt("begin");
								// This local page shadows the field; setListDate reads the field,
								// not this value.
								int page=listObj.optInt("page");
								JSONArray objList =listObj.optJSONArray("rows");

								List<Map<String, String>> ll = new ArrayList<Map<String, String>>();
								// A missing "rows" makes objList null, so length() throws and the
								// failure toast is shown.
								for (int i = 0; i < objList.length(); i++) {
									JSONObject OBJ = objList.optJSONObject(i);

									Map<String, String> map = new HashMap<String, String>();

									map.put("date", OBJ.optString("lessonDate"));
									map.put("timeFrame",
											OBJ.optString("timeFrame"));
									map.put("cohName", OBJ.optString("cohName"));
									// Numeric fields are stored as strings through optInt, so a
									// missing status becomes "0".
									map.put("status",
											OBJ.optInt("status") + "");
									map.put("cohId", OBJ.optInt("cohId") + "");
									map.put("dagang", OBJ.optString("project"));
									map.put("outlineId",
											OBJ.optInt("outlineId") + "");
									
									map.put("id", OBJ.optInt("id") + "");
									ll.add(map);
								}
								setListDate(ll);
						

					} else {
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}

				dismissDialog();
				pingjia_list.onRefreshComplete();
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				// Rolls back a failed later page so the next pull-up retries it; for example, if
				// page 3 fails, page returns to 2 and the next pull-up asks for 3 again. The check
				// page == currpage skips the rollback if page has changed since this request.
				if (currpage > 1 && page == currpage) {
					page--;
				}
				dismissDialog();
				pingjia_list.onRefreshComplete();
				showToast("获取数据失败！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				pingjia_list.onRefreshComplete();
				super.onSessionFailure();
			}
		}, currpage);
	}

	/**
	 * The (false, true) proxy changes only the labels of the bottom, pull-up loading layout.
	 */
	private void setLoadMoreText(boolean isDone) {
		if (isDone) {
			pingjia_list.getLoadingLayoutProxy(false, true).setPullLabel(
					"已加载全部");
			pingjia_list.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					"已加载全部");
			pingjia_list.getLoadingLayoutProxy(false, true).setReleaseLabel(
					"已加载全部");
		} else {
			pingjia_list.getLoadingLayoutProxy(false, true).setPullLabel(
					"上拉加载...");
			pingjia_list.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					"正在加载...");
			pingjia_list.getLoadingLayoutProxy(false, true).setReleaseLabel(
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

		// For example, with total 25 and 25 rows already in the adapter, the end labels are shown
		// and the refresh stops at once; with 20 rows, the next page is requested.
		if (dataSize == adapter.getCount()) {
			setLoadMoreText(true);
			pingjia_list.onRefreshComplete();
		}else{
				page++;
				request(page);
				// Restores the normal pull-up labels, which an earlier end-of-list check may have
				// replaced.
				setLoadMoreText(false);
		}
	}

	private void setListDate(List<Map<String, String>> ll) {
		if (adapter != null) {
			// Page 1 goes through addLists and later pages through addList.
			if (page == 1) {
				adapter.addLists(ll);
				adapter.notifyDataSetChanged();
	
			} else {
				adapter.addList(ll);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The target activity is started and the event still goes to super, so the default back
		// handling also runs.
		if ((event.getAction() == event.ACTION_DOWN)
				&& (keyCode == event.KEYCODE_BACK)) {
			if (types == 1) {
				Intent in = new Intent(this, MyMainsActivity.class);
				startActivity(in);
			} else if (types == 0) {
				Intent in = new Intent(this, SelfActivity.class);
				startActivity(in);
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
