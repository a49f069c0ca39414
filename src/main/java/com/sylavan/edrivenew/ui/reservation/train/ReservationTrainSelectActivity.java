/*
 * Builds a booking filter for subject, date, area and car type, then opens ReservationActivity
 * with those values as extras. The date, area and car rows each open a PopupWindow list anchored
 * under that row via showChooseList. The field type records which list is open, so the one shared
 * item listener writes the picked entry into the matching value and TextView. Dates come from
 * TimeToll.getTime, areas from AppContext's list, and car types are fixed to C1 and C2. The search
 * button checks the values in order and reopens the list for the first empty one instead of
 * navigating.
 */
package com.sylavan.edrivenew.ui.reservation.train;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.SpinnerAdapter;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.util.ScreenUtil;
import com.sylavan.edrivenew.util.TimeToll;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 集训预约筛选界面
 * 
 * @ClassName: ReservationTrainSelectActivity
 */
public class ReservationTrainSelectActivity extends BaseActivity {
	private ListView yuyuelist;// 下拉列表
	private SpinnerAdapter selectadapter;// 下拉列表适配器
	private PopupWindow pw;// 弹出的列表
	private Button search;// 查询的按钮
	private LinearLayout chooseSub;// 选择科目的布局
	private LinearLayout chooseTime;// 选择时间的布局
	private LinearLayout choosePlace;// 选择地点的布局
	private LinearLayout chooseCar;// 选择车型的布局
	private String subName;// 科目的字符串信息
	private TextView subView;// 选择科目的控件
	private TextView timeView;// 选择时间的控件
	private TextView placeView;// 选择地点的控件
	private TextView carView;// 选择车型的控件
	private List<String> time;// 时间的数据
	private List<String> car;// 车型的数据
	private List<String> place;// 地点的数据
	/**
	 * Codes for the open list: 1 subject, 2 date, 3 area, 4 car. It is set just before
	 * showChooseList and read when an item is picked.
	 */
	private int type = 0;// 判断点击的控件
	/**
	 * Value sent as the "subject" extra to ReservationActivity.
	 */
	private int subtype = 2;// 科目的值
	private String orderDate;// 时间的值
	private String placeVal;// 地点的值
	private int palceId = 0;// 地点的ID
	private String carType;// 车型的值
	private TextView headertitle;// 标题的控件
	private ImageButton header_back;// 返回的控件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyue_select);

		// 初始化一些控件
		chooseSub = (LinearLayout) findViewById(R.id.choose_sub);
		chooseTime = (LinearLayout) findViewById(R.id.choose_time);
		choosePlace = (LinearLayout) findViewById(R.id.choose_place);
		chooseCar = (LinearLayout) findViewById(R.id.choose_car);
		search = (Button) findViewById(R.id.search);
		subView = (TextView) findViewById(R.id.subView);
		// 根据学生选择的学科，初始化科目
		subName = "科目" + (AppContext.getInstance().studentBean.schedule == 2 ? "二" : "三");
		subView.setText(subName);
		timeView = (TextView) findViewById(R.id.timeView);
		placeView = (TextView) findViewById(R.id.placeView);
		carView = (TextView) findViewById(R.id.carView);
		// 初始化标题部分
		headertitle = (TextView) findViewById(R.id.header_title);
		headertitle.setText("培训预约");
		header_back = (ImageButton) findViewById(R.id.header_back);
		header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toMain();
			}
		});
		// 设置各种点击回调事件
		chooseTime.setOnClickListener(click);
		choosePlace.setOnClickListener(click);
		chooseCar.setOnClickListener(click);
		search.setOnClickListener(click);
		// Must run after the views are found, because it writes the default date into timeView.
		initData();
	}

	/**
	 * 退出该Activity
	 */
	public void toMain() {
		finish();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Only the area starts empty, so the first search always prompts for an area while date
		// and car type already pass the checks.
		placeVal = "";
		TimeToll timeToll=new TimeToll();
		// 初始化时间
		time=new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1; // 获取当前月份
		int day = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
		// The day is zero-padded to two digits and the month is not; for example month 3, day 7
		// gives year-3-07.
		orderDate = year + "-" + month + "-" + (day < 10 ? "0" + day : day);
		timeView.setText(orderDate);
		// Replaces the list built above; the popup offers TimeToll's entries, while orderDate
		// keeps the default built here until one is picked.
		time=timeToll.getTime();
		// 初始化地点
		place = AppContext.getInstance().list;
		// 初始化车型
		car = new ArrayList<String>();
		car.add("C1");
		car.add("C2");
		// The default matches the first entry, so the car check passes without opening the list.
		carType = "C1";
	}

	/**
	 * 设置各种点击回调事件
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.choose_time) {// 选择时间
				type = 2;
				showChooseList(chooseTime, type);
			} else if (v.getId() == R.id.choose_place) {// 选择地点
				type = 3;
				showChooseList(choosePlace, type);
			} else if (v.getId() == R.id.choose_car) {// 选择车型
				type = 4;
				showChooseList(chooseCar, type);
			} else if (v.getId() == R.id.search) {// 查询
				// 判断是否有四项信息
				if (subName.equals("")) { // 判断是否选择科目
					type = 1;
					showChooseList(chooseSub, type);
					Toast.makeText(ReservationTrainSelectActivity.this,
							"请选择科目", Toast.LENGTH_SHORT).show();
				} else if (orderDate.equals("")) {//判断是否选择时间
					type = 2;
					showChooseList(chooseTime, type);
					Toast.makeText(ReservationTrainSelectActivity.this,
							"请选择时间", Toast.LENGTH_SHORT).show();
				} else if (placeVal.equals("")) {//判断是否选择地点
					type = 3;
					showChooseList(choosePlace, type);
					Toast.makeText(ReservationTrainSelectActivity.this,
							"请选择区域", Toast.LENGTH_SHORT).show();
				} else if (carType.equals("")) {//判断是否选择车型
					type = 4;
					showChooseList(chooseCar, type);
					Toast.makeText(ReservationTrainSelectActivity.this,
							"请选择车型", Toast.LENGTH_SHORT).show();
				} else {
					// 开始Intent到集训预约界面
					Intent intent = new Intent(
							ReservationTrainSelectActivity.this,
							ReservationActivity.class);
					// These are the four extras the next screen receives; the area is sent as its
					// display string.
					intent.putExtra("subject", subtype);
					intent.putExtra("orderDate", orderDate);
					intent.putExtra("place", placeVal);
					intent.putExtra("carType", carType);
					startActivity(intent);
				}
			}

		}
	};
	/**
	 * 设置list的内容回调事件
	 */
	private AdapterView.OnItemClickListener list = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

			// The position indexes the same list that showChooseList gave the adapter, because
			// both use the current type.
			if (type == 2) {
				orderDate = time.get(position);
				timeView.setText(time.get(position));
			} else if (type ==3) {
				placeVal = place.get(position);
				placeView.setText(place.get(position));
			} else if (type == 4) {
				carType = car.get(position);
				carView.setText(car.get(position));
			}

			// pw holds the most recently shown popup, so picking an item closes it.
			if (pw != null) {
				pw.dismiss();
			}
		}
	};

	/**
	 * A new popup and adapter are built on every call, replacing the references held in pw,
	 * yuyuelist and selectadapter.
	 */
	private void showChooseList(View anchor, int type) {

		// 初始化构造对象
		ViewGroup menuView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dropdownlist, null, true);

		yuyuelist = (ListView) menuView.findViewById(R.id.dropdownlist);

		if (type == 2) {
			selectadapter = new SpinnerAdapter(menuView.getContext(), time);
		} else if (type == 3) {
			selectadapter = new SpinnerAdapter(menuView.getContext(), place);
		} else if (type == 4) {
			selectadapter = new SpinnerAdapter(menuView.getContext(), car);
		}

		yuyuelist.setAdapter(selectadapter);
		yuyuelist.setOnItemClickListener(list);
		// 定义PopuWindow对象，并将其与布局绑定
		pw = new PopupWindow(menuView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 对刚刚创建好的PopupWindow对象设置一些属性。
		pw.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		// The popup is created focusable, so it takes input while it is shown.
		pw.setOutsideTouchable(false);
		// 设定动画
		pw.setAnimationStyle(R.style.PopupAnimation);
		// A 1dp vertical gap, converted to pixels for this screen, separates the popup from its
		// anchor row.
		int offsetY = ScreenUtil.dip2px(ReservationTrainSelectActivity.this, 1f);
		// 显示Popupwindow组件
		pw.showAsDropDown(anchor, 0, offsetY);
	}
}
