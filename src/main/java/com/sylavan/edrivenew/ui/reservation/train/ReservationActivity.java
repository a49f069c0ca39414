/*
 * Screen for booking training lessons: it lists coaches page by page in a pull-to-refresh
 * expandable list, filtered by subject type, date (timeStr), place (cityStr) and car type.
 * Expanding one coach collapses the others and loads that coach's lesson slots for the chosen date
 * into the group's children. Tapping a slot opens a confirm dialog that books or cancels through
 * NetApi; on success updateDate rebuilds the list, reloads the open group's slots and refreshes
 * the booked/limit counters. page, expandedIndex, bookedCount/limitCount and the current filters
 * are shared by all these callbacks, and onResume restarts loading from page 1.
 */
package com.sylavan.edrivenew.ui.reservation.train;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.AppCoachListApdater;
import com.sylavan.edrivenew.adapter.SpinnerAdapter;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.bean.CoachBean;
import com.sylavan.edrivenew.bean.CoachListBean;
import com.sylavan.edrivenew.bean.DateBean;
import com.sylavan.edrivenew.bean.LessonTimeBean;
import com.sylavan.edrivenew.bean.ListLessonTimeBean;
import com.sylavan.edrivenew.interfaces.TimeClassSchoolListener;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.ui.home.MyMainsActivity;
import com.sylavan.edrivenew.ui.train.TrainBookActivity;
import com.sylavan.edrivenew.util.ScreenUtil;
import com.sylavan.edrivenew.util.TimeToll;
import com.sylavan.edrivenew.widget.MassageListener;
import com.sylavan.edrivenew.widget.MessageDialog;
import com.sylavan.edrivenew.widget.MessageDialogNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReservationActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {

	/**
	 * Accumulates coach rows across pages through addDate; the adapter is built on this same
	 * instance, so later pages and refreshes reach it through madapter.setData.
	 */
	private CoachListBean coachList = new CoachListBean();
	private PullToRefreshExpandableListView mPullRefreshListView;
	private AppCoachListApdater madapter;
	/**
	 * Number of the next page to request: reset to 1 by filter changes, pull-down and onResume,
	 * and advanced only after a successful response.
	 */
	private int page = 1;
	/**
	 * Group position whose lesson slots are shown, or -1 before any group has been expanded; later
	 * list reloads use it to fetch slots again for that position.
	 */
	private int expandedIndex = -1;
	/**
	 * bookedCount and limitCount come from requestmess for the current date and are checked before
	 * booking; limitCount starts at 3 until the server answers.
	 */
	private int bookedCount=0;// 当前已约课程总数
	private int limitCount=3;// 当前限制的课程总数
	private String nameStr;
	private String timeStr;
	private String cityStr;
	private  String carType;
	private TextView appoint_tv_name;
	private TextView appoint_tv_time;
	private TextView appoint_tv_city;
	private View view1;
	private View view2;
	private View view3;
	private TextView lessioncurrent;
	private TextView lessiontotal;
	private ArrayList<String> cityList;
	private List<String> time;
	private MessageDialog mdialogC;
	private MessageDialogNew mdialog;
	private TimeToll timeToll;
	private ImageButton header_back;
	/**
	 * Subject from the student's schedule; 2 selects the 科目二 label and any other value the 科目三
	 * label, and it is sent with every coach, slot, booking and cancel request.
	 */
	private int type = 0;
	/**
	 * Which filter the dropdown is editing: 2 means date, 3 means place, 0 before any tab is
	 * tapped; itemClickListener reads it to decide what the picked row updates.
	 */
	private int chooseTarget = 0;
	private ListView yuyuelist;
	private SpinnerAdapter selectadapter;
	private TextView header_title;
	int noSelect = Color.argb(100, 240, 159, 90);
	PopupWindow popupWindow = null;
	private TextView nowaddr = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yuyueguanli);
		type = AppContext.getInstance().studentBean.schedule;
		nameStr = type == 2 ? "科目二" : "科目三";
		timeStr = getIntent().getStringExtra("orderDate");
		cityStr = getIntent().getStringExtra("place");
		carType = getIntent().getStringExtra("carType");
		initview();
	}

	/**
	 * 初始化
	 */
	private void initview() {
		// cityList is the shared list held by AppContext and feeds the place dropdown; the date
		// dropdown uses the list built by TimeToll below.
		cityList = AppContext.getInstance().list;
		header_title = (TextView)findViewById(R.id.header_title);
		lessioncurrent = (TextView) findViewById(R.id.lessioncurrent);
		lessiontotal = (TextView) findViewById(R.id.lessiontotal);
		appoint_tv_name = (TextView) findViewById(R.id.appoint_tv_name);
		appoint_tv_time = (TextView) findViewById(R.id.appoint_tv_time);
		appoint_tv_city = (TextView) findViewById(R.id.appoint_tv_city);
		
		view1 = findViewById(R.id.view_name);
		view2 = findViewById(R.id.view_time);
		view3 = findViewById(R.id.view_city);
		nowaddr = (TextView) findViewById(R.id.nowaddr);
		nowaddr.setText("位置【"+AppContext.getInstance().address+"】");
		
		header_back = (ImageButton) findViewById(R.id.header_back);
		header_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toMain();				
			}
		});
		timeToll = new TimeToll();
		time = timeToll.getTime();
		appoint_tv_name.setText(nameStr);
		appoint_tv_time.setText(timeStr);
		appoint_tv_city.setText(cityStr);
		appoint_tv_name.setText(nameStr);
		// The date and place tabs each highlight their own tab and underline view, then open the
		// dropdown for their target; the popup is anchored under appoint_tv_name in both cases.
		appoint_tv_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseTarget = 2;
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.GONE);
				appoint_tv_name.setBackgroundResource(R.color.main_title_bgcolor);
				appoint_tv_time.setBackgroundResource(R.color.white);
				appoint_tv_city.setBackgroundResource(R.color.main_title_bgcolor);
				showChooseList(appoint_tv_name, chooseTarget);
				
			}
		});
		appoint_tv_city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseTarget = 3;
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.VISIBLE);
				appoint_tv_name.setBackgroundResource(R.color.main_title_bgcolor);
				appoint_tv_time.setBackgroundResource(R.color.main_title_bgcolor);
				appoint_tv_city.setBackgroundResource(R.color.white);
				showChooseList(appoint_tv_name, chooseTarget);
			}
		});
		mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.yuyue_expandablelist);
	}
	
	/**
	 * Builds a new popup on each call, filling it with the date list for type 2 or the place list
	 * for type 3, and shows it 2dp below the anchor view. The popup is focusable (last constructor
	 * argument), so it takes input until a row is picked and itemClickListener dismisses it.
	 */
	private void showChooseList(View v,int type) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup) inflater.inflate(
				R.layout.dropdownlist, null, true);
		yuyuelist = (ListView) menuView.findViewById(R.id.dropdownlist);
		if (type == 2) {
			selectadapter = new SpinnerAdapter(menuView.getContext(), time);
		}
		else if (type == 3) {
			selectadapter = new SpinnerAdapter(menuView.getContext(), cityList);
		}
		
		yuyuelist.setAdapter(selectadapter);
		
		yuyuelist.setOnItemClickListener(itemClickListener);
		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(menuView,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		popupWindow.setOutsideTouchable(false);
		// 设置动画效果
		popupWindow.setAnimationStyle(R.style.PopupAnimation);

		// 这里是位置显示方式,在选项的下面
		int offsetY = ScreenUtil.dip2px(this, 2);
		popupWindow.showAsDropDown(v, 0, offsetY);
	}

	@Override
	protected void onResume() {
		// Reloading here instead of in onCreate means the counters and coach list refresh each
		// time the screen returns to the foreground, for example after TrainBookActivity closes.
		setDate();
		super.onResume();
	}

	/**
	 * Refreshes the booked/limit counters and restarts the coach list from page 1; both requests
	 * run at the same time and share the one progress dialog.
	 */
	private void setDate() {
		header_title.setText("预约教练【"+carType+"】");
		requestmess();
		page = 1;
		request(page);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A new date changes both the counters, which requestmess queries per date, and the
			// slot lookups; a new place only changes the coach query. Either way the list restarts
			// at page 1.
			if (chooseTarget==2) {
				timeStr=time.get(position);
				appoint_tv_time.setText(time.get(position));
				requestmess();
			}
			else if (chooseTarget==3) {
				cityStr=cityList.get(position);
				appoint_tv_city.setText(cityList.get(position));
			}
			
			page = 1;
			request(page);

			if (popupWindow != null) {
				popupWindow.dismiss();
			}

		}

	};

	/**
	 * Called by the adapter for a slot: type 0 books, any other value cancels. Booking needs a
	 * loaded outline with a non-empty project; without one only a toast is shown.
	 */
	private TimeClassSchoolListener listener = new TimeClassSchoolListener() {

		@Override
		public void setOnClick(LessonTimeBean timeBean, CoachBean coach, int type) {
			if (type == 0) {// 约课
					if (AppContext.getInstance().outline != null && !AppContext.getInstance().outline.project.equals("")) {
						if (AppContext.getInstance().outline.subject == 2) {
							showActionAppoint(timeBean, coach);
						} else if (AppContext.getInstance().outline.subject == 3) {
							showActionAppoint(timeBean, coach);
						}else{
							showActionAppoint(timeBean, coach);
						}
					} else {
						Toast.makeText(ReservationActivity.this, "科目三课程已结束", Toast.LENGTH_SHORT).show();
					}
			} else {// 取消
				showActionCancel(timeBean, coach);
			}
		}
	};

	/**
	 * The outline id and lesson id are read before the request and sent with it; both stay null
	 * when there is no outline. outlineKey keeps that pre-request id, so the outline dialog opened
	 * on success uses it and not the id returned in data.
	 */
	private void actionAppoint(LessonTimeBean timeBean, int coachId) {
		showDialog();
		
		String outlineS = null;
		String lessonID = null;
		if (AppContext.getInstance().outline != null) {
			outlineS=AppContext.getInstance().outline.outlineId+"";
			
			lessonID=AppContext.getInstance().outline.invalidlessonId+"";
		}
		
		final String outlineKey=outlineS;
		
		NetApi.addStulessonTime(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dismissDialog();
				try {
					if (code==0) {
						showToast("预约成功！");
						Log.i("jso", ""+jsonObj);
						JSONObject data = jsonObj.optJSONObject("data");
						// When the response carries data, the shared outline and
						// AppContext.outlineId are overwritten so later bookings send the server's
						// current outline.
						if (data!=null) {
							AppContext.getInstance().outline.project = data.optString("project");
							AppContext.getInstance().outline.outlineId = data.optInt("outlineId");
							AppContext.getInstance().outline.subject = data.optInt("subject");
							AppContext.getInstance().outline.invalidlessonId= data.optString("invalidlessonId");
							AppContext.getInstance().outlineId=data.optInt("outlineId");
						}
						
						updateDate();
						getChaKan(outlineKey);
					}else {
						showToast(jsonObj.optString("msg"));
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
		}, coachId + "", timeStr,timeBean.duringDate, timeBean.money +  "", type +  "",outlineS,lessonID,timeBean.overtime);
	}

	/**
	 * 学员已约课程
	 */
	private void requestmess() {
		// Fetches the booked count and limit for timeStr and shows them in the two counters. It
		// closes the progress dialog on every path, including one opened by a parallel request.
		NetApi.bgetToat(this, new JsonResponseHandler() {

			@Override
			public void onFailure(int errorCode, String errorMessge, Object[] args) {
				dismissDialog();
				showToast("获取数据失败！");
			}

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code==0) {
						JSONObject limitObj=jsonObj.optJSONObject("limit");
						
						bookedCount=limitObj.optInt("count");
						
						limitCount=limitObj.optInt("limit");
						
						lessioncurrent.setText("已约:"+bookedCount+"课程");
						lessiontotal.setText("限约:"+limitCount+"课程");
					}else {
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				dismissDialog();
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}
			
		},"student/queryStulessonlimit",timeStr);

	}

	/**
	 * Loads one page of coaches for the current subject, place and car type. Only page 1 opens the
	 * progress dialog, since later pages show the list's own footer spinner; every callback ends
	 * the pull-to-refresh state so the list does not stay stuck refreshing.
	 */
	private void request(final int currpage) {

		if (currpage == 1) {
			showDialog();
		}

		NetApi.queryDirectCoachPage(this, new JsonResponseHandler() {

			@Override
			public void onFailure(int errorCode, String errorMessge, Object[] args) {
				dismissDialog();
				mPullRefreshListView.onRefreshComplete();
				showToast("获取数据失败！");
			}

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						JSONObject listObj = jsonObj.getJSONObject("coachList");
						
						CoachListBean newList = (CoachListBean) CoachListBean.parseJson(listObj);

						// The parsed page is merged into coachList, not assigned, so the adapter
						// created on coachList sees the rows without being replaced.
						coachList.addDate(newList);
						
						DateBean bean=new DateBean();
						bean.type=type;
						AppContext.getInstance().dateBean=bean;
						
						setListDate();
						
						// page advances only after a page parses; on failure it stays the same, so
						// the next pull-up asks for that page again.
						page++;
						// If a group was expanded before this reload, its slots are fetched again
						// because reSetListDate may have cleared the children.
						if (expandedIndex != -1) {
							getcoaDate(expandedIndex);
						}
					}
					else {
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
			public void onSessionFailure() {
				dismissDialog();
				mPullRefreshListView.onRefreshComplete();
				super.onSessionFailure();
			}
			
		}, type, currpage,cityStr, carType);
	}

	/**
	 * Loads the lesson-time status of the coach at row index for timeStr and subject type, then
	 * stores it as that group's children. The request is sent only when index is within
	 * coachList.rows and that row is not null.
	 */
	private void getcoaDate(final int index) {

		showDialog();

		if (coachList.rows.size() > 0 && index < coachList.rows.size()) {
			if (coachList.rows.get(index) != null) {
				int id = coachList.rows.get(index).id;
				NetApi.queryCoachlessonTimeStatus(this,
						new JsonResponseHandler() {
							@Override
							public void onFailure(int errorCode,
									String errorMessge, Object[] args) {
								dismissDialog();
								showToast("获取数据失败，请稍后再试！");
							}
							
							@Override
							public void onSuccess(int code, JSONObject jsonObj,
									Object[] args) {
								try {
									if (code != 0) {
										showToast("获取数据失败，请稍后再试！");
										dismissDialog();
										return;
									}
									ListLessonTimeBean listTime = (ListLessonTimeBean) ListLessonTimeBean
											.parseJson(jsonObj);

									setCoaTimeList(index, listTime);

								} catch (Exception e) {
									e.printStackTrace();
									showToast("获取数据失败，请稍后再试！");
								}
								dismissDialog();
							}

							@Override
							public void onSessionFailure() {
								dismissDialog();
								super.onSessionFailure();
							}

						}, id + "", timeStr,type);
			}
		}

	}

	/**
	 * Replaces the children of group index in the adapter and redraws the list.
	 */
	private void setCoaTimeList(int index, ListLessonTimeBean timeBean) {

		madapter.setChild(index, timeBean);
		madapter.notifyDataSetChanged();

	}

	// 设置列表数据
	private void setListDate() {
		// The first call creates the adapter and registers the listeners once; later calls only
		// refresh the data through reSetListDate.
		if (madapter != null) {
			reSetListDate();
		} else {
			Log.i("coachList", coachList.rows + "");
			madapter = new AppCoachListApdater(this, coachList, listener);
			mPullRefreshListView.getRefreshableView().setAdapter(madapter);

			mPullRefreshListView.getRefreshableView().setOnGroupExpandListener(
					new ExpandableListView.OnGroupExpandListener() {
						@Override
						public void onGroupExpand(int groupPosition) {
							// 只保留当前展开的一组
							for (int i = 0; i < madapter.getGroupCount(); i++) {
								if (groupPosition != i) {
									mPullRefreshListView
											.getRefreshableView()
											.collapseGroup(i);
								}
							}

							madapter.getChild(groupPosition, 0);

							getcoaDate(groupPosition);
							expandedIndex = groupPosition;
						}
					});

			// BOTH enables pull-down to reload from page 1 and pull-up to load the next page; this
			// activity handles both through OnRefreshListener2.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			mPullRefreshListView.setOnRefreshListener(this);

			// 设置有否更多数据
			setLoadMoreText(false);
		}
	}

	/**
	 * Confirm dialog showing subject, coach, date and slot, price and project. On confirm, the
	 * balance is checked first and then the limit: with bookedCount 2 and limitCount 3, 2 + 1 <= 3
	 * allows the booking, while with bookedCount 3, 4 > 3 shows the limit toast.
	 */
	private void showActionAppoint(final LessonTimeBean timeBean, final CoachBean coach) {
		mdialog = new MessageDialogNew(ReservationActivity.this, nameStr+"", coach.toString()+"", timeStr+"   "+timeBean.duringDate, 
				timeBean.money+"", AppContext.getInstance().outline.project, new MassageListener() {
			
			@Override
			public void setCommitClick() {
				if (AppContext.getInstance().studentBean.balance<timeBean.money) {
					 showMoney();
				}
				else if (bookedCount + 1 <= limitCount){
					  actionAppoint(timeBean, coach.id);
				}else {
					 Toast.makeText(ReservationActivity.this, "已达上限，不能再约课", Toast.LENGTH_SHORT).show();
				}
				
			}
			
			@Override
			public void setCancelClick() {
				
			}
		});
		mdialog.show();
	}
	
	/**
	 * Notice that the balance is below the slot price; its buttons take no action, and the cry
	 * icon marks it as a failure.
	 */
	private void showMoney() {
		mdialogC = new MessageDialog(ReservationActivity.this, "", "亲 您的帐户余额不足，请到驾校进行充值", true, new MassageListener() {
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

	// 取消
	private void showActionCancel(final LessonTimeBean timeBean, final CoachBean coach) {
		mdialogC = new MessageDialog(ReservationActivity.this, "您确定取消预约的时间吗？", "", true, new MassageListener() {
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
	 * After a booking, offers to open TrainBookActivity for outline id; the window is resized to
	 * full width after show(), once the dialog's window exists.
	 */
	protected void getChaKan(final String id) {
		final AlertDialog  dialog = new AlertDialog.Builder(ReservationActivity.this)
				.create();
		View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.chakan_dagang, null);

		Button dagang_ok = (Button) v.findViewById(R.id.dagang_ok);
		Button dagang_qx = (Button) v.findViewById(R.id.dagang_qx);
		
		dagang_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReservationActivity.this, TrainBookActivity.class);
				intent.putExtra("outlineId", id);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		dagang_qx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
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
	 * 提交取消约课
	 */
	private void actionCancel(LessonTimeBean timeBean, int coachId) {
		showDialog();
		NetApi.updateStulessonTimeSattus(this, new JsonResponseHandler() {

			@Override
			public void onFailure(int errorCode, String errorMessge, Object[] args) {
				dismissDialog();
				showToast("操作失败，请稍后再试！");
			}
			
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dismissDialog();
				try {
					if (code==0) {
						showToast("取消成功！");
						
						JSONObject data = jsonObj.optJSONObject("data");
						if (data!=null) {
							AppContext.getInstance().outline.project = data.optString("project");
							AppContext.getInstance().outline.outlineId = data.optInt("outlineId");
							AppContext.getInstance().outline.subject = data.optInt("subject");
							AppContext.getInstance().outline.invalidlessonId= data.optString("invalidlessonId");
						}
						
						updateDate();
					}else {
						showToast("操作失败，请稍后再试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("操作失败，请稍后再试！");
				}
			}


			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}
		}, coachId + "", timeStr, timeBean.duringDate, type + "",timeBean.money+"");
	}

	/**
	 * Refreshes the adapter from coachList and, when the page just loaded is page 1, drops all
	 * loaded children, because group positions may now point at different coaches.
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
	 * Changes only the bottom loading layout (start false, end true), so the pull-up footer reads
	 * as finished once every page is loaded.
	 */
	private void setLoadMoreText(boolean isDone) {
		if (isDone) {
			mPullRefreshListView.getLoadingLayoutProxy(false, true)
					.setPullLabel("已加载全部");
			mPullRefreshListView.getLoadingLayoutProxy(false, true)
					.setRefreshingLabel("已加载全部");
			mPullRefreshListView.getLoadingLayoutProxy(false, true)
					.setReleaseLabel("已加载全部");
		} else {
			mPullRefreshListView.getLoadingLayoutProxy(false, true)
					.setPullLabel("上拉加载...");
			mPullRefreshListView.getLoadingLayoutProxy(false, true)
					.setRefreshingLabel("正在加载...");
			mPullRefreshListView.getLoadingLayoutProxy(false, true)
					.setReleaseLabel("放开加载更多...");
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ExpandableListView> refreshView) {
		// All groups collapse before the reload. expandedIndex is left unchanged, so after page 1
		// arrives request fetches slots again for that position.
		for (int i = 0; i < madapter.getGroupCount(); i++)

			mPullRefreshListView.getRefreshableView().collapseGroup(i);

		page = 1;

		request(page);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

		for (int i = 0; i < madapter.getGroupCount(); i++)

			mPullRefreshListView.getRefreshableView().collapseGroup(i);
		// Once the last page is loaded there is nothing to request, so the refresh is ended at
		// once; otherwise page already holds the next page number.
		if (coachList.hasDone) {
			mPullRefreshListView.onRefreshComplete();
		} else {
			request(page);
		}

	}
	
	/**
	 * Reloads the state that a booking or cancellation changes: list labels and children, the open
	 * group's slots and the booked/limit counters.
	 */
	private void updateDate() {
		setListDate();
		getcoaDate(expandedIndex);
		requestmess();
	}
	
	 /**
	  * CLEAR_TOP returns to an existing MyMainsActivity and removes the activities above it, and
	  * finish() also closes this screen.
	  */
	 public void toMain(){
			Intent intent=new Intent(this,MyMainsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent);
			this.finish();		
		}
}
