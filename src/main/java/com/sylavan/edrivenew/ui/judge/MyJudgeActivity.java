/*
 * Shows the student's lesson evaluations as a paged list that can be pulled from the top to reload
 * and from the bottom to fetch the next page. Setup in initview wires up the list and immediately
 * requests page 1, and each pull calls request with the page number held in the page field. The
 * response handler turns each row into a string map and passes the list to setListDate, which uses
 * page to decide which adapter method receives it. The server's total is kept in dataSize, so a
 * bottom pull stops once the adapter already holds that many items.
 */
package com.sylavan.edrivenew.ui.judge;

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

/**
 * 我的评价页面
 * 
 */
public class MyJudgeActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {

	private ImageButton header_back;
	private PullToRefreshListView pingjia_list;
	private JudgeManagerAdapter adapter;
	private MessageDialog mdialogC;
	/**
	 * Server-reported total number of evaluations; it is 1 until the first response replaces it,
	 * and onPullUpToRefresh compares it with the adapter count to decide whether more pages exist.
	 */
	private int dataSize = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinjia_activity);
		initview();

	}

	private void initview() {
		header_back = (ImageButton) findViewById(R.id.header_back);
		pingjia_list = (PullToRefreshListView) findViewById(R.id.pingjia_list);
		header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new JudgeManagerAdapter(MyJudgeActivity.this, 1);
		pingjia_list.getRefreshableView().setAdapter(adapter);
		// BOTH enables the top pull (onPullDownToRefresh) and the bottom pull (onPullUpToRefresh),
		// and both callbacks are delivered to this activity.
		pingjia_list.setMode(PullToRefreshBase.Mode.BOTH);
		pingjia_list.setOnRefreshListener(this);
		// page must be set before the request, because setListDate reads this field, not the
		// requested page, when the response arrives.
		page = 1;
		request(page);

	}

	int op;
	/**
	 * Current page number: reset to 1 on the first load and on each pull-down, and raised by one
	 * on each pull-up that still has data left.
	 */
	int page;

	private void request(final int currpage) {
		NetApi.queryIndexOrderEvalPage(MyJudgeActivity.this,
				new JsonResponseHandler() {
					@Override
					public void onSuccess(int code, JSONObject jsonObj,
							Object[] args) {
						try {
							if (code == 0) {
								Log.i("CO", code + "");
								jsonObj.optInt("size");
								// Only total is kept, as dataSize; size, begin and page are read
								// but their values are dropped.
								int total = jsonObj.optInt("total");
								dataSize = total;
								JSONObject listObj = jsonObj
										.getJSONObject("data");
								listObj.optInt("begin");
								listObj.optInt("page");
								// If rows is absent, optJSONArray returns null, so the length call
								// below throws and the catch shows the failure toast.
								JSONArray objList = listObj
										.optJSONArray("rows");
								// Each row becomes a map of strings; numeric fields are read with
								// optInt and turned into text, so a missing number becomes "0",
								// and project is stored under the key dagang.
								List<Map<String, String>> ll = new ArrayList<Map<String, String>>();
								for (int i = 0; i < objList.length(); i++) {
									JSONObject OBJ = objList.optJSONObject(i);
									Map<String, String> map = new HashMap<String, String>();
									map.put("date",
											OBJ.optString("lessonDate"));
									map.put("timeFrame",
											OBJ.optString("timeFrame"));
									map.put("cohName", OBJ.optString("cohName"));
									map.put("status", OBJ.optInt("status") + "");
									map.put("cohId", OBJ.optInt("cohId") + "");
									map.put("dagang", OBJ.optString("project"));
									map.put("id", OBJ.optInt("id") + "");
									map.put("outlineId",
											OBJ.optInt("outlineId") + "");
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
						// Runs after the try/catch whether parsing succeeded or not, so the
						// progress dialog and the pull spinner are stopped in both cases.
						dismissDialog();
						pingjia_list.onRefreshComplete();
					}

					@Override
					public void onFailure(int code, String errorMessage,
							Object[] args) {
						dismissDialog();
						pingjia_list.onRefreshComplete();
						showToast("获取数据失败！");
					}

					@Override
					public void onSessionFailure() {
						dismissDialog();
						pingjia_list.onRefreshComplete();
						// Stops the dialog and the spinner before handing over to the base
						// handler's session-failure handling.
						super.onSessionFailure();
					}
				}, currpage);
	}

	private void setLoadMoreText(boolean isDone) {
		if (isDone) {
			// getLoadingLayoutProxy(false, true) targets only the bottom loading layout, so the
			// pull-down header labels are left untouched.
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
		// Example: with a total of 25 and 25 items in the adapter, no request is made and the
		// footer shows the all-loaded label; with 20 items, page goes from 1 to 2 and the next
		// page is requested. onRefreshComplete is called here because no response will arrive to
		// end the refresh.
		if (dataSize == adapter.getCount()) {
			setLoadMoreText(true);
			pingjia_list.onRefreshComplete();
		} else {
			page = page + 1;
			request(page);
			setLoadMoreText(false);
		}
	}

	private void setListDate(List<Map<String, String>> ll) {
		if (adapter != null) {
			// Page 1 results go through addLists and later pages through addList, so a pull-down
			// reload and a pull-up append reach the adapter by different methods.
			if (page == 1) {
				adapter.addLists(ll);
			} else {
				adapter.addList(ll);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the key-down of the back key closes the activity; the event is still passed to the
		// base implementation afterwards.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {

				finish();
			}
				break;
			}
		}
		return super.onKeyDown(keyCode, event);

	}
}
