/*
 * Lets a student filter driving coaches by subject, date and city, shows them page by page in a
 * pull-to-refresh expandable list, and books or cancels a coach's lesson slot. Tapping one of the
 * three header text views opens a temporary ListView inside yuyue_fram, and lis applies the picked
 * entry according to ty, then reloads the first page. Expanding a coach group fetches that coach's
 * lesson times into the adapter's child data, and op remembers the group so later reloads can
 * refresh it. Booking and cancelling go through confirmation dialogs and then NetApi, and a
 * success rewrites the AppContext outline and calls updateDate. The AppContext singleton supplies
 * the city list, outline, student balance and the shared DateBean.
 */
package com.sylavan.edrivenew.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.AppoCoachListApdater;
import com.sylavan.edrivenew.adapter.SpinnerAdapter;
import com.sylavan.edrivenew.adapter.TimeClassSchoolListener;
import com.sylavan.edrivenew.bean.CoachBean;
import com.sylavan.edrivenew.bean.CoachListBean;
import com.sylavan.edrivenew.bean.DateBean;
import com.sylavan.edrivenew.bean.LessonTimeBean;
import com.sylavan.edrivenew.bean.ListLessonTimeBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.TimeToll;
import com.sylavan.edrivenew.widget.MassageListener;
import com.sylavan.edrivenew.widget.MessageDialog;
import com.sylavan.edrivenew.widget.MessageDialogNew;

import java.util.List;

import org.json.JSONObject;

public class YuYuesFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {

	private TextView appoint_tv_city;
	private TextView appoint_tv_name;
	private TextView appoint_tv_time;
	private TextView lessioncurrent;
	private TextView lessiontotal;
	private FrameLayout yuyue_fram;
	private PullToRefreshExpandableListView mPullRefreshListView;
	private AppoCoachListApdater adapter;
	private CoachListBean coachList = new CoachListBean();
	/**
	 * Next page number to request: reset to 1 when a filter changes or on pull-down, and raised
	 * only after a page has been parsed, so a failed load asks for the same page again.
	 */
	private int page = 1;
	public LocationClient mLocationClient;
	/**
	 * Null until the first coach page parses in setListDate; the pull handlers are registered only
	 * after it is built.
	 */
	private AppoCoachListApdater madapter;
	/**
	 * Group position of the last expanded coach, or -1 before any group has been expanded.
	 */
	private int op = -1;
	private String nameStr;
	private TimeToll timeToll;
	private List<String> sub;
	private List<String> time;
	private SpinnerAdapter nameadapter, timeadapter, cityadapter;
	private ListView yuyuelist;
	private TextView header_title;
	private ImageButton header_back;
	/**
	 * Booked lesson count (cu) and booking limit (to) for the chosen date; they keep these
	 * defaults until requestmess gets a response.
	 */
	private int cu = 0;
	private int to = 3;
	/**
	 * Subject code sent with every list, slot, booking and cancel request; the code here sets it
	 * only to 2 or 3.
	 */
	private int type = 0;
	private String timeStr, cityStr;
	private MessageDialogNew mdialog;
	private MessageDialog mdialogC;
	/**
	 * Which selector the open overlay belongs to: 1 subject, 2 date, 3 city; lis branches on it.
	 */
	private int ty = 0;
	private Context context;
	/**
	 * Shared item listener for the overlay ListView; it applies the picked value to the matching
	 * filter, then refreshes and closes the overlay.
	 */
	AdapterView.OnItemClickListener lis = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			if (ty == 1) {
				nameStr = sub.get(position);
				appoint_tv_name.setText(sub.get(position));
				// "科目二" gives type 2 and "科目三" gives type 3; any other entry leaves type as it
				// was.
				if (nameStr.equals("科目二")) {
					type = 2;
				} else if (nameStr.equals("科目三")) {
					type = 3;
				}
				// Publishes a new DateBean carrying the new type through AppContext so other code
				// reading dateBean sees the current subject.
				DateBean bean = new DateBean();
				bean.type = type;
				AppContext.getInstance().dateBean = bean;

				appoint_tv_name.setBackgroundColor(Color.argb(100, 240, 240, 240));
			} else if (ty == 2) {
				timeStr = time.get(position);
				appoint_tv_time.setText(time.get(position));
				appoint_tv_time.setBackgroundColor(Color.argb(100, 240, 240, 240));
				// Booked and limit counts depend on timeStr, so only a date change re-queries
				// them.
				requestmess();

			} else if (ty == 3) {
				Log.i("sdd", AppContext.getInstance().list + "");
				cityStr = AppContext.getInstance().list.get(position);
				appoint_tv_city.setText(AppContext.getInstance().list.get(position));
				appoint_tv_city.setBackgroundColor(Color.argb(100, 240, 240, 240));

			}
			// Re-fetches lesson times for the expanded coach under the new filters, looking the
			// coach up in the current rows, because the reload below has not returned yet.
			if (op != -1) {

				getcoaDate(op);
			}
			// Reloads the coach list from page 1, resetting page so paging continues from there.
			page = 1;
			request(page);
			// Removes the overlay, so the list underneath is visible again.
			yuyue_fram.removeView(yuyuelist);

		}
	};

	public YuYuesFragment() {
	}

	/**
	 * Keeps the given context; with the no-argument constructor, onCreateView uses the hosting
	 * activity instead.
	 */
	public YuYuesFragment(Context context) {
		this.context = context;
	}

	private static YuYuesFragment yuYuesFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.yuyueguanli, null);
		yuyue_fram = (FrameLayout) view.findViewById(R.id.yuyue_fram);
		header_title = (TextView) view.findViewById(R.id.header_title);
		lessioncurrent = (TextView) view.findViewById(R.id.lessioncurrent);
		lessiontotal = (TextView) view.findViewById(R.id.lessiontotal);
		appoint_tv_name = (TextView) view.findViewById(R.id.appoint_tv_name);
		appoint_tv_time = (TextView) view.findViewById(R.id.appoint_tv_time);
		appoint_tv_city = (TextView) view.findViewById(R.id.appoint_tv_city);
		header_back = (ImageButton) view.findViewById(R.id.header_back);
		// The back button is hidden because this fragment is shown without a back action.
		header_back.setVisibility(View.GONE);

		mPullRefreshListView = (PullToRefreshExpandableListView) view.findViewById(R.id.yuyue_expandablelist);
		return view;
	}

	/**
	 * Each time the fragment becomes visible, resets all three filters to their first entries,
	 * rewires the selector clicks and reloads through setDate; it needs onCreateView to have run
	 * and sub, time and the AppContext city list each to hold at least one entry.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {

			timeToll = new TimeToll();
			sub = timeToll.getSub();
			time = timeToll.getTime();
			appoint_tv_name.setText(sub.get(0));
			appoint_tv_time.setText(time.get(0));
			appoint_tv_city.setText(AppContext.getInstance().list.get(0));
			nameStr = sub.get(0);
			timeStr = time.get(0);
			cityStr = AppContext.getInstance().list.get(0);
			// Any open overlay is removed first, so at most one selector list sits in yuyue_fram
			// at a time.
			appoint_tv_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (yuyuelist != null) {
						yuyue_fram.removeView(yuyuelist);
					}
					// The active selector turns white and the other two turn translucent grey,
					// marking which filter the overlay edits.
					appoint_tv_name.setBackgroundColor(Color.WHITE);
					appoint_tv_time.setBackgroundColor(Color.argb(100, 240, 240, 240));
					appoint_tv_city.setBackgroundColor(Color.argb(100, 240, 240, 240));
					yuyuelist = new ListView(context);
					yuyuelist.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					yuyuelist.setBackgroundColor(Color.WHITE);
					yuyue_fram.addView(yuyuelist);
					nameadapter = new SpinnerAdapter(context, sub);
					yuyuelist.setAdapter(nameadapter);
					yuyuelist.setOnItemClickListener(lis);
					ty = 1;
				}
			});

			appoint_tv_time.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (yuyuelist != null) {
						yuyue_fram.removeView(yuyuelist);
					}
					appoint_tv_name.setBackgroundColor(Color.argb(100, 240, 240, 240));
					appoint_tv_time.setBackgroundColor(Color.WHITE);
					appoint_tv_city.setBackgroundColor(Color.argb(100, 240, 240, 240));
					yuyuelist = new ListView(context);
					yuyuelist.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					yuyuelist.setBackgroundColor(Color.WHITE);
					yuyue_fram.addView(yuyuelist);
					nameadapter = new SpinnerAdapter(context, time);
					yuyuelist.setAdapter(nameadapter);
					yuyuelist.setOnItemClickListener(lis);
					ty = 2;
				}
			});
			appoint_tv_city.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (yuyuelist != null) {
						yuyue_fram.removeView(yuyuelist);
					}
					appoint_tv_name.setBackgroundColor(Color.argb(100, 240, 240, 240));
					appoint_tv_time.setBackgroundColor(Color.argb(100, 240, 240, 240));
					appoint_tv_city.setBackgroundColor(Color.WHITE);
					yuyuelist = new ListView(context);
					yuyuelist.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					yuyuelist.setBackgroundColor(Color.WHITE);
					yuyue_fram.addView(yuyuelist);

					Log.i("sd", AppContext.getInstance().list + "");
					nameadapter = new SpinnerAdapter(context, AppContext.getInstance().list);
					yuyuelist.setAdapter(nameadapter);
					yuyuelist.setOnItemClickListener(lis);
					ty = 3;
				}
			});
			setDate();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Sets the title, puts the subject back on sub's first entry with type 2 no matter what that
	 * entry says, then loads the counts and page 1.
	 */
	private void setDate() {

		header_title.setText("预约教练");
		nameStr = sub.get(0);
		appoint_tv_name.setText(nameStr);
		type = 2;
		DateBean bean = new DateBean();
		bean.type = type;
		AppContext.getInstance().dateBean = bean;
		requestmess();
		page = 1;
		request(page);
	}

	/**
	 * Adapter callback: code 0 means book the slot, any other code means cancel it. Booking needs
	 * an outline with a non-empty project; an outline subject of 3 allows booking only while "科目三"
	 * is selected, and subjects 2 or other values allow it directly.
	 */
	private TimeClassSchoolListener listener = new TimeClassSchoolListener() {

		@Override
		public void setOnClick(LessonTimeBean timeBean, CoachBean coach, int code) {
			if (code == 0) {

				if (AppContext.getInstance().outline != null && !AppContext.getInstance().outline.project.equals("")) {
					if (AppContext.getInstance().outline.subject == 2) {
						showActionAppoint(timeBean, coach);

					} else if (AppContext.getInstance().outline.subject == 3) {
						if (nameStr.equals("科目二")) {
							Toast.makeText(getActivity(), "科目二课程已结束，请选择科目三", Toast.LENGTH_SHORT).show();
						} else if (nameStr.equals("科目三")) {

							showActionAppoint(timeBean, coach);
						}
					} else {
						showActionAppoint(timeBean, coach);
					}

				} else {
					Toast.makeText(getActivity(), "科目三课程已结束", Toast.LENGTH_SHORT).show();
				}
			} else {// 取消预约
				showActionCancel(timeBean, coach);

			}

		}

	};

	/**
	 * Posts a booking with the coach, date, slot, price, type and outline ids; both ids stay null
	 * when no outline is loaded.
	 */
	private void actionAppoint(LessonTimeBean timeBean, int coachId) {
		String outlineS = null;
		String lessonID = null;
		if (AppContext.getInstance().outline != null) {
			outlineS = AppContext.getInstance().outline.outlineId + "";
			lessonID = AppContext.getInstance().outline.invalidlessonId + "";
		}
		NetApi.addStulessonTime(getActivity(), new JsonResponseHandler() {
			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				Toast.makeText(getActivity(), "预约失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {

					if (code == 0) {

						Toast.makeText(getActivity(), "预约成功", Toast.LENGTH_SHORT).show();
						// On success the server's data object replaces the outline fields, then
						// the list, slot times and counts are refreshed and the syllabus dialog is
						// offered.
						JSONObject data = jsonObj.optJSONObject("data");
						AppContext.getInstance().outline.project = data.optString("project");
						AppContext.getInstance().outline.outlineId = data.optInt("outlineId");
						AppContext.getInstance().outline.subject = data.optInt("subject");
						AppContext.getInstance().outline.invalidlessonId = data.optString("invalidlessonId");
						updateDate();
						getChaKan();
					} else {
						Toast.makeText(getActivity(), "预约失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "预约失败", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onSessionFailure() {
				super.onSessionFailure();
			}
		}, coachId + "", timeStr, timeBean.duringDate, timeBean.money + "", type + "", outlineS, lessonID, timeBean.overtime);
	}

	/**
	 * Confirmation dialog whose button closes it and opens the syllabus prompt from getChaKan.
	 */
	protected void getYuYueOk() {
		final AlertDialog bu = new AlertDialog.Builder(getActivity()).create();
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.yuyue_ok, null);
		Button bt = (Button) view.findViewById(R.id.yuyue_ok_bt);
		bt.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getChaKan();
				bu.dismiss();
			}
		});
		// The custom view is set with zero spacing, and after show() the window is stretched to
		// full width with 20 pixels of side padding.
		bu.setView(view, 0, 0, 0, 0);
		bu.show();

		Window win = bu.getWindow();
		win.getDecorView().setPadding(20, 0, 20, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);

	}

	/**
	 * Prompt offering to open JSAndroidActivity; the second button only dismisses it.
	 */
	protected void getChaKan() {
		final AlertDialog bu = new AlertDialog.Builder(getActivity()).create();
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.chakan_dagang, null);
		Button bt1 = (Button) view.findViewById(R.id.dagang_ok);
		Button bt2 = (Button) view.findViewById(R.id.dagang_qx);
		bt1.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), JSAndroidActivity.class);
				YuYuesFragment.this.startActivity(intent);
				bu.dismiss();
			}
		});
		bt2.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bu.dismiss();
			}
		});
		bu.setView(view, 0, 0, 0, 0);
		bu.show();

		Window win = bu.getWindow();
		win.getDecorView().setPadding(20, 0, 20, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);

	}

	/**
	 * Queries the booked count and limit for timeStr and writes both to the header; a failure is
	 * silent and leaves cu and to unchanged.
	 */
	private void requestmess() {

		NetApi.bgetToat(getActivity(), new JsonResponseHandler() {
			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {

			}

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {

				if (code == 0) {
					try {
						// If the response has no "limit" object, jo is null and optInt throws, so
						// the catch leaves cu and to as they were.
						JSONObject jo = jsonObj.optJSONObject("limit");
						cu = jo.optInt("count");
						to = jo.optInt("limit");
						lessioncurrent.setText("已约:" + cu + "课程");
						lessiontotal.setText("限约:" + to + "课程");
					} catch (Exception e) {
						e.printStackTrace();

					}

				}

			}

			@Override
			public void onSessionFailure() {
				super.onSessionFailure();
			}
		}, "student/queryStulessonlimit", timeStr);

	}

	/**
	 * Requests one coach page for the current type and city and merges it into coachList; every
	 * outcome, including session failure, ends the pull-to-refresh animation.
	 */
	private void request(int currpage) {
		NetApi.queryDirectCoachPage(getActivity(), new JsonResponseHandler() {
			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						// 返回数据处理
						JSONObject listObj = jsonObj.getJSONObject("coachList");
						CoachListBean newList = (CoachListBean) CoachListBean.parseJson(listObj);

						// The DateBean is published again so AppContext holds the type this page
						// was loaded with.
						coachList.addDate(newList);
						DateBean bean = new DateBean();
						bean.type = type;
						AppContext.getInstance().dateBean = bean;
						setListDate();
						page++;
					} else {
						Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
				}
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onSessionFailure() {
				mPullRefreshListView.onRefreshComplete();
				super.onSessionFailure();
			}
		}, type, currpage, cityStr, null);
	}

	/**
	 * index must not be negative. An index past the end of coachList is skipped.
	 */
	private void getcoaDate(final int index) {

		// A null row is skipped like an out-of-range one; index is captured so the result goes to
		// the group that was asked for, even if op changes before the response.
		if (coachList.rows.size() > index) {

			if (coachList.rows.get(index) != null) {
				int id = coachList.rows.get(index).id;
				NetApi.queryCoachlessonTimeStatus(getActivity(), new JsonResponseHandler() {
					@Override
					public void onFailure(int code, String errorMessage, Object[] args) {
						Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
						try {
							if (code != 0) {
								Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
								return;
							}
							// 返回数据处理
							ListLessonTimeBean listTime = (ListLessonTimeBean) ListLessonTimeBean.parseJson(jsonObj);
							setCoaTimeList(index, listTime);

						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onSessionFailure() {
						super.onSessionFailure();
					}
				}, id + "", timeStr, type);
			}
		}
	}

	/**
	 * Stores the parsed slots as the children of group index; madapter must already exist.
	 */
	private void setCoaTimeList(int index, ListLessonTimeBean timeBean) {
		madapter.setChild(index, timeBean);
		madapter.notifyDataSetChanged();
	}

	/**
	 * The first call builds the adapter and wires group expansion, both pull directions and the
	 * footer labels; later calls only resync the existing adapter.
	 */
	private void setListDate() {
		if (madapter != null) {
			reSetListDate();
		} else {
			Log.i("coachList", coachList.rows + "");

			madapter = new AppoCoachListApdater(getActivity(), coachList, listener);
			mPullRefreshListView.getRefreshableView().setAdapter(madapter);

			mPullRefreshListView.getRefreshableView().setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupPosition) {

					// 点开一项,其他项闭

					for (int i = 0; i < madapter.getGroupCount(); i++) {
						if (groupPosition != i)// 将展开的父项之外的父项闭合
							mPullRefreshListView.getRefreshableView().collapseGroup(i);
					}

					madapter.getChild(groupPosition, 0);

					// Loads the expanded coach's slots and remembers its position for updateDate
					// and later filter changes.
					getcoaDate(groupPosition);
					op = groupPosition;
				}
			});

			// BOTH enables pull-down refresh of page 1 and pull-up loading of the next page.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			mPullRefreshListView.setOnRefreshListener(this);

			setLoadMoreText(false);

		}
	}

	// 预约教练的对话框

	private void showActionAppoint(final LessonTimeBean timeBean, final CoachBean coach) {

		Log.i("nameStr", nameStr);
		Log.i(" coach", coach.toString());
		Log.i("duringDate", timeBean.duringDate);
		Log.i("money", timeBean.money + "");
		Log.i("project", AppContext.getInstance().outline + "");

		// The dialog reads outline.project directly; the booking callback only reaches here after
		// checking that outline is non-null.
		mdialog = new MessageDialogNew(getActivity(), nameStr + "", coach.toString(), timeStr + "   " + timeBean.duringDate, timeBean.money + "", AppContext.getInstance().outline.project, new MassageListener() {

			@Override
			public void setCommitClick() {

				// Balance is checked before the limit. Example: with cu 2 and to 3, 2 + 1 <= 3
				// allows the booking; with cu 3 it is refused. cu is not raised here; it changes
				// only when requestmess runs again through updateDate.
				if (AppContext.getInstance().studentBean.balance < timeBean.money) {
					showMoney();
				} else {
					Log.i("cu", cu + "");
					Log.i("to", to + "");
					if (cu + 1 <= to) {
						actionAppoint(timeBean, coach.id);
					} else {

						Toast.makeText(context, "已达上限，不能再约课", Toast.LENGTH_SHORT).show();
					}
				}

			}

			@Override
			public void setCancelClick() {

			}
		});
		mdialog.show();

	}

	/**
	 * Notice shown when the balance is below the slot price; both callbacks are empty and the
	 * cancel button is hidden.
	 */
	private void showMoney() {
		mdialogC = new MessageDialog(getActivity(), "", "亲 您的帐户余额不足，请到驾校进行充值", true, new MassageListener() {

			@Override
			public void setCommitClick() {


			}

			@Override
			public void setCancelClick() {


			}
		});
		mdialogC.setCancelHide();
		mdialogC.setCryicon(true);
		mdialogC.show();

	}

	// 取消预约对话框

	private void showActionCancel(final LessonTimeBean timeBean, final CoachBean coach) {
		mdialogC = new MessageDialog(getActivity(), "您确定取消预约的时间吗？", "", true, new MassageListener() {

			@Override
			public void setCommitClick() {
				actionCancel(timeBean, coach.id);
			}

			@Override
			public void setCancelClick() {

			}
		});
		mdialogC.setCancelHide();
		mdialogC.setCryicon(false);
		mdialogC.show();
	}

	/**
	 * Posts the cancellation for the coach, date, slot, type and price; the outline is updated
	 * only when the response carries data, but updateDate runs on every code-0 response.
	 */
	private void actionCancel(LessonTimeBean timeBean, int coachId) {
		NetApi.updateStulessonTimeSattus(getActivity(), new JsonResponseHandler() {
			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				Toast.makeText(getActivity(), "取消失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {

						Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
						JSONObject data = jsonObj.optJSONObject("data");
						if (data != null) {

							AppContext.getInstance().outline.project = data.optString("project");
							AppContext.getInstance().outline.outlineId = data.optInt("outlineId");
							AppContext.getInstance().outline.subject = data.optInt("subject");
							AppContext.getInstance().outline.invalidlessonId = data.optString("invalidlessonId");

						}

						updateDate();
					} else {
						Toast.makeText(getActivity(), "取消失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "取消失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSessionFailure() {
				super.onSessionFailure();
			}
		}, coachId + "", timeStr, timeBean.duringDate, type + "", timeBean.money + "");
	}

	/**
	 * Footer labels follow hasDone; when the merged list is on page 1, the cached lesson times are
	 * dropped, because group positions now refer to a fresh first page.
	 */
	private void reSetListDate() {
		setLoadMoreText(coachList.hasDone);
		madapter.setData();
		if (coachList.currPage == 1) {
			madapter.claenChild();
		}

		madapter.notifyDataSetChanged();
	}

	/**
	 * getLoadingLayoutProxy(false, true) targets only the bottom layout, so the pull-down header
	 * labels never change.
	 */
	private void setLoadMoreText(boolean isDone) {
		if (isDone) {
			mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("已加载全部");
			mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部");
			mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部");
		} else {
			mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
			mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
			mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载更多...");
		}
	}

	/**
	 * Collapses all groups before reloading page 1, so no expanded group is left showing slots for
	 * a coach whose position changes.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

		// 发第一页
		for (int i = 0; i < madapter.getGroupCount(); i++) {
			mPullRefreshListView.getRefreshableView().collapseGroup(i);
		}
		page = 1;
		request(page);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		for (int i = 0; i < madapter.getGroupCount(); i++) {
			mPullRefreshListView.getRefreshableView().collapseGroup(i);
		}
		if (coachList.hasDone) {
			mPullRefreshListView.onRefreshComplete();
		} else {
			request(page);
		}

	}

	// 刷新预约信息

	private void updateDate() {
		setListDate();
		getcoaDate(op);
		requestmess();

	}

}
