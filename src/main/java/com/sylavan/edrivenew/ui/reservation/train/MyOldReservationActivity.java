/*
 * Shows the student's paged list of lessons with their coach in a pull-to-refresh list, lets the
 * student cancel a lesson, and explains the coach's review marks in a popup. initview builds the
 * adapter, gives it the cancel listener and the handler, and requests page 1. Each page response
 * is turned into string maps and handed to the adapter, and the shared page field decides whether
 * they replace or extend the list. Pulling down resets page to 1, and pulling up advances it until
 * the row count reaches the server total. The adapter reports row actions back: a cancel through
 * listener, which asks for confirmation before actionCancel, and a review request as message 100
 * on handler.
 */
package com.sylavan.edrivenew.ui.reservation.train;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.MyYuYueAdapter;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.interfaces.MyReservationListener;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.ScreenUtil;
import com.sylavan.edrivenew.widget.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOldReservationActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

	// 预约科目
	private TextView myyuyue_coa;
	// 分页列表
	private PullToRefreshListView myyuyue_list;
	private ImageButton header_back;
	// 适配器
	private MyYuYueAdapter adapter;
	// 预约日志
	private TextView myyuyue_logss;
	// 数据总数
	private int dataSize = 1;
	// 为1时返回键关闭本界面
	private int types = -1;
	// 教练id
	int coachId;
	private MessageDialog mdialogC;

	/**
	 * Receives messages from the adapter on the main thread. Only what == 100 is handled: its
	 * bundle's "cohFlag" string opens the review popup below the header button.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				String cohFlag = msg.getData().getString("cohFlag");
				showChooseList(header_back, cohFlag);
				break;
			}
		};
	};
	
	/**
	 * Holds the most recently created review popup and is replaced on each call to showChooseList.
	 */
	PopupWindow pw = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myyuyue_activity);
		initview();
	}

	/**
	 * Parallel to tipStr: index k in both arrays is review id k+1, so seven ids (1 to 7) are
	 * valid.
	 */
	private String[] cohReivew = new String[] { "离合器控制不到位", "方向感不强", "加减档不熟练", "预见性不足", "驾驶前准备不足", "项目要领未掌握完全", "基本掌握本项目的操作" };
	private String[] tipStr = new String[] {
			"控制离合器必须注意离合器向上的顶力，脚要用力压住顶力后，脚后跟落地稳住离合器。望加强练习，尽快掌握。你一定能行！",
			"视野要开阔，要看到车速10倍以上的路面，眼睛余光挂住两边，观察路面外的交通情况；倒车中，跟前进使用方向一样，车尾想往哪边走，往哪边打方向。望加强练习，开阔视野。你可以的！",
			"松油、踩离合器、加或减相应档位。切记上面一排档位是推，下面一排档位是勾。在家可反复练习此动作。望勤加练习，尽快熟练。你一定能行！",
			"视野要开阔，要看到车速10倍以上的路面，眼睛余光挂住两边，观察路面外的交通情况；切记：先要看见，然后才是经过大脑反应后支配手脚的动作，看是关键。望加强练习，开阔视野，养成良好习惯。你可以的！",
			"注意行车前准备，关系重大。考试时若忘记任何一动作，则是一次性不合格。望勤加练习，养成良好习惯。你一定能行！",
			"要仔细看培训要领并理解，记住先后顺序和打方向的时机以及停车时候。望努力练习，完善不足。你可以的！",
			"望继续加强练习，保持操作稳定性。" };
	
	
	// 弹出教练评价说明（cohFlag为逗号分隔的评价编号，从1开始）
	private void showChooseList(View v, String cohFlag) {
		//准备布局
        TextView txt = new TextView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txt.setLayoutParams(params);
        txt.setPadding(20, 20, 20, 20);
        // cohFlag is a comma-separated list of 1-based ids. Each id must be 1 to 7; anything else,
        // including an empty string, is skipped here and no popup is shown.
        String[] temp = cohFlag.split(",");
        // Entries are numbered by their position in cohFlag, not by id. For example, "2,5" gives
        // entry 1 for the second review with its tip, then entry 2 for the fifth.
        String text = "";
        try {
        for (int i = 0; i < temp.length; i++) {
        	int id = Integer.parseInt(temp[i]);
        	text += ((i+1) + "." + cohReivew[id - 1] + "\n");
        	text += ("说明：" + tipStr[id - 1] + "\n");
		}
        } catch (NumberFormatException e) {
        	return;
        } catch (ArrayIndexOutOfBoundsException e) {
        	return;
        }
        txt.setText(text);
        txt.setTextSize(18);
        txt.setVerticalScrollBarEnabled(true);
        txt.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
        txt.setScrollBarFadeDuration(500);
        txt.setMaxLines(1000);
        txt.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Full-screen and focusable (fourth argument true), with outside touches disabled, so the
        // text stays over the screen until the popup is dismissed.
        pw = new PopupWindow(txt, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		//设置背景
        pw.setBackgroundDrawable(new ColorDrawable(Color.argb(0xFF, 0xFF, 0xFF, 0xFF)));
        pw.setOutsideTouchable(false);
        pw.setAnimationStyle(R.style.PopupAnimation);
        int offsetY = ScreenUtil.dip2px(this, 10);
    	pw.showAsDropDown(v, 0, offsetY);
	}

	private void initview() {
		// A missing extra yields 1, which enables closing the screen from the header button and
		// the back key.
		types = getIntent().getIntExtra("types", 1);
		coachId = AppContext.getInstance().studentBean.coachId;
		
		myyuyue_logss = (TextView) findViewById(R.id.myyuyue_logss);
		header_back = (ImageButton) findViewById(R.id.header_back);
		myyuyue_list = (PullToRefreshListView) findViewById(R.id.myyuyue_list);
		
		// The adapter gets the cancel listener and the handler so its rows can call back into this
		// activity for cancelling and for the review popup.
		adapter = new MyYuYueAdapter(this, listener, handler);
		myyuyue_list.getRefreshableView().setAdapter(adapter);
		// BOTH enables pull-down (reload page 1) and pull-up (next page), and both are routed to
		// the refresh callbacks below.
		myyuyue_list.setMode(PullToRefreshBase.Mode.BOTH);
		myyuyue_list.setOnRefreshListener(this);

		myyuyue_coa = (TextView) findViewById(R.id.myyuyue_coa);
		boolean isTrue = AppContext.getInstance().studentBean.getIsSchool();
		if (isTrue) {
			// 操作日志显示
			myyuyue_logss.setVisibility(View.VISIBLE);
			// 预约标题文字显示
			myyuyue_coa.setText("预约教练");

		} else {
			// 操作日志隐藏
			myyuyue_logss.setVisibility(View.GONE);
			// 显示文字
			myyuyue_coa.setText("预约科目");
		}

		header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (types == 1) {
					finish();
				}
			}
		});

		//加载第一页
		page = 1;
		request(page);
	}

	int page;

	private void request(final int currpage) {
		// currpage is captured per call while page is the shared field, so callbacks can tell
		// whether a newer request has changed page since this one started.
		NetApi.queryStuBindCoachLessonPage(this, new JsonResponseHandler() {
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						Log.i("CO", new StringBuilder().append(code).toString());
						JSONObject listObj = jsonObj.getJSONObject("lessonList");
						listObj.optInt("begin");
						listObj.optInt("page");
						listObj.optInt("size");
						int total = listObj.optInt("total");
						dataSize = total;
						JSONArray objList = listObj.optJSONArray("rows");
						List<Map<String, String>> ll = new ArrayList<Map<String, String>>();
						for (int i = 0; i < objList.length(); i++) {
							JSONObject OBJ = objList.optJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							// Every value is stored as a string. Missing integer fields become "0"
							// through optInt, and a missing cohFlag becomes an empty string.
							map.put("date", OBJ.optString("lessonDate"));
							map.put("timetype", OBJ.optString("timeType"));
							map.put("subject", new StringBuilder().append(OBJ.optInt("subject")).toString());
							map.put("status", new StringBuilder().append(OBJ.optInt("status")).toString());
							map.put("id", new StringBuilder().append(OBJ.optInt("id")).toString());
							String cohFlag = OBJ.optString("cohFlag");
							map.put("cohFlag", cohFlag);
							ll.add(map);
						}
						// setListDate reads the field page rather than currpage to choose between
						// replacing and appending.
						setListDate(ll);
					} else {
						// Rolls back the increment made by onPullUpToRefresh so the next pull-up
						// retries the same page. For example, if page is 3 and the request fails,
						// page goes back to 2. If a pull-down has reset page to 1 in the meantime,
						// page no longer equals currpage and is left alone.
						if (currpage > 1 && page == currpage) {
							page--;
						}
						MyOldReservationActivity.this.showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyOldReservationActivity.this.showToast("获取数据失败！");
				}
				// Runs after both the success and the error paths, so the loading dialog and the
				// list's refresh indicator always end once a response arrives.
				dismissDialog();
				myyuyue_list.onRefreshComplete();
			}

			public void onFailure(int code, String errorMessage, Object[] args) {
				if (currpage > 1 && page == currpage) {
					page--;
				}
				dismissDialog();
				myyuyue_list.onRefreshComplete();
				MyOldReservationActivity.this.showToast("获取数据失败！");

			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				myyuyue_list.onRefreshComplete();
				super.onSessionFailure();
			}
		}, currpage, coachId);
	}

	// 确定取消预约弹框
	MyReservationListener listener = new MyReservationListener() {
		@Override
		public void setOnClick(Map<String, String> map,int position) {
			// Remembers the tapped row position so updateDate can pass it to the adapter once the
			// server confirms the cancellation.
			op = position;
			showActionCancel(new StringBuilder().append(map.get("date")).toString(), 
					new StringBuilder().append(map.get("subject")).toString(),
					new StringBuilder().append(map.get("timetype")).toString());
		}
	};

	int op;

	// 取消预约弹出框
	private void showActionCancel(final String date, final String subject, final String timetype) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.guanli_qx_dialog, null);
		Button bt1 = (Button) v.findViewById(R.id.gl_qx_ok);
		Button bt2 = (Button) v.findViewById(R.id.gl_qx_qx);

		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionCancel(date, subject, timetype);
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
		// The window attributes are changed after show() so the full width and wrap-content height
		// are applied to the dialog's window, with 20 px side padding on the decor view.
		dialog.show();
		// 设置弹出框宽高
		Window win = dialog.getWindow();
		win.getDecorView().setPadding(20, 0, 20, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
	}

	// 网络请求取消预约
	private void actionCancel(final String date, final String subject, final String timetype) {
		showDialog();
		// Opens the loading dialog first, and every callback path below dismisses it.
		NetApi.editLesssonInfoStatus(this, new JsonResponseHandler() {
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dismissDialog();
				try {
					if (code == 0) {
						MyOldReservationActivity.this.showToast("取消成功！");
						// The list is updated locally with the stored row position rather than
						// reloaded from the server.
						updateDate();
					} else {
						MyOldReservationActivity.this.showToast("操作失败，请稍后再试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyOldReservationActivity.this.showToast("操作失败，请稍后再试！");
				}
			}

			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				MyOldReservationActivity.this.showToast("操作失败，请稍后再试！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}
		}, date, subject, timetype);
	}

	// 取消后更新页面显示
	protected void updateDate() {
		
		// Uses op from the most recent tap on a row's cancel action. A later tap before the reply
		// arrives replaces it.
		adapter.setPo(op);
		adapter.notifyDataSetChanged();
	}

	// 加载更多
	private void setLoadMoreText(boolean isDone) {
		if (isDone) {
			// getLoadingLayoutProxy(false, true) addresses only the bottom (pull-up) loading
			// layout, so the pull-down labels keep their own text.
			myyuyue_list.getLoadingLayoutProxy(false, true).setPullLabel("已加载全部");
			myyuyue_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部");
			myyuyue_list.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部");
		} else {
			myyuyue_list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
			myyuyue_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
			myyuyue_list.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载更多...");
		}
	}

	// 顶部下拉加载
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		//重新设置
		page = 1;
		request(page);
	}

	// 底部上拉下载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Once the loaded rows equal the server total (for example 25 of 25), no request is made
		// and the refresh finishes at once with the "all loaded" labels.
		if (dataSize == adapter.getCount()) {
			setLoadMoreText(true);
			myyuyue_list.onRefreshComplete();
		} else {
			page++;
			request(page);
			// Restores the normal loading labels in case an earlier pull-up had switched them to
			// "all loaded".
			setLoadMoreText(false);
		}
	}

	// 第一页替换列表数据，其后追加
	private void setListDate(final List<Map<String, String>> ll) {
		if (null != adapter) {
			// Page 1 comes from the first load or a pull-down, and any other value comes from a
			// pull-up.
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
		// Finishes the activity only when types is 1, and then still passes the key event to the
		// base implementation.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && types == 1) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
