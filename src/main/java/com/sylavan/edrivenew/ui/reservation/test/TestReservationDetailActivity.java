/*
 * Shows orders in a pull-to-refresh expandable list, fetched page by page from
 * NetApi.querySimOrderListPage. Pulling down or resuming the screen empties the adapter and loads
 * page 1; pulling up loads the next page until page passes totalPage. The adapter receives this
 * activity's handler and reports row actions through it. Message 100 asks to confirm a cancel, and
 * the dialog's OK posts 200, which runs cancelOrder. The success alert's OK then posts 400 to set
 * that row's status to 3, while 300 opens TestReservationConfirmActivity with the selected order
 * bean.
 */
package com.sylavan.edrivenew.ui.reservation.test;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.TestOrderPersonAdapter;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.bean.ReservationStudentInfo;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.orderbean.OrderPersonBean;
import com.sylavan.edrivenew.widget.SylavanDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestReservationDetailActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ExpandableListView> {

	private ImageButton back_home;

	private PullToRefreshExpandableListView mPullRefreshListView;

	private List<OrderPersonBean> perList = new ArrayList<OrderPersonBean>();

	private TestOrderPersonAdapter padapter = null;
	/**
	 * Next page to request. It starts at 1 and is only advanced after a code 0 response has been
	 * fully appended, so a failed load retries the same page.
	 */
	private int page = 1;
	/**
	 * Page count from the last successful response. It is 0 before any load, so page 1 already
	 * exceeds it until the first page arrives.
	 */
	private int totalPage = 0;

	private String id = "";

	/**
	 * id, orderId and position hold the row chosen by message 100, so the later 200 and 400 steps
	 * can act on it.
	 */
	private String orderId = "";

	private int position = 0;

	// Handler消息传递
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The adapter's data is stored in fields before the dialog opens, because the 200 step
			// calls cancelOrder with the stored id rather than reading the message.
			case 100:
				Bundle date = msg.getData();
				orderId = date.getString("orderId");
				id = date.getString("id");
				position = date.getInt("position");
				SylavanDialog hdialog = new SylavanDialog(
						TestReservationDetailActivity.this, handler);
				hdialog.setParamOK(200, null, true)
						.setParamCal(200, null, false)
						.showConfigDialog(
								"确定取消订单号：" + orderId + "吗?" + "(取消后，该订单将变为无效状态)");
				break;
			case 200:
				cancelOrder(id);
				break;
			case 300:

				Intent intent = new Intent(TestReservationDetailActivity.this,
						TestReservationConfirmActivity.class);
				// The serializable order bean is passed on under the same "orderBean" key.
				Bundle date3 = msg.getData();
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderBean",
						date3.getSerializable("orderBean"));
				intent.putExtras(bundle);
				startActivity(intent);

				break;
			// Posted by the cancel-success alert. It marks the stored row locally as status 3
			// instead of reloading the list.
			case 400:
				padapter.resetStatus(position, 3);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_order_person);
		back_home = (ImageButton) findViewById(R.id.header_back);
		back_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toMain();
			}
		});

		mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.yuyue_expandablelist);
		initData();
	}

	private void toMain() {
		finish();
	}

	/**
	 * Sets up the list but does not load it, since onResume runs after onCreate and requests page
	 * 1.
	 */
	public void initData() {
		padapter = new TestOrderPersonAdapter(this, perList, handler);
		mPullRefreshListView.getRefreshableView().setAdapter(padapter);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(this);
	}

	// 取得订单信息
	public void querySimOrderListPage(int curpage) {
		// The blocking progress dialog is shown only for the first page; later pages rely on the
		// pull indicator.
		if (curpage == 1) {
			showDialog();
		}

		NetApi.querySimOrderListPage(TestReservationDetailActivity.this,
				new JsonResponseHandler() {
					@Override
					public void onSuccess(int code, JSONObject jsonObj,
							Object[] args) {
						try {
							if (code == 0) {
								JSONObject json = jsonObj.getJSONObject("data");

								// A missing or non-numeric totalPage throws into the catch below,
								// so none of that response's rows are added.
								totalPage = Integer.parseInt(json
										.getString("totalPage"));
								JSONArray ja = json.getJSONArray("rows");
								for (int i = 0; i < ja.length(); i++) {
									JSONObject job = ja.getJSONObject(i);
									OrderPersonBean orderBean = new OrderPersonBean();
									orderBean.setAddr(job.optString("addr"));
									orderBean.setCarBrand(job
											.optString("carBrand"));
									orderBean.setCarName(job
											.optString("carName"));
									orderBean.setCarNum(job.optString("carNum"));
									orderBean.setId(job.optInt("id"));
									orderBean.setMoney(job.optString("money"));
									orderBean.setName(job.optString("name"));
									orderBean.setOrderDate(job
											.optString("orderDate"));
									orderBean.setCarType(job
											.optString("carType"));
									orderBean.setOrderId(job
											.optString("orderId"));
									orderBean.setOrderIndex(job
											.optInt("orderIndex"));
									orderBean.setOrderSub(job
											.optString("orderSub"));
									orderBean.setOrderType(job
											.optString("orderType"));
									orderBean.setPhone(job.optString("phone"));
									orderBean.setStatus(job.optInt("status"));
									orderBean.setCohName(job.optString("cohName"));
									orderBean.setCohPhone(job.optString("cohPhone"));
									// The order time is read from the "inCar" key.
									orderBean.setOrderTime(job.optInt("inCar"));
									orderBean.setStudent(ReservationStudentInfo
											.formatJson(job
													.optJSONArray("student")));
									padapter.addOrder(orderBean);
								}
								padapter.notifyDataSetChanged();
								page++;
							} else {
								showToast("获取数据失败！");
							}

						} catch (Exception e) {
							e.printStackTrace();
							showToast("获取数据失败！");
						}
						// Runs after both success and error paths so the progress dialog and the
						// pull indicator are always cleared.
						dismissDialog();
						mPullRefreshListView.onRefreshComplete();
					}

					@Override
					public void onFailure(int code, String errorMessage, Object[] args) {
						dismissDialog();
						mPullRefreshListView.onRefreshComplete();
						showToast("获取数据失败！");
					}

					@Override
					public void onSessionFailure() {
						dismissDialog();
						mPullRefreshListView.onRefreshComplete();
						super.onSessionFailure();
					}
				}, curpage);

	}

	// 取消订单操作
	private void cancelOrder(String id) {
		// On code 0 an alert is shown whose OK button posts 400 back to the handler; otherwise a
		// toast reports the failure.
		showDialog();
		NetApi.editSimOrderInfoStatus(TestReservationDetailActivity.this,
				new JsonResponseHandler() {
					@Override
					public void onSuccess(int code, JSONObject jsonObj,
							Object[] args) {
						try {
							if (code == 0) {
								SylavanDialog hdialog = new SylavanDialog(
										TestReservationDetailActivity.this,
										handler);
								hdialog.setParamOK(400, null, true)
										.showAlertDialog("取消成功");

							} else {
								showToast("取消失败！");
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast("取消失败！");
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
						dismissDialog();
						super.onSessionFailure();
					}
				}, id);
	}

	// 刷新、分页的实现
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ExpandableListView> refreshView) {
		// Collapses every group, empties the adapter and restarts at page 1 so the list is rebuilt
		// from the server.
		for (int i = 0; i < padapter.getGroupCount(); i++) {
			mPullRefreshListView.getRefreshableView().collapseGroup(i);
		}
		padapter.clear();
		page = 1;
		querySimOrderListPage(page);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ExpandableListView> refreshView) {
		for (int i = 0; i < padapter.getGroupCount(); i++) {
			mPullRefreshListView.getRefreshableView().collapseGroup(i);
		}
		// Example: with totalPage 3, loading pages 1 to 3 leaves page at 4, so a further pull only
		// ends the refresh.
		if (page > totalPage) {
			mPullRefreshListView.onRefreshComplete();
		} else {
			querySimOrderListPage(page);
		}
	}

	// 监听按钮的返回事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. For every key the method returns false without calling
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toMain();
		}
		return false;
	}

	// 恢复调用页面更新预约信息
	protected void onResume() {
		// Reloads on every resume, including the first start, so orders changed on another screen
		// show their current state.
		for (int i = 0; i < padapter.getGroupCount(); i++) {
			mPullRefreshListView.getRefreshableView().collapseGroup(i);
		}
		padapter.clear();
		page = 1;
		querySimOrderListPage(page);
		super.onResume();
	}

}
