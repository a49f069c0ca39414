/*
 * Lists lessons that have not started yet in a pull-to-refresh list that loads in pages, and lets
 * the user cancel a lesson. initview wires the adapter and both pull directions, then requests
 * page 1. Pull-down resets to page 1. Pull-up asks for the next page until the adapter holds the
 * server's total. Each response is turned into string maps and handed to setListDate. A row click
 * stores its position and opens a confirm dialog. Confirming calls actionCancel, and a successful
 * server update is shown locally through setdate.
 */
package com.sylavan.edrivenew.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.ChaKanAdapter;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.interfaces.SearchLiListener;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChaXunGuanLi extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {
	private ImageButton tong_book_me;
	private PullToRefreshListView chaxun_list;
	private ChaKanAdapter adapter;
	/**
	 * Page last requested: reset to 1 by a pull-down, raised by a pull-up, and stepped back when a
	 * later page fails.
	 */
	int page;
	/**
	 * Total row count reported by the server; pull-up stops requesting once the adapter holds this
	 * many rows.
	 */
	int dataSize = 1;
	/**
	 * List position of the row whose cancel dialog was opened; it is handed to the adapter after a
	 * successful cancel.
	 */
	int op;
	SearchLiListener listener = new SearchLiListener() {

		@Override
		public void onClick(int id, int po) {
			op = po;
			getQxDialog(id);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaxun_guanli);
		initview();
	}

	private void initview() {
		tong_book_me = (ImageButton) findViewById(R.id.tong_book_me);
		chaxun_list = (PullToRefreshListView) findViewById(R.id.chaxun_list);
		adapter = new ChaKanAdapter(this, listener);
		chaxun_list.getRefreshableView().setAdapter(adapter);

		// BOTH turns on pull-down refresh and pull-up load-more for the same list.
		chaxun_list.setMode(PullToRefreshBase.Mode.BOTH);
		chaxun_list.setOnRefreshListener(this);
		setLoadMoreText(false);

		tong_book_me.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(ChaXunGuanLi.this, MyMainsActivity.class);
				startActivity(in);
			}
		});
		page = 1;
		request(page);
	}

	protected void getQxDialog(final int id) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.guanli_qx_dialog, null);
		Button bt1 = (Button) v.findViewById(R.id.gl_qx_ok);
		Button bt2 = (Button) v.findViewById(R.id.gl_qx_qx);
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionCancel(id);
				dialog.dismiss();
			}
		});

		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Puts no spacing around the custom view; after show, the window is widened to the full
		// parent width with 20 px padding on each side.
		dialog.setView(v, 0, 0, 0, 0);
		dialog.show();
		Window win = dialog.getWindow();
		win.getDecorView().setPadding(20, 0, 20, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
	}

	/**
	 * Shows the progress dialog first; every callback branch dismisses it.
	 */
	private void actionCancel(int id) {
		showDialog();
		NetApi.updateTrainLessonInfo(ChaXunGuanLi.this,
				new JsonResponseHandler() {

					@Override
					public void onSuccess(int code, JSONObject jsonObj,
							Object[] args) {
						dismissDialog();
						try {
							if (code == 0) {
								showToast("取消成功！");
								// Only on code 0 is the clicked row updated in place through
								// setdate; the list is not fetched again.
								setdate();
							} else {
								showToast("操作失败，请稍后再试！");
							}

						} catch (Exception e) {
							e.printStackTrace();
							showToast("操作失败，请稍后再试！");
						}

					}

					@Override
					public void onFailure(int code, String errorMessage,
							Object[] args) {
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

	protected void setdate() {
		adapter.setPosition(op);
		adapter.notifyDataSetChanged();
	}

	private void request(final int currpage) {
		NetApi.LessonNotStartPage(ChaXunGuanLi.this,
				new JsonResponseHandler() {

					@Override
					public void onSuccess(int code, JSONObject jsonObj,
							Object[] args) {
						try {
							if (code == 0) {
								JSONObject listObj = jsonObj
										.getJSONObject("lessonList");
								// Only total is kept; the other paging fields are read but not
								// stored.
								listObj.optInt("size");
								int total = listObj.optInt("total");
								dataSize = total;
								listObj.optInt("begin");
								listObj.optInt("page");
								JSONArray objList = listObj
										.optJSONArray("rows");
								List<Map<String, String>> li = new ArrayList<Map<String, String>>();
								// Each row becomes a map of strings with its numbers turned into
								// text; optInt gives 0 for a missing key, so a row with no
								// outlineId stores the text 0.
								for (int a = 0; a < objList.length(); a++) {
									JSONObject OBJ = objList.optJSONObject(a);
									Map<String, String> map = new HashMap<String, String>();
									map.put("id",
											OBJ.optInt("id") + "");
									map.put("cohName",
											OBJ.optString("cohName"));
									map.put("lessonDate",
											OBJ.optString("lessonDate"));
									map.put("project",
											OBJ.optString("project"));
									map.put("subject",
											OBJ.optInt("subject") + "");
									map.put("timeFrame",
											OBJ.optString("timeFrame"));
									map.put("outlineId",
											OBJ.optInt("outlineId") + "");
									map.put("status",
											OBJ.optInt("status") + "");
									li.add(map);
								}
								setListDate(li);
							} else {
								showToast("获取数据失败！");
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast("获取数据失败！");
						}
						// Placed after the try/catch, so the progress dialog and the refresh
						// spinner close whatever onSuccess ran into.
						dismissDialog();
						chaxun_list.onRefreshComplete();
					}

					@Override
					public void onFailure(int code, String errorMessage,
							Object[] args) {
						dismissDialog();
						chaxun_list.onRefreshComplete();
						// Steps page back so the next pull-up asks for the same page again; for
						// example, a failed page 3 leaves page at 2 and the next pull-up requests
						// 3. The page == currpage check stops a newer value, such as a pull-down
						// reset to 1, from being overwritten, and page 1 is never stepped back.
						if (currpage > 1 && page == currpage) {
							page = currpage - 1;
						}
						showToast("获取数据失败！");
					}

					@Override
					public void onSessionFailure() {
						dismissDialog();
						chaxun_list.onRefreshComplete();
						super.onSessionFailure();
					}

				}, currpage);
	}

	/**
	 * Sets only the pull-up labels, since getLoadingLayoutProxy(false, true) picks the end layout:
	 * all-loaded text when isDone is true, load-more prompts otherwise.
	 */
	private void setLoadMoreText(boolean isDone) {
		if (isDone) {
			chaxun_list.getLoadingLayoutProxy(false, true).setPullLabel("已加载全部");
			chaxun_list.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					"已加载全部");
			chaxun_list.getLoadingLayoutProxy(false, true).setReleaseLabel(
					"已加载全部");
		} else {
			chaxun_list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
			chaxun_list.getLoadingLayoutProxy(false, true)
					.setRefreshingLabel("正在加载...");
			chaxun_list.getLoadingLayoutProxy(false, true).setReleaseLabel(
					"放开加载更多...");
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase refreshView) {
		page = 1;
		request(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// With a total of 25 and 25 rows shown, no request is sent and the spinner closes at once;
		// otherwise the next page is requested and the load-more labels are restored.
		if (dataSize == adapter.getCount()) {
			setLoadMoreText(true);
			chaxun_list.onRefreshComplete();
		} else {
			page += 1;
			request(page);
			setLoadMoreText(false);

		}
	}

	private void setListDate(List<Map<String, String>> li) {

		if (adapter != null) {
			// Page 1 goes through addLists and later pages through addList, so which one runs
			// depends on page still matching the response being applied.
			if (page == 1) {
				adapter.addLists(li);
			} else {
				adapter.addList(li);
			}
			adapter.notifyDataSetChanged();
		}
	}

}
