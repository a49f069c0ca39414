/*
 * Collects four choices for a mock-exam booking (subject, date, exam place and car type) through
 * dropdown popups, then starts TestReservationSecondActivity with them. One click listener sets
 * type to 1–4 and opens a PopupWindow list under the tapped row. The shared item listener reads
 * the same type to decide which list to index and which field and label to update. Exam places are
 * loaded by city into examList and place, whose indexes line up so one position gives both a name
 * and an id; both lists are also stored on AppContext.
 */
package com.sylavan.edrivenew.ui.reservation.test;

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
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.orderbean.ExamPlaceBean;
import com.sylavan.edrivenew.util.ScreenUtil;
import com.sylavan.edrivenew.util.TimeToll;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestReservationFirstActivity extends BaseActivity {

	private TextView headertitle;
	private ImageButton header_back;

	private LinearLayout chooseSub;
	private LinearLayout chooseTime;
	private LinearLayout choosePlace;
	private LinearLayout chooseCar;

	private Button search;

	private TextView subView;
	private TextView timeView;
	private TextView placeView;
	private TextView carView;

	private List<String> time;
	private List<String> place;
	private List<String> car;
	private List<String> sub;

	private SpinnerAdapter selectadapter;
	private ListView yuyuelist;

	private List<ExamPlaceBean> examList = new ArrayList<ExamPlaceBean>();

	/**
	 * Tells showChooseList which list to show and the item listener which field to set. It must be
	 * set before a popup opens.
	 */
	private int type = 0;
	/**
	 * Set to 2 or 3 only when a subject is picked from the popup; the default subject chosen in
	 * onCreate leaves it 0.
	 */
	private int subtype = 0;

	private PopupWindow pw;

	private String orderDate;
	private String placeVal;
	private String carType;
	private String subName;
	/**
	 * Id of the chosen exam place. It is sent to the next screen as a string.
	 */
	private int palceId = 0;

	/**
	 * Index of the chosen place, sent under the "choose" extra.
	 */
	private int chooseposition = 0;

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.choose_sub) {
				type = 1;
				showChooseList(chooseSub, type);
			} else if (v.getId() == R.id.choose_time) {
				type = 2;
				showChooseList(chooseTime, type);
			} else if (v.getId() == R.id.choose_place) {
				// Fetches places again only if AppContext has none. The popup opens at once with
				// whatever place already holds, and this request fills the list only when its
				// response arrives.
				if (AppContext.getInstance().examList.size() == 0) {
					querySimPlaceByCity(AppContext.getInstance().address);
				}
				type = 3;
				showChooseList(choosePlace, type);
			} else if (v.getId() == R.id.choose_car) {
				type = 4;
				showChooseList(chooseCar, type);
			} else if (v.getId() == R.id.search) {
				// The checks run in order and the first empty field's popup is reopened. Because
				// onCreate sets a subject and initData sets today's date and C1, usually only the
				// place can still be empty here.
				if (subName.equals("")) {
					type = 1;
					showChooseList(chooseSub, type);
					Toast.makeText(TestReservationFirstActivity.this, "请选择科目", Toast.LENGTH_SHORT)
							.show();
				} else if (orderDate.equals("")) {
					type = 2;
					showChooseList(chooseTime, type);
					Toast.makeText(TestReservationFirstActivity.this, "请选择时间", Toast.LENGTH_SHORT)
							.show();
				} else if (placeVal.equals("")) {

					type = 3;
					showChooseList(choosePlace, type);
					Toast.makeText(TestReservationFirstActivity.this, "请选择考场", Toast.LENGTH_SHORT)
							.show();
				} else if (carType.equals("")) {

					type = 4;
					showChooseList(chooseCar, type);
					Toast.makeText(TestReservationFirstActivity.this, "请选择车型", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent intent = new Intent(
							TestReservationFirstActivity.this,
							TestReservationSecondActivity.class);
					// Sends the label text, which matches subName after any pick.
					intent.putExtra("subject", subView.getText().toString());
					intent.putExtra("orderDate", orderDate);
					intent.putExtra("place", placeVal);
					intent.putExtra("placeId", palceId + "");
					intent.putExtra("carType", carType);
					intent.putExtra("choose", chooseposition);
					startActivity(intent);
				}
			}
		}
	};

	private AdapterView.OnItemClickListener list = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Picking "科目二" gives subtype 2 and "科目三" gives 3; any other text leaves subtype
			// unchanged.
			if (type == 1) {
				subName = sub.get(position);
				subView.setText(sub.get(position));
				if (subName.equals("科目二")) {
					subtype = 2;
				} else if (subName.equals("科目三")) {
					subtype = 3;
				}
			} else if (type == 2) {
				orderDate = time.get(position);
				timeView.setText(time.get(position));
			} else if (type == 3) {
				placeVal = place.get(position);
				placeView.setText(place.get(position));
				// examList and place are appended in the same loop, so the same position picks the
				// matching bean and its id.
				ExamPlaceBean bean = examList.get(position);
				palceId = bean.getId();
				chooseposition = position;
			} else if (type == 4) {
				carType = car.get(position);
				carView.setText(car.get(position));
			}

			// pw holds the most recently opened popup, which is the one this list belongs to.
			if (pw != null) {
				pw.dismiss();
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_order_firststep);

		chooseSub = (LinearLayout) findViewById(R.id.choose_sub);
		chooseTime = (LinearLayout) findViewById(R.id.choose_time);
		choosePlace = (LinearLayout) findViewById(R.id.choose_place);
		chooseCar = (LinearLayout) findViewById(R.id.choose_car);
		search = (Button) findViewById(R.id.search);

		subView = (TextView) findViewById(R.id.subView);
		// Schedule 2 selects subject two; any other value selects subject three.
		if (AppContext.getInstance().studentBean.schedule == 2) {
			subName = "科目二";
		} else {
			subName = "科目三";
		}
		subView.setText(subName);
		timeView = (TextView) findViewById(R.id.timeView);
		placeView = (TextView) findViewById(R.id.placeView);
		carView = (TextView) findViewById(R.id.carView);

		headertitle = (TextView) findViewById(R.id.header_title);
		headertitle.setText("模考预约");
		header_back = (ImageButton) findViewById(R.id.header_back);
		header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toMain();
			}
		});

		chooseSub.setOnClickListener(click);
		chooseTime.setOnClickListener(click);
		choosePlace.setOnClickListener(click);
		chooseCar.setOnClickListener(click);
		search.setOnClickListener(click);

		initData();
	}

	public void toMain() {
		finish();
	}

	@SuppressWarnings("deprecation")
	private void initData() {

		// These fields start empty, then orderDate is replaced with today's date and carType with
		// C1 below.
		orderDate = "";
		placeVal = "";
		carType = "";

		TimeToll timeToll = new TimeToll();
		time = new ArrayList<String>();

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR); // 获取完整的年份
		// Calendar.MONTH counts from 0, so 1 is added.
		int month = c.get(Calendar.MONTH) + 1; // 获取月份，0表示1月份
		int day = c.get(Calendar.DAY_OF_MONTH); // 获取当前天数

		// The day is zero-padded but the month is not. For example, month 3 and day 5 give "-3-05"
		// after the year.
		orderDate = year + "-" + month + "-"
				+ ((day < 10) ? "0" + day : day + "");

		timeView.setText(orderDate);

		// The date choices offered in the popup come from TimeToll, replacing the empty list
		// created above.
		time = timeToll.getTime();

		place = new ArrayList<String>();

		car = new ArrayList<String>();
		car.add("C1");
		car.add("C2");

		sub = new ArrayList<String>();
		sub.add("科目二");
		sub.add("科目三");

		// Default car type, so the search check passes without opening the car popup.
		carType = "C1";

		querySimPlaceByCity(AppContext.getInstance().address);
	}

	public void querySimPlaceByCity(String city) {
		showDialog();
		NetApi.querySimPlaceByCity(TestReservationFirstActivity.this,
				new JsonResponseHandler() {

					@Override
					public void onSuccess(int code, JSONObject jsonObj,
							Object[] args) {
						try {
							if (code == 0) {
								// optJSONArray returns null when "list" is absent. In that case
								// nothing is added or stored on AppContext, and no toast is shown.
								JSONArray ja = jsonObj.optJSONArray("list");
								if (ja != null) {
									for (int i = 0; i < ja.length(); i++) {
										ExamPlaceBean bean = (ExamPlaceBean) ExamPlaceBean
												.parseJson(ja.getJSONObject(i));
										examList.add(bean);
										place.add(bean.getName());
									}
									// AppContext gets these same list objects, so its size check
									// in the click listener reflects what this screen has loaded.
									AppContext.getInstance().examList = examList;
									AppContext.getInstance().place = place;
								}
							} else {
								showToast("获取考场失败!");
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast("获取考场失败!");
						}
						dismissDialog();
					}

					@Override
					public void onFailure(int code, String errorMessage, Object[] args) {
						dismissDialog();
						showToast("获取考场失败!");
					}

					@Override
					public void onSessionFailure() {
						dismissDialog();
						super.onSessionFailure();
					}
				}, city);
	}

	/**
	 * Builds a new popup on every call and binds it to the list chosen by type. It is focusable,
	 * spans the full width and drops 1 dp below the anchor; the dp value is converted to pixels by
	 * ScreenUtil.
	 */
	private void showChooseList(View anchor, int type) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService("layout_inflater");
		ViewGroup menuView = (ViewGroup) inflater.inflate(
				R.layout.dropdownlist, null, true);
		yuyuelist = (ListView) menuView.findViewById(R.id.dropdownlist);
		if (type == 1) {
			selectadapter = new SpinnerAdapter(menuView.getContext(), sub);
		} else if (type == 2) {
			selectadapter = new SpinnerAdapter(menuView.getContext(), time);
		} else if (type == 3) {
			selectadapter = new SpinnerAdapter(menuView.getContext(), place);
		} else if (type == 4) {
			selectadapter = new SpinnerAdapter(menuView.getContext(), car);
		}

		yuyuelist.setAdapter(selectadapter);
		yuyuelist.setOnItemClickListener(list);
		pw = new PopupWindow(menuView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pw.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		pw.setOutsideTouchable(false);
		pw.setAnimationStyle(R.style.PopupAnimation);
		int offsetY = ScreenUtil.dip2px(this, 1.0F);
		pw.showAsDropDown(anchor, 0, offsetY);
	}

}
