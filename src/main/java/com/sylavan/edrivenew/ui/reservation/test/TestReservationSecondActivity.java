/*
 * Shows a paged, pull-to-refresh expandable list for a chosen exam place and date, where expanding
 * a group loads that group's entries as its children. Subject, date, place and car type arrive
 * through the launching Intent. Tapping the place or date label opens a dropdown popup, and a pick
 * there updates placeId or orderDate and restarts the list from page 1. querySimCarListPage
 * appends rows to mAdapter and advances page until page passes totalPage. The adapter reports a
 * choice to handler with message 100, which fills an OrderPersonBean from examList at
 * placeChooseIndex and opens TestReservationSubmitActivity.
 */
package com.sylavan.edrivenew.ui.reservation.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.SpinnerAdapter;
import com.sylavan.edrivenew.adapter.TestOrderListAdapter;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.orderbean.ExamPlaceBean;
import com.sylavan.edrivenew.orderbean.OrderBean;
import com.sylavan.edrivenew.orderbean.OrderListBean;
import com.sylavan.edrivenew.orderbean.OrderPersonBean;
import com.sylavan.edrivenew.util.ScreenUtil;
import com.sylavan.edrivenew.util.TimeToll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestReservationSecondActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
	private View timegap,placegap;
	private TextView timeView, placeView;
	private ImageButton header_back;
	private ImageView header_home;
	private TextView header_title;
	private TextView addrView;

	private ListView yuyuelist;
	/**
	 * Selects which list the popup shows and where a pick goes: 1 for place, 2 for date. The click
	 * listener sets it before showChooseList runs, and list_click reads it.
	 */
	private int type;
	private List<String> time, place;
	private PopupWindow pw;
	private SpinnerAdapter selectadapter;
	private AdapterView.OnItemClickListener list_click=new AdapterView.OnItemClickListener() {

		// Applies the pick to the place or the date, closes the popup, then collapses every group,
		// empties the adapter and reloads from page 1 using the new filter.
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(type==1){
				placeName=place.get(position);
				placeView.setText(place.get(position));
				// Takes the id from examList at the same index as the place label, so place and
				// examList must line up index for index. For example, picking position 2 shows
				// place.get(2) and sends examList.get(2).getId() as placeId.
				placeId=examList.get(position).getId()+"";
				placeChooseIndex=position;
			}
			else if(type==2){
				orderDate = time.get(position);
				timeView.setText(time.get(position));
			}
			if (pw!=null) {
				pw.dismiss();
			}	
			
			for(int i=0;i<mAdapter.getGroupCount();i++){ 
				mPullRefreshListView.getRefreshableView().collapseGroup(i);
	        } 
			mAdapter.clear();
			page=1;
			querySimCarListPage(page);

		}
	};

	private List<OrderListBean> list = new ArrayList<OrderListBean>();
	private List<ExamPlaceBean> examList = new ArrayList<ExamPlaceBean>();
	private PullToRefreshExpandableListView mPullRefreshListView;
	private TestOrderListAdapter mAdapter;
	/**
	 * Next page to request. It starts at 1 and is incremented only after a page response is parsed
	 * without error.
	 */
	private int page=1;
	/**
	 * Group most recently expanded; its children are the ones reloaded by querySimCarStatus.
	 */
	private int position=0;
	private String placeId="0";
	private int placeChooseIndex=0;
	private String orderDate = "";
	private String subject="2";
	private String carType="C1";
	private String placeName;
	private String carId;
	/**
	 * Page count from the last successful list response; it stays 0 until one arrives.
	 */
	private int totalPage=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_order_secondstep);
		header_title=(TextView) findViewById(R.id.header_title);
		Intent intent=getIntent();
		// getStringExtra returns null for a missing extra, so the field defaults such as "2" and
		// "C1" are overwritten with null when the caller omits them.
		subject=intent.getStringExtra("subject");
		orderDate=intent.getStringExtra("orderDate");
		placeName=intent.getStringExtra("place");
		placeId=intent.getStringExtra("placeId");
		carType=intent.getStringExtra("carType");
		placeChooseIndex=intent.getIntExtra("choose", 0);
		// The title puts the car type in brackets after the subject, for example subject "2" and
		// car type "C1" give "2【C1】".
		header_title.setText(subject+"【"+carType+"】");
		header_back = (ImageButton) findViewById(R.id.header_back);
		header_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				toBack();
			}
		});
		header_home=(ImageView) findViewById(R.id.header_right);
		// The home button is hidden, so its listener below does not fire while it stays hidden.
		header_home.setVisibility(View.GONE);
		header_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toMain();
			}
		});
		addrView=(TextView) findViewById(R.id.addr);
		addrView.setText(AppContext.getInstance().address);
		timeView = (TextView) findViewById(R.id.time);
		placeView = (TextView) findViewById(R.id.place);
		timeView.setText(orderDate);
		placeView.setText(placeName);
		placegap=findViewById(R.id.view_place);
		timegap=findViewById(R.id.view_time);
		timeView.setOnClickListener(click);
		placeView.setOnClickListener(click);
		mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.yuyue_expandablelist);

		// initData must run after mPullRefreshListView is found, because it attaches the adapter
		// to it. onResume, which follows onCreate, relies on mAdapter already existing.
		initData();
	}
	private void toBack() {
		finish();
	}

	private void toMain() {
		finish();
	}
	View.OnClickListener click=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId()==R.id.time) {
				type=2;
				// The gap views mark the active label: the place gap is shown for the place list
				// and the time gap for the date list.
				placegap.setVisibility(View.GONE);
				timegap.setVisibility(View.VISIBLE);
				showChooseList(addrView, type);
			}
			else if (v.getId()==R.id.place) {
				type=1;
				placegap.setVisibility(View.VISIBLE);
				timegap.setVisibility(View.GONE);
				showChooseList(addrView, type);
			}
			
		}
	};

	// 展示弹出菜单
	private void showChooseList(View view, int type) {
		// A new popup and adapter are built on every tap. A type other than 1 or 2 keeps whatever
		// selectadapter held before.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup) inflater.inflate(
				R.layout.dropdownlist, null, true);
		yuyuelist = (ListView) menuView.findViewById(R.id.dropdownlist);
		if (type == 1) {
			selectadapter = new SpinnerAdapter(menuView.getContext(), place);
		} else if (type == 2) {
			selectadapter = new SpinnerAdapter(menuView.getContext(), time); 
		}
		yuyuelist.setAdapter(selectadapter);
		
		yuyuelist.setOnItemClickListener(list_click);
		pw = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pw.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		pw.setOutsideTouchable(false);
		pw.setAnimationStyle(R.style.PopupAnimation);
		int offsetY = ScreenUtil.dip2px(this, 30);
		pw.showAsDropDown(view, 0, offsetY);
	}
	/**
	 * Uses the current orderDate and placeId fields together with carId. On status 0 it rebuilds
	 * the children of the given group and stamps each OrderBean with openTime1 and openTime2 from
	 * data.time. optInt gives 0 for a missing time. The dialog is dismissed on every path.
	 */
	private void querySimCarStatus(final int position,String carId){
		showDialog();
		NetApi.querySimCarStatus(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject response,
					Object[] params) {
				try {
					if (statusCode == 0) {
						JSONObject data=response.getJSONObject("data");
						JSONObject timeObject=data.getJSONObject("time");
						final int beginTime=timeObject.optInt("openTime1");
						final int endTime=timeObject.optInt("openTime2");
						JSONArray rows=data.getJSONArray("list");
						// The group's old children are cleared and shown as cleared before the
						// rows are added, so an empty "list" leaves the group with no children.
						mAdapter.clearChild(position);
						mAdapter.notifyDataSetChanged();
						if (rows.length()>0) {
							for(int i=0;i<rows.length();i++){
								OrderBean orderBean=((OrderBean)OrderBean.parseJson(rows.getJSONObject(i)));
								orderBean.setBeginTime(beginTime);
								orderBean.setEndTime(endTime);
								mAdapter.addOrderBean(position, orderBean);
							}
							
							mAdapter.notifyDataSetChanged();
							
						}
						
					} else {
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				dismissDialog();
			}

			@Override
			public void onFailure(int statusCode, String content, Object[] params) {
				dismissDialog();
				showToast("获取数据失败！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}

		}, orderDate, placeId, carId);
		
	}

	@SuppressWarnings("deprecation")
	private void querySimCarListPage(final int curpage) {
		if(curpage==1){
			showDialog();
		}
		NetApi.querySimCarListPage(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject response,
					Object[] params) {
				try {
					if (statusCode == 0) {
						JSONObject data=response.getJSONObject("data");
						// totalPage arrives as a string. A non-numeric value throws into the
						// catch, so page is not advanced.
						totalPage=Integer.parseInt(data.getString("totalPage"));
						JSONArray rows=data.getJSONArray("rows");
							for (int i = 0; i < rows.length(); i++) {
								OrderListBean orderBean = (OrderListBean) OrderListBean
										.parseJson(rows.getJSONObject(i));
								mAdapter.addOrderListBean(orderBean);
							}
							mAdapter.notifyDataSetChanged();
							// For example, if page 1 loads with totalPage 3, page becomes 2.
							// Pulling up then loads pages 2 and 3, and at page 4 onPullUpToRefresh
							// stops.
							page++;

					} else {
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				dismissDialog();
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, String content, Object[] params) {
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

		}, curpage, placeId, orderDate,subject,carType);

	}

	
	
	@SuppressWarnings("deprecation")
	public void initData() {
		TimeToll timeToll = new TimeToll();
		// time comes from TimeToll. place and examList are taken from the shared AppContext,
		// replacing the empty examList created at declaration.
		time =timeToll.getTime();
		place = AppContext.getInstance().place;
		examList = AppContext.getInstance().examList;
		// The adapter gets the handler below, which is where its message 100 arrives.
		mAdapter = new TestOrderListAdapter(this, list,handler);
		mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);

		mPullRefreshListView
				.getRefreshableView()
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {
						// Keeps at most one group open by collapsing every other group. It then
						// records the group and its id as carId and fetches that group's children.
						for(int i=0;i<mAdapter.getGroupCount();i++){
							if(groupPosition!=i){
								mPullRefreshListView.getRefreshableView().collapseGroup(i);
							}
				        } 
						OrderListBean bean=(OrderListBean) mAdapter.getGroup(groupPosition);
						position=groupPosition;
						carId=bean.getId()+"";
						querySimCarStatus(position,carId);
					}
				});

		// BOTH turns on pull down, which reloads from the start, and pull up, which loads the next
		// page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ExpandableListView> refreshView) {
		for(int i=0;i<mAdapter.getGroupCount();i++){ 
			mPullRefreshListView.getRefreshableView().collapseGroup(i);
        } 
		mAdapter.clear();
		page=1;
		querySimCarListPage(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		for(int i=0;i<mAdapter.getGroupCount();i++){
			mPullRefreshListView.getRefreshableView().collapseGroup(i);
        } 
		// Once every page has loaded, no request is made and only the refresh indicator is ended.
		if(page>totalPage){
			mPullRefreshListView.onRefreshComplete();
		}
		else{
			querySimCarListPage(page);
		}
	}
	private Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// Message 100 must carry a Serializable "personBean". The place name, id, address
				// and phone come from examList at placeChooseIndex, which is set from the "choose"
				// extra or a dropdown pick. The order id is blanked, and both carType and
				// orderType get carType.
				OrderPersonBean personBean=(OrderPersonBean) msg.getData().getSerializable("personBean");
				personBean.setName(examList.get(placeChooseIndex).getName());
				personBean.setOrderDate(orderDate);
				personBean.setOrderId("");
				personBean.setCarType(carType);
				personBean.setOrderType(carType);
				personBean.setPlaceId(examList.get(placeChooseIndex).getId()+"");
				personBean.setAddr(examList.get(placeChooseIndex).getAddr());
				personBean.setPhone(examList.get(placeChooseIndex).getPhone());
				Intent intent=new Intent(TestReservationSecondActivity.this,TestReservationSubmitActivity.class);
				Bundle dataSub=new Bundle();
				dataSub.putSerializable("personBean", personBean);
				intent.putExtras(dataSub);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onResume() {
		for(int i=0;i<mAdapter.getGroupCount();i++){//刷新时清空记录，重新更新
			mPullRefreshListView.getRefreshableView().collapseGroup(i);
        } 
		mAdapter.clear();
		page=1;
		// onResume also runs right after onCreate, so the first page load happens here. Coming
		// back from the submit screen reloads the list the same way.
		querySimCarListPage(page);
		super.onResume();
	}

}
