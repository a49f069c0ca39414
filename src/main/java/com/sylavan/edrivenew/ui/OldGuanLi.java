/*
 * Shows one coach's lesson slots for a chosen date and lets the student book or cancel a slot.
 * initview wires the views, picks the first date from TimeToll and calls request(). request()
 * fetches the coach's info, slot counts, slot limits and the student's own bookings. parse() turns
 * that JSON into lists, and setData() hands them to OldGuanLiAdapter. The adapter reports taps
 * back through the GuanLiListener field, which opens a booking or cancel dialog, and a successful
 * booking or cancel calls request() again so the counts come from the server.
 */
package com.sylavan.edrivenew.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.SpinnerAdapter;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.bean.CoachBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.NetUtil;
import com.sylavan.edrivenew.util.TimeToll;
import com.sylavan.edrivenew.widget.MessageDialog;
import com.sylavan.edrivenew.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OldGuanLi extends BaseActivity{
	private ExpandableListView expanlist;
	private OldGuanLiAdapter adapter;
	private RoundImageView old_header_img;
	private ImageButton header_back;
	private TextView cname;
	private TextView carname;
	private TextView carnum;
	/**
	 * Read once in initview from the logged-in student's record, then sent with every query and
	 * booking.
	 */
	private int coachId;
	private TextView old_spinner;
	private TimeToll timeToll;
	/**
	 * Drop-down of dates, rebuilt on each tap of old_spinner and removed after a pick; null until
	 * the first tap.
	 */
	private ListView listview;
	private FrameLayout old_framelayout;
	private List<String> time;
	private SpinnerAdapter timeadapter;

	/**
	 * The selected date, set in setDate and by the drop-down; request(), actionAppoint and
	 * actionCancel all send this value.
	 */
	private String timeStr;
	private MessageDialog mdialogC;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_guanli);
		initview();
	}
	/**
	 * Binds the views and attaches the adapter with the listener field, then loads the date list
	 * and calls setDate, which starts the first fetch.
	 */
	private void initview() {
		coachId = AppContext.getInstance().studentBean.coachId;
		old_framelayout=(FrameLayout) findViewById(R.id.old_framelayout);
		old_header_img = (RoundImageView) findViewById(R.id.old_header_img);
		header_back = (ImageButton) findViewById(R.id.header_back);
		cname = (TextView) findViewById(R.id.coach_name);
		carname = (TextView) findViewById(R.id.car_name);
		carnum = (TextView) findViewById(R.id.car_num);
		old_spinner=(TextView) findViewById(R.id.old_spinner);
		expanlist = (ExpandableListView) findViewById(R.id.old_guanli_list);
		// listener is a field initializer, so it is already assigned when onCreate reaches this
		// point.
		adapter = new OldGuanLiAdapter(OldGuanLi.this, listener);
		expanlist.setAdapter(adapter);
		header_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toMain();
			}
		});
		timeToll=new TimeToll();
		// time must not be empty, because setDate reads time.get(0), which throws on an empty
		// list.
		time=timeToll.getTime();
		timeadapter=new SpinnerAdapter(OldGuanLi.this, time);
		setDate();
	}
	/**
	 * Selects the first date, installs the tap handler that shows the date drop-down, and triggers
	 * the first load.
	 */
	private void setDate() {
		timeStr = time.get(0);
		old_spinner.setText(time.get(0));
		old_spinner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing the previous list first keeps at most one drop-down in the frame when
				// the selector is tapped repeatedly.
				if (listview!=null) {
					old_framelayout.removeView(listview);
				}
				old_spinner.setBackgroundColor(Color.WHITE);
				listview = new ListView(OldGuanLi.this);
				listview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				listview.setBackgroundColor(Color.WHITE);
				// A FrameLayout draws later children on top, so the list added last covers the
				// content beneath it.
				old_framelayout.addView(listview);
				timeadapter = new SpinnerAdapter(OldGuanLi.this, time);
				listview.setAdapter(timeadapter);
				listview.setOnItemClickListener(lis);
			}

		});
		request();
	}
	AdapterView.OnItemSelectedListener listeners = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			timeStr = time.get(position);
			request();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};
	/**
	 * Handles a pick from the drop-down: it stores and shows the date, gives old_spinner a
	 * translucent light grey background, reloads the data for that date and closes the list.
	 */
	AdapterView.OnItemClickListener lis = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			timeStr = time.get(position);
			old_spinner.setText(time.get(position));
			old_spinner.setBackgroundColor(Color.argb(100, 240, 240, 240));
			request();
			old_framelayout.removeView(listview);
		}

	};
	/**
	 * co is the action code from OldGuanLiAdapter. 0 opens the cancel dialog for the student's own
	 * booking, 1 opens the booking dialog, and any other value does nothing.
	 */
	GuanLiListener listener = new GuanLiListener() {
		@Override
		public void onClick(int co, int project, int timetype) {
			if (co == 0) {
				getQxDialog(project, timetype, timeStr);
			} else if (co == 1) {
				getYYDialog(project, timetype, timeStr);
			}
		}
	};
	/**
	 * Asks the server to cancel the student's lesson for subject, slot and date. A progress dialog
	 * is shown first and each callback dismisses it; only code 0 counts as success, and it
	 * triggers request() to refresh the counts.
	 */
	private void actionCancel(int subject,int typeType,String date) {
		showDialog();

		NetApi.editLesssonInfoStatus(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dismissDialog();
				try {
					if (code == 0) {
						showToast("取消成功！");
						request();
					} else {
						showToast("操作失败，请稍后再试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("操作失败，请稍后再试！");
				}
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				showToast("操作失败，请稍后再试！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}

		}, subject, typeType, date);
	}
	/**
	 * Confirmation dialog for booking. Project 2 and 3 get their subject labels, and timetype 1 to
	 * 4 gets its time range, e.g. timetype 3 shows 15:00-18:00; any other value leaves the text
	 * null. Confirming calls actionAppoint with the activity's coachId and then closes the dialog.
	 */
	protected void getYYDialog(final int project, final int timetype, final String timeStr) {
		final AlertDialog dialog=new AlertDialog.Builder(this).create();
		LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.guanli_yuyue_dialog, null);
		Button bt1=(Button) v.findViewById(R.id.gl_ok_ok);
		Button bt2=(Button) v.findViewById(R.id.gl_ok_qx);
		TextView project_tv=(TextView) v.findViewById(R.id.gaunli_yuyue_dialog_project);
		TextView date_tv=(TextView) v.findViewById(R.id.gaunli_yuyue_dialog_date);
		TextView time_tv=(TextView) v.findViewById(R.id.gaunli_yuyue_dialog_time);
		
		String str = null;
		if (project==2) {
			str="科目二";
		}else if (project==3) {
			str="科目三";
		}
		project_tv.setText(str);
		date_tv.setText(timeStr);
		String tis=null;
		if (timetype==1) {
			tis="08:00-11:00";
		}else if (timetype==2) {
			tis="12:00-15:00";
		}else if (timetype==3) {
			tis="15:00-18:00";
		}else if (timetype==4) {
			tis="18:00-21:00";
		}
		time_tv.setText(tis);
		bt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				actionAppoint(project, timetype, timeStr, coachId);
				dialog.dismiss();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(v, 0, 0, 0, 0);
		dialog.show();
		// Once the dialog is shown, its window padding is cleared and its width set to fill the
		// screen, so the custom layout spans the full width.
		Window win = dialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
	}

	/**
	 * Confirmation dialog for cancelling; the confirm button passes the slot to actionCancel
	 * together with the field timeStr, the currently selected date.
	 */
	protected void getQxDialog(final int project, final int timetype, final String date) {
		final AlertDialog dialog=new AlertDialog.Builder(this).create();
		LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.guanli_qx_dialog, null);
		Button bt1=(Button) v.findViewById(R.id.gl_qx_ok);
		Button bt2=(Button) v.findViewById(R.id.gl_qx_qx);
		
		bt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				actionCancel(project, timetype, timeStr);
				dialog.dismiss();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(v, 0, 0, 0, 0);
		dialog.show();
		Window win = dialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
	}
	/**
	 * Books the slot for the given coach and date. Code 0 shows success and reloads via request();
	 * any other code shows the booking failure toast.
	 */
	private void actionAppoint(int project, int timetype, String timeStr,int coachId) {

		NetApi.addLessonInfo(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dismissDialog();
				try {
					if (code == 0) {
						showToast("预约成功！");
						request();
					} else {
						showToast("预约失败，请稍后再试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("预约失败，请稍后再试！");
				}
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				showToast("操作失败，请稍后再试！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}

		}, coachId, timeStr, project, timetype);
	}
	/**
	 * Fetches the slot data for coachId, sent as a string, and timeStr. Any exception thrown in
	 * parse() is caught here and reported with the same failure toast as a non-zero code.
	 */
	private void request() {
		NetApi.queryCohLessonInfoCount(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						parse(jsonObj);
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
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				 showToast("获取数据失败！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}

		}, coachId+"", timeStr);
	}
	/**
	 * Splits the response into three parts. cohInfo becomes a CoachBean, and less.lessonCount is
	 * split by subject into list2 and list3 with per-subject booked totals. stuLessonInfo becomes
	 * the list of the student's own bookings.
	 */
	protected void parse(JSONObject jsonObj) {
		List<Map<String, Integer>> list2=new ArrayList<Map<String,Integer>>();
		List<Map<String, Integer>> list3=new ArrayList<Map<String,Integer>>();
		// optJSONObject returns null for a missing key, so a response without cohInfo, less or
		// stuLessonInfo fails here or below with a NullPointerException, which request() catches.
		JSONObject jo = jsonObj.optJSONObject("cohInfo");
		CoachBean bean = new CoachBean();
		bean.carBrand=jo.optString("carBrand");
		bean.carNum=jo.optString("carNum");
		bean.id=jo.optInt("id");
		bean.name=jo.optString("name");
		bean.path=jo.optString("path");
		bean.phone=jo.optString("phone");
		bean.score=jo.optInt("score");
		bean.trainSubject=jo.optString("trainSubject");
		bean.trainType=jo.optString("trainType");
		
		JSONObject jp = jsonObj.optJSONObject("less");
		JSONArray ja = jp.optJSONArray("lessonCount");
		// count4 and count5 sum the booked counts for subjects 2 and 3; entries for any other
		// subject are dropped.
		int count4 = 0,count5 = 0;
		for (int a = 0; a < ja.length(); a++) {
			Map<String, Integer> map=new HashMap<String, Integer>();
			JSONObject jj = ja.optJSONObject(a);
			int subject = jj.optInt("subject");
			int count = jj.optInt("count");
			int timeType = jj.optInt("timeType");
			map.put("subject", subject);
			map.put("count", count);
			map.put("timeType", timeType);
			// For entries {subject 2, count 3}, {subject 2, count 1} and {subject 3, count 2},
			// list2 gets two maps, count4 becomes 4 and count5 becomes 2.
			if (subject==2) {
				list2.add(map);
				count4+=count;
			}else if (subject==3) {
				count5+=count;
				list3.add(map);
			}
		}
		// li2 and li3 hold each subject's four limits in key order AM, MM, PM, EV, and the adapter
		// reads them by child position.
		JSONObject jc = jp.optJSONObject("lessonLimit");
		List<List<Integer>> lilst=new ArrayList<List<Integer>>();
		List<Integer> li2=new ArrayList<Integer>();
		List<Integer> li3=new ArrayList<Integer>();
		li2.add(jc.optInt("km2AM"));
		li2.add(jc.optInt("km2MM"));
		li2.add(jc.optInt("km2PM"));
		li2.add(jc.optInt("km2EV"));
		li3.add(jc.optInt("km3AM"));
		li3.add(jc.optInt("km3MM"));
		li3.add(jc.optInt("km3PM"));
		li3.add(jc.optInt("km3EV"));
		lilst.add(li2);
		lilst.add(li3);
		// With subject 2 limits of 5, 5, 4 and 2, count2 is 16; with count4 at 4, the group header
		// later shows 4/16.
		int count2=jc.optInt("km2AM")+jc.optInt("km2MM")+jc.optInt("km2PM")+jc.optInt("km2EV");
		int count3=jc.optInt("km3AM")+jc.optInt("km3MM")+jc.optInt("km3PM")+jc.optInt("km3EV");
		// total limits for subjects 2 and 3, followed by their booked counts
		int[] in={count2,count3,count4,count5};
		
		// Only subject and timeType are kept, because the adapter matches exactly these two
		// against each slot to offer cancelling.
		JSONArray jl = jsonObj.optJSONArray("stuLessonInfo");
		List<Map<String, Integer>> lil=new ArrayList< Map<String,Integer>>();
		for (int b = 0; b < jl.length(); b++) {
			JSONObject jk = jl.optJSONObject(b);
			Map<String, Integer> ma=new HashMap<String,Integer>();
			ma.put("subject", jk.optInt("subject"));
			ma.put("timeType", jk.optInt("timeType"));
			lil.add(ma);
		}
		setData(bean, list2, list3, lilst, lil,in);
	}
	/**
	 * Group order in ll must match the adapter's group labels, with list2 first and list3 second.
	 */
	private void setData(CoachBean bean, List<Map<String, Integer>> list2, List<Map<String, Integer>> list3, List<List<Integer>> li, List<Map<String, Integer>> lil, int[] in) {
		List<List<Map<String ,Integer>>> ll=new ArrayList<List<Map<String,Integer>>>();
		ll.add(list2);
		ll.add(list3);
		cname.setText(bean.name);
		carname.setText(bean.carBrand);
		carnum.setText(bean.carNum);
		// The coach photo URL is Constants.API_URL_I followed by the path field from the response.
		NetUtil.requestLoadImage(old_header_img, Constants.API_URL_I+bean.path,R.drawable.self_head);
		adapter.addlist(ll, li, lil, in);
		adapter.notifyDataSetChanged();
	}
	/**
	 * Returns to MyMainsActivity. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
	 * instance of it, and finish() removes this screen.
	 */
	void toMain() {
		Intent intent = new Intent(OldGuanLi.this,
				com.sylavan.edrivenew.ui.MyMainsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

}
