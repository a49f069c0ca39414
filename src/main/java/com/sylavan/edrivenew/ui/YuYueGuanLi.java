/*
 * Lets a student browse coaches and book or cancel lesson slots. Three selector text views
 * (subject, date, city) each open a pop-up ListView inside the main FrameLayout, and the shared
 * item listener stores the choice and reloads the first coach page. Coach pages from
 * queryDirectCoachPage are merged into coachList and shown in an expandable pull-to-refresh list;
 * expanding one coach collapses the others and fetches that coach's lesson times as the group's
 * children. Tapping a slot goes through the adapter's listener to a confirm dialog, a balance and
 * quota check, and then the book or cancel request, whose success reply rewrites the shared
 * outline in AppContext and reloads list, times and counts. The fields type, timeStr and cityStr
 * are the filters sent with the requests, and op remembers the expanded group.
 */
package com.sylavan.edrivenew.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.AppoCoachListApdater;
import com.sylavan.edrivenew.adapter.SpinnerAdapter;
import com.sylavan.edrivenew.adapter.TimeClassSchoolListener;
import com.sylavan.edrivenew.base.BaseActivity;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 预约教练
 * */
public class YuYueGuanLi extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ExpandableListView>{
	
	private TextView header_title;
	private TextView lessioncurrent;
	private TextView lessiontotal;
	private TextView appoint_tv_name;
	private TextView appoint_tv_time;
	private TextView appoint_tv_city;
	private PullToRefreshExpandableListView mPullRefreshListView;
	private AppoCoachListApdater adapter;
    private ImageButton header_back;
	/**
	 * Accumulates every loaded page; each successful reply is merged into this same instance with
	 * addDate, and the adapter is built on it.
	 */
	private CoachListBean coachList = new CoachListBean();
	/**
	 * Next page to ask for: reset to 1 on any selector pick, on resume and on pull-down, and
	 * incremented only after a page parses successfully, so a failed page is asked for again on
	 * the next pull-up.
	 */
	private int page = 1;
	/**
	 * Position of the last expanded group, -1 until a group is expanded; used to reload that
	 * coach's times after a selector pick or a booking change.
	 */
	private int op = -1;
	private AppoCoachListApdater madapter;
	private MessageDialogNew mdialog;//自定义dialog时使用
	private MessageDialog mdialogC;
	private FrameLayout yuyue_fram;   // 主布局    
	/**
	 * The pop-up list currently in the frame; null until a selector is first tapped, then replaced
	 * by a new ListView on every tap.
	 */
	private ListView yuyuelist;       // 弹出菜单的listview 列表
	/**
	 * Option lists for the subject, date and city selectors; time and sub come from TimeToll, al
	 * from AppContext.
	 */
	private List<String> time;
	private List<String> sub;
	private ArrayList<String> al;
	/**
	 * Current selector values; timeStr and cityStr are sent as filters, nameStr decides which
	 * subject may be booked.
	 */
	private String nameStr,timeStr,cityStr;
	private SpinnerAdapter nameadapter;
	private SpinnerAdapter cityadapter;
	private SpinnerAdapter timeadapter;
	private TimeToll timeToll;
	/**
	 * Booked count and booking limit, 0 and 3 until requestmess succeeds; a new booking is allowed
	 * while cu+1<=to, so cu=2,to=3 passes and cu=3,to=3 is refused.
	 */
	private int cu = 0;
	private int to = 3;
	/**
	 * Subject code sent with coach, time and booking requests: 2 for 科目二, 3 for 科目三; a subject
	 * label that matches neither leaves the previous value.
	 */
	private int type = 0;
	/**
	 * Which selector opened the pop-up: 1 subject, 2 date, 3 city; lis branches on it, and 0 means
	 * none yet.
	 */
	private int ty = 0;

	//弹出列表的选项点击监听
	AdapterView.OnItemClickListener lis = new AdapterView.OnItemClickListener() {

		// Applies the picked row to the selector that ty names. Only a date pick refreshes the
		// booking counts, since requestmess sends timeStr. Whatever was picked, the expanded
		// coach's times are reloaded, the coach list restarts from page 1 with the new filters,
		// and the pop-up is taken out of the frame.
		@Override
		public void onItemClick(AdapterView<?> parent, View view , int position ,
				long id) {
			if(ty==1){
			 nameStr = sub.get(position);
			 appoint_tv_name.setText(sub.get(position));
			 if(nameStr.equals("科目二")){
				type = 2;
			 }else if(nameStr.equals("科目三")){
				 type = 3;
			 }
			 // A new DateBean carrying the subject code is published on AppContext so other
			 // screens read the current subject.
			 DateBean bean = new DateBean();
             bean.type = type;
             AppContext.getInstance().dateBean = bean;
			 appoint_tv_name.setBackgroundColor(Color.argb(100, 240, 240, 240));
			}else if(ty==2){
				timeStr = time.get(position);
				appoint_tv_time.setText(time.get(position));
				appoint_tv_time.setBackgroundColor(Color.argb(100, 240, 240, 240));
			    requestmess();
			}else if(ty==3){
				cityStr = al.get(position);
				appoint_tv_city.setText(al.get(position));
				appoint_tv_city.setBackgroundColor(Color.argb(100, 240, 240, 240));
			}
			 // getcoaDate reads coachList.rows.get(op) directly, so op must still be a loaded row;
			 // -1 or a stale index past the list would throw.
			 if(op!=-1 && op < coachList.rows.size()){
				 getcoaDate(op);
			 }
			 page = 1;
			 request(page);
			 yuyue_fram.removeView(yuyuelist);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyueguanli);
		
			// Only views and listeners are set up here; data is loaded in onResume so it is
			// refreshed each time the screen comes back.
			initview();	
	}

	private void initview() {
		yuyue_fram = (FrameLayout) findViewById(R.id.yuyue_fram);
		// The city options are the list held on AppContext, not a copy made here.
		al =AppContext.getInstance().list;
		
		header_title = (TextView) findViewById(R.id.header_title);
		lessioncurrent = (TextView) findViewById(R.id.lessioncurrent);
		lessiontotal = (TextView) findViewById(R.id.lessiontotal);
		appoint_tv_name = (TextView) findViewById(R.id.appoint_tv_name);
		appoint_tv_time = (TextView) findViewById(R.id.appoint_tv_time);
		appoint_tv_city = (TextView) findViewById(R.id.appoint_tv_city);
		
		header_back = (ImageButton) findViewById(R.id.header_back);
		header_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toMain();
			}
		});
		 timeToll = new TimeToll();
		  sub = timeToll.getSub();
		  time = timeToll.getTime();
		  
		  // Each selector starts on the first entry of its list, so sub, time and al must all be
		  // non-empty or get(0) throws.
		  appoint_tv_name.setText(sub.get(0));
		  appoint_tv_time.setText(time.get(0));
		  appoint_tv_city.setText(al.get(0));
		  nameStr = sub.get(0);
		  timeStr = time.get(0);
		  cityStr = al.get(0);
		
			// 第一个控件点击监听
			appoint_tv_name.setOnClickListener(new View.OnClickListener() {

				// Pop-up pattern shared by the three selectors: remove any open list so only one
				// is in the frame, mark the tapped selector white and dim the other two, add a new
				// full-width ListView over the frame, and set ty so lis knows which list was
				// picked from.
				@Override
				public void onClick(View v) {
					if(yuyuelist!=null){
					yuyue_fram.removeView(yuyuelist);
					}
					appoint_tv_name.setBackgroundColor(Color.WHITE);
					appoint_tv_time.setBackgroundColor(Color.argb(100, 240, 240, 240));
					appoint_tv_city.setBackgroundColor(Color.argb(100, 240, 240, 240));
					 yuyuelist = new ListView(YuYueGuanLi.this);
		             yuyuelist.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));	             
					 yuyuelist.setBackgroundColor(Color.WHITE);
		             yuyue_fram.addView(yuyuelist);
					 nameadapter = new SpinnerAdapter(YuYueGuanLi.this,sub);
					 yuyuelist.setAdapter(nameadapter);
					 yuyuelist.setOnItemClickListener(lis);
					 ty = 1;
				}
			});
			  // 第二个控件点击监听
			appoint_tv_time.setOnClickListener(new View.OnClickListener() {
							
							// Same pop-up for the date list; ty=2 makes a pick also refresh the
							// booking counts.
							@Override
							public void onClick(View v) {
								if(yuyuelist!=null){
								yuyue_fram.removeView(yuyuelist);
								}
								appoint_tv_name.setBackgroundColor(Color.argb(100, 240, 240, 240));
								appoint_tv_time.setBackgroundColor(Color.WHITE);
								appoint_tv_city.setBackgroundColor(Color.argb(100, 240, 240, 240));
								yuyuelist = new ListView(YuYueGuanLi.this);
					             yuyuelist.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));	             
								 yuyuelist.setBackgroundColor(Color.WHITE);
								 yuyue_fram.addView(yuyuelist);
								nameadapter = new SpinnerAdapter(YuYueGuanLi.this,time);
								yuyuelist.setAdapter(nameadapter);
								yuyuelist.setOnItemClickListener(lis);
								ty=2;
							}
					});
			// 第三控件点击监听
			appoint_tv_city.setOnClickListener(new View.OnClickListener() {
								
								// Same pop-up for the city list; ty=3 makes a pick change the city
								// filter for the coach request.
								@Override
								public void onClick(View v) {
									if(yuyuelist!=null){
									yuyue_fram.removeView(yuyuelist);
									}
									appoint_tv_name.setBackgroundColor(Color.argb(100, 240, 240, 240));
									appoint_tv_time.setBackgroundColor(Color.argb(100, 240, 240, 240));
									appoint_tv_city.setBackgroundColor(Color.WHITE);
									yuyuelist = new ListView(YuYueGuanLi.this);
						            yuyuelist.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));	             
									yuyuelist.setBackgroundColor(Color.WHITE);
						            yuyue_fram.addView(yuyuelist);
									nameadapter = new SpinnerAdapter(YuYueGuanLi.this,al);
									yuyuelist.setAdapter(nameadapter);
									yuyuelist.setOnItemClickListener(lis);
									ty=3;
								}
						});

		// The list gets its adapter and refresh listener only when the first page arrives in
		// setListDate.
		mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.yuyue_expandablelist);
	
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the subject selector is reset each time the activity returns to
		// the front.
		setDate();
		super.onResume();
	}

	
	/**
	 * Forces the subject back to the first entry with type 2 and republishes it, while date and
	 * city keep their current values; then fetches counts and page 1. Both requests call
	 * dismissDialog when they end.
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
	 * Books one slot. Outline id and lesson id come from the AppContext outline and are sent as
	 * null when there is none. The arguments go in this order: coach id, date, slot time, price,
	 * subject, outline id, lesson id, overtime. A status of 0 counts as success: the reply's data
	 * object overwrites the shared outline fields, updateDate reloads list, times and counts, and
	 * getChaKan offers to view the outline.
	 */
	private void actionAppoint(final LessonTimeBean timeBean,
			int coachId) {
		showDialog();
		String outlineS=null;
		String lessonID = null;
		if(AppContext.getInstance().outline!=null){
		outlineS = ""+AppContext.getInstance().outline.outlineId;
		lessonID = ""+AppContext.getInstance().outline.invalidlessonId;
		}
		NetApi.addStulessonTime(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response,
					Object[] args) {
				dismissDialog();
				try {
					if (statusCode == 0) {
						showToast("预约成功！");
						Log.i("jso",response+"");
						JSONObject data = response.optJSONObject("data");
						  if (data != null) {
							  AppContext.getInstance().outline.project = data.optString("project");
							  AppContext.getInstance().outline.outlineId = data.optInt("outlineId");
							  AppContext.getInstance().outline.subject = data.optInt("subject");
							  AppContext.getInstance().outline.invalidlessonId = data.optString("invalidlessonId");
						  }
						updateDate();
						getChaKan();
					} else {
						showToast("预约失败，请稍后再试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("预约失败，请稍后再试！");
				}

			}

			@Override
			public void onFailure(int statusCode, String errorResponse,
					Object[] args) {
				dismissDialog();
				showToast("操作失败，请稍后再试！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}
		}, "" + coachId, timeStr, timeBean.duringDate, timeBean.money + "",type+"",outlineS,lessonID,timeBean.overtime
				);

	}
	//查询预约次数，和最大预约次数
	private void requestmess(){
	// Fetches the booked count and limit for the selected date; on success the limit object's
	// count and limit fill cu and to and both labels. A reply without limit throws inside the try
	// and shows the failure toast, leaving cu and to unchanged.
	NetApi.bgetToat(this, new JsonResponseHandler(){
		@Override
		public void onSuccess(int statusCode, JSONObject response,
				Object[] args) {
			try {
				if (statusCode == 0) {
					JSONObject jo = response.optJSONObject("limit");
					cu = jo.optInt("count");
					to = jo.optInt("limit");
					
					lessioncurrent.setText("已约:"+cu+"课程");
					lessiontotal.setText("限约:"+to+"课程");
				}else{
					showToast("获取数据失败！");
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("获取数据失败！");
			}	
			dismissDialog();
		}
		
		@Override
		public void onFailure(int statusCode, String errorResponse,
				Object[] args) {
			dismissDialog();
			showToast("获取数据失败！");
		}
		@Override
		public void onSessionFailure() {
			dismissDialog();
			super.onSessionFailure();
		}
		
	},"student/queryStulessonlimit",timeStr);
}
	/**
	 * Loads one page of coaches for the current subject and city. The blocking dialog appears only
	 * for page 1, so pull-up loads rely on the list's own indicator. Every path ends the refresh
	 * indicator so the list does not stay in its loading state.
	 */
	private void request(final int currpage) {
		
		if (currpage == 1) {
			showDialog();
		}			
		NetApi.queryDirectCoachPage(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject response, Object[] args) {
				try {
					if (statusCode == 0) {
						JSONObject listObj = response.getJSONObject("coachList");
						CoachListBean newList = (CoachListBean) CoachListBean.parseJson(listObj);
						// New rows are merged into the existing coachList rather than replacing
						// it, so the adapter keeps pointing at the same object.
						coachList.addDate(newList);
						//存科目类型
						DateBean bean = new DateBean();
                        bean.type = type;
                        AppContext.getInstance().dateBean = bean;
					
						
						setListDate();
							                                               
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
			public void onFailure(int statusCode, String errorResponse, Object[] args) {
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
		}, type, currpage, cityStr, null);
	}

	/**
	 * Requests the lesson-time status of the coach at index for the selected date and subject; the
	 * parsed list becomes that group's children. No request is made when there are no rows or the
	 * row is null.
	 */
	private void getcoaDate(final int index) {
		showDialog();
		if (coachList.rows.size() > 0 && coachList.rows.get(index) != null) {
			int id = coachList.rows.get(index).id;
			NetApi.queryCoachlessonTimeStatus(this, new JsonResponseHandler() {

				@Override
				public void onSuccess(int statusCode, JSONObject response, Object[] args) {
					try {						
							// A non-zero status returns early, so the group's children are left as
							// they were.
							if (statusCode != 0) {
								showToast("获取数据失败，请稍后再试！");
								dismissDialog();
								return;
							}
							ListLessonTimeBean listTime = (ListLessonTimeBean) ListLessonTimeBean.parseJson(response);
							setCoaTimeList(index, listTime);						
					} catch (Exception e) {
						e.printStackTrace();
						showToast("获取数据失败，请稍后再试！");
					}
					dismissDialog();
				}

				@Override
				public void onFailure(int statusCode, String errorResponse, Object[] args) {
					dismissDialog();
					showToast("获取数据失败，请稍后再试！");
				}

				@Override
				public void onSessionFailure() {
					dismissDialog();
					super.onSessionFailure();
				}
			}, id +"", timeStr,type);
		}		
	}

	/**
	 * Stores the times as the children of group index and redraws.
	 */
	private void setCoaTimeList(int index, ListLessonTimeBean timeBean) {
		madapter.setChild(index, timeBean);
		madapter.notifyDataSetChanged();
	}
	/**
	 * The first successful page builds the adapter and wires expand, pull and label handling once;
	 * later pages only refresh the existing adapter.
	 */
	private void setListDate() {
		if (madapter != null) {
			reSetListDate();
		} else {
			Log.i("coachList",""+coachList.rows);
			madapter = new AppoCoachListApdater(this, coachList,listener );
			mPullRefreshListView.getRefreshableView().setAdapter(madapter);
			//展开一组时收起其它组，并加载该教练的时间
			mPullRefreshListView.getRefreshableView().setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

				// Collapses every other group so only one coach is open, then loads that coach's
				// times and records the group in op for later reloads.
				@Override
				public void onGroupExpand(int groupPosition) {
					for (int i = 0; i < madapter.getGroupCount(); i++) {
						if (groupPosition != i) {
							mPullRefreshListView.getRefreshableView().collapseGroup(i);
						}
					}
					
					madapter.getChild(groupPosition, 0);
					
					getcoaDate(groupPosition);
					
					op = groupPosition;
									
				}

			});		
			// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next
			// page; both are handled by this activity's refresh callbacks.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			
			mPullRefreshListView.setOnRefreshListener(this);
			
			setLoadMoreText(false);			
		}

	}
	
	//预约的listener
	private TimeClassSchoolListener listener = new TimeClassSchoolListener() {
		
		// A code of 0 means a slot to book, any other code a booked slot to cancel. Booking is
		// refused when there is no outline or its project is empty. With outline subject 3, a 科目二
		// selection is refused and only 科目三 goes on; subject 2 or any other value always goes to
		// the confirm dialog. With subject 3 and a label matching neither, nothing happens.
		@Override
		public void setOnClick(final LessonTimeBean timeBean,final CoachBean coach, int code) {
			if (code == 0) {
				if(AppContext.getInstance().outline==null || AppContext.getInstance().outline.project.equals("")){
					Toast.makeText(YuYueGuanLi.this, "科目三课程已结束", Toast.LENGTH_SHORT).show();
				}else{
                  if(AppContext.getInstance().outline.subject==2) {
                	 showActionAppoint(timeBean,coach);
				  }else if(AppContext.getInstance().outline.subject==3){
					  if(nameStr.equals("科目二")){
						  Toast.makeText(YuYueGuanLi.this, "科目二课程已结束，请选择科目三", Toast.LENGTH_SHORT).show();
					  }else if(nameStr.equals("科目三")){
						  showActionAppoint(timeBean,coach);
					  }
				  }else{
					  showActionAppoint(timeBean,coach);
				  }
				  }
			} else {
				showActionCancel(timeBean,coach);			
			}
		}
	};
	
	/**
	 * Shows the confirm dialog with subject, coach, date plus slot time, price and outline
	 * project. Confirming checks the balance first and then the quota; only if both pass is the
	 * booking sent, and cancelling does nothing.
	 */
	private void showActionAppoint(final LessonTimeBean timeBean,final CoachBean coach){
		Log.i("nameStr", nameStr);
		Log.i(" coach", coach.toString());
		Log.i("duringDate", timeBean.duringDate);
		Log.i("money", timeBean.money+"");
		Log.i("project", ""+AppContext.getInstance().outline);
		mdialog = new MessageDialogNew(YuYueGuanLi.this, nameStr+"",coach.toString(),timeStr+"   "+timeBean.duringDate, ""+timeBean.money, AppContext.getInstance().outline.project, new MassageListener() {

			@Override
			public void setCommitClick() {
				
				// A price above the balance shows the top-up notice instead; for example, a
				// balance of 50 against a price of 80 stops here.
				if(AppContext.getInstance().studentBean.balance < timeBean.money){
                	showMoney();
                }else{
                	  Log.i("cu",""+cu);
                	  Log.i("to",""+to);
                  if(cu+1<=to){
                	  actionAppoint(timeBean,coach.id);
                      }else{
                       Toast.makeText(YuYueGuanLi.this, "已达上限，不能再约课", Toast.LENGTH_SHORT).show();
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
	 * Information-only dialog about low balance: its cancel button is hidden and both callbacks do
	 * nothing, so it simply closes.
	 */
	private void showMoney(){
	mdialogC = new MessageDialog(this, "", "亲 您的帐户余额不足，请到驾校进行充值", true, new MassageListener() {			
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

	/**
	 * Asks for confirmation before cancelling; only the commit button sends the cancel request for
	 * this slot and coach.
	 */
	private void showActionCancel(final LessonTimeBean timeBean,final CoachBean coach){
		mdialogC = new MessageDialog(YuYueGuanLi.this, "您确定取消预约的时间吗？","", true, new MassageListener() {

			@Override
			public void setCommitClick() {
				actionCancel(timeBean,coach.id);
			}

			@Override
			public void setCancelClick() {					
			}
		});
		mdialogC.setCancelHide();
		mdialogC.setCryicon(false);
		mdialogC.show();
	}
	//预约成功提醒
	protected void getYuYueOk() {
	        // Shows the yuyue_ok layout in an AlertDialog; its button opens the outline dialog and
	        // closes this one.
	        final AlertDialog bu = new AlertDialog.Builder(this).create();
			LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 		
			View view = factory.inflate(R.layout.yuyue_ok, null);	
			Button bt=(Button) view.findViewById(R.id.yuyue_ok_bt);
	        bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 getChaKan();
	                 bu.dismiss();
				}
	        });
			bu.setView(view, 0, 0, 0, 0);
			/** 注意，要在dialog弹出后再去设置dialog的样式，不然就不会改变dialog的样式了 */
			bu.show();
			// Makes the dialog full width with 20-pixel side padding and a height that wraps its
			// content.
			Window win = bu.getWindow();
			win.getDecorView().setPadding(20, 0, 20, 0);
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			win.setAttributes(lp);
		}
   //查看大纲
	protected void getChaKan() {
        // Offers to view the outline after a booking: the confirm button starts JSAndroidActivity
        // and closes the dialog, the other button only closes it.
        final AlertDialog bu = new AlertDialog.Builder(this).create();
		LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 		
		View view = factory.inflate(R.layout.chakan_dagang, null);	
		Button bt1=(Button) view.findViewById(R.id.dagang_ok);
		Button bt2=(Button) view.findViewById(R.id.dagang_qx);
        bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {					 
				 Intent intent = new Intent(YuYueGuanLi.this,JSAndroidActivity.class);
				 startActivity(intent);
               bu.dismiss();
			}
        });
        bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
               bu.dismiss();
			}
      });
		bu.setView(view, 0, 0, 0, 0);
		/** 注意，要在dialog弹出后再去设置dialog的样式，不然就不会改变dialog的样式了 */
		bu.show();
		
		// Same sizing as the booking notice: full width, 20-pixel side padding, content height.
		Window win = bu.getWindow();
		win.getDecorView().setPadding(20, 0, 20, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
	}

	/**
	 * Cancels one booked slot; the arguments are coach id, date, slot time, subject and price,
	 * with subject before price unlike the booking call. Success rewrites the shared outline from
	 * the reply's data and reloads list, times and counts, but shows no outline dialog.
	 */
	private void actionCancel(final LessonTimeBean timeBean,int coachId) {
		showDialog();
		NetApi.updateStulessonTimeSattus(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response,
					Object[] args) {
				dismissDialog();
				try {
					if (statusCode == 0) {
						showToast("取消成功！");
						JSONObject data = response.optJSONObject("data");
						  if (data != null) {
							  AppContext.getInstance().outline.project = data.optString("project");
							  AppContext.getInstance().outline.outlineId = data.optInt("outlineId");
							  AppContext.getInstance().outline.subject = data.optInt("subject");
							  AppContext.getInstance().outline.invalidlessonId = data.optString("invalidlessonId");
						  }
						updateDate();
					} else {
						showToast("操作失败，请稍后再试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("操作失败，请稍后再试！");
				}

			}

			@Override
			public void onFailure(int statusCode, String errorResponse,
					Object[] args) {
				dismissDialog();
				showToast("操作失败，请稍后再试！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}
		}, "" + coachId, timeStr, timeBean.duringDate,type+"",
				timeBean.money+"");
	}
	
	/**
	 * Switches the bottom labels to match whether all pages are loaded and refreshes the adapter
	 * data. On page 1 the child time lists are cleared so times loaded under earlier filters do
	 * not stay under the new coaches.
	 */
	private void reSetListDate(){
		setLoadMoreText(coachList.hasDone);
		
		madapter.setData();
		if (coachList.currPage == 1) {
			madapter.claenChild();
		}
		
		madapter.notifyDataSetChanged();
	}
	
	/**
	 * Changes only the bottom (pull-up) loading layout: a done list shows the all-loaded text in
	 * every state, otherwise the normal load-more texts.
	 */
	private void setLoadMoreText(boolean isDone){
		if(isDone){
			mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("已加载全部");
			mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部");
			mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部");
		}else{
			mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
			mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
			mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载更多...");
		}
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// madapter is set before this listener is registered, so it is non-null here; groups are
		// collapsed so no time list stays open across a reload.
		for (int i = 0; i < madapter.getGroupCount(); i++) {
			mPullRefreshListView.getRefreshableView().collapseGroup(i);
		}
		// Pull-down always restarts from page 1 with the current filters.
		page = 1;
		request(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		for (int i = 0; i < madapter.getGroupCount(); i++) {
			mPullRefreshListView.getRefreshableView().collapseGroup(i);
		}
		
		// When the last page has been loaded, no request is made and the indicator is just
		// stopped; otherwise page already names the next page.
		if (coachList.hasDone) {
			mPullRefreshListView.onRefreshComplete();
		} else {
			request(page);
		}
	}
	
	/**
	 * Reloads after a booking or cancel: redraws the list, reloads the expanded coach's times from
	 * op, and refreshes the booking counts.
	 */
	private void updateDate(){
		setListDate();
		getcoaDate(op);
		//获取预约的次数
		requestmess();
	}
	 
	  public void toMain(){
		  Intent intent = new Intent(YuYueGuanLi.this, MyMainsActivity.class);
		  // CLEAR_TOP reuses an existing MyMainsActivity and drops the activities above it, and
		  // finish closes this screen as well.
		  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(intent);
		  finish();
	  }

	  //当下拉列表显示的时候点击其它地方下拉列表影藏
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
		  // The activity only receives touches that no view consumed, so tapping an empty area
		  // closes an open pop-up list.
		  if(yuyuelist!=null){
			  yuyue_fram.removeView(yuyuelist);
		  }
		  return super.onTouchEvent(event);
	  }
}
