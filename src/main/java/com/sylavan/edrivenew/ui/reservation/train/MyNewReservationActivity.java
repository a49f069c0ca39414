/*
 * Shows the student's pending lessons in a pull-to-refresh list and lets the student cancel one or
 * read the coach's review notes for it. initview wires the adapter, which gets both the cancel
 * listener and the Handler, then requests page 1. Each response row becomes a map of strings and
 * goes to the adapter, replacing or appending according to the shared page counter. Pull-up loads
 * further pages until the adapter's count equals the server total kept in dataSize, and a failed
 * load steps page back. A cancel goes through a confirm dialog and then a server call, and on
 * success the adapter is told the row position saved in op.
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
import com.sylavan.edrivenew.adapter.MyNewYuYueAdapter;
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

public class MyNewReservationActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {
	private TextView myyuyue_logss, myyuyue_coa;
	private ImageButton header_back;
	private PullToRefreshListView myyuyue_list;

	private MyNewYuYueAdapter adapter;
	private MessageDialog mdialogC;
	/** 数据总量 */
	private int dataSize = 1;
	/** 从哪个Activity跳转过来的 */
	private int types = -1;

	/**
	 * The adapter is given this Handler; a message with what 100 carries a "cohFlag" string in its
	 * data bundle and opens the review popup under the back button. Any other what is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				String cohFlag = msg.getData().getString("cohFlag");
				showChooseList(header_back, cohFlag);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Holds the most recently built review popup; each showChooseList call makes a new one.
	 */
	PopupWindow pw = null;

	/** 点评 */
	private String[] cohReivew = { "离合器控制不到位", "方向感不强", "加减档不熟练", "预见性不足", "驾驶前准备不足",
			"项目要领未掌握完全", "基本掌握本项目的操作", };
	/** 点评内容提示 */
	private String[] tipStr = {
			"控制离合器必须注意离合器向上的顶力，脚要用力压住顶力后，脚后跟落地稳住离合器。望加强练习，尽快掌握。你一定能行！",
			"视野要开阔，要看到车速10倍以上的路面，眼睛余光挂住两边，观察路面外的交通情况；倒车中，跟前进使用方向一样，车尾想往哪边走，往哪边打方向。望加强练习，开阔视野。你可以的！",
			"松油、踩离合器、加或减相应档位。切记上面一排档位是推，下面一排档位是勾。在家可反复练习此动作。望勤加练习，尽快熟练。你一定能行！",
			"视野要开阔，要看到车速10倍以上的路面，眼睛余光挂住两边，观察路面外的交通情况；切记：先要看见，然后才是经过大脑反应后支配手脚的动作，看是关键。望加强练习，开阔视野，养成良好习惯。你可以的！",
			"注意行车前准备，关系重大。考试时若忘记任何一动作，则是一次性不合格。望勤加练习，养成良好习惯。你一定能行！",
			"要仔细看培训要领并理解，记住先后顺序和打方向的时机以及停车时候。望努力练习，完善不足。你可以的！", "望继续加强练习，保持操作稳定性。",
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initview, because initview looks up views by id.
		setContentView(R.layout.myyuyue_activity);

		initview();
	}

	/**
	 * 展示下拉列表
	 * @param anchor
	 * @param cohFlag 错误点碼值
	 */
	private void showChooseList(View anchor, String cohFlag) {
		TextView txt = new TextView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txt.setLayoutParams(params);
		txt.setPadding(20, 20, 20, 20);
		// cohFlag is a comma-separated list of 1-based codes, each indexing both cohReivew and
		// tipStr, which are kept parallel at seven entries. For example, "2,5" lists two numbered
		// items from entries 1 and 4. With any code outside 1 to 7, or not a number, no popup is
		// shown.
		String[] temp = cohFlag.split(",");
		String text = "";
		try {
		for (int i = 0; i < temp.length; i++) {
			int id = Integer.parseInt(temp[i]);
			text += (i + 1) + "." + cohReivew[id - 1] + "\n";
			text += "说明：" + tipStr[id - 1] + "\n";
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
		// The popup fills the screen and is focusable. It has an opaque white background and drops
		// 10dp, converted to pixels, below the anchor.
		pw = new PopupWindow(txt, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pw.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 255, 255,
				255)));
		pw.setOutsideTouchable(false);
		pw.setAnimationStyle(R.style.PopupAnimation);
		int offsetY = ScreenUtil.dip2px(this, 10);
		pw.showAsDropDown(anchor, 0, offsetY);
	}

	private void initview() {
		// A missing extra defaults to 1, so the back arrow and back key close the screen.
		types = getIntent().getIntExtra("types", 1);
		myyuyue_logss = (TextView) findViewById(R.id.myyuyue_logss);
		header_back = (ImageButton) findViewById(R.id.header_back);
		myyuyue_list = (PullToRefreshListView) findViewById(R.id.myyuyue_list);
		adapter = new MyNewYuYueAdapter(MyNewReservationActivity.this, listener, handler);
		myyuyue_list.getRefreshableView().setAdapter(adapter);
		myyuyue_list.setMode(PullToRefreshBase.Mode.BOTH);
		myyuyue_list.setOnRefreshListener(this);

		myyuyue_coa = (TextView) findViewById(R.id.myyuyue_coa);

		header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For any other types value the arrow click does nothing.
				if (types == 1) {
					finish();
				}
			}
		});

		// The header text depends on the student's getIsSchool flag from the app-wide student
		// bean.
		boolean isTrue = AppContext.getInstance().studentBean.getIsSchool();
		if (isTrue) {
			myyuyue_coa.setText("预约教练");
		} else {
			myyuyue_logss.setVisibility(View.VISIBLE);
			myyuyue_logss.setVisibility(View.GONE);
			myyuyue_coa.setText("预约科目");
		}
		// Page 1 makes setListDate replace the adapter's rows instead of appending.
		page = 1;
		request(page);
	}

	private void request(final int currpage) {
		NetApi.LessonNotStartPage(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					// code 0成功 非0失败
					if (code == 0) {
						Log.i("CO", code + "");
						jsonObj.optInt("size");
						int total = jsonObj.optInt("total");
						// dataSize becomes the server's full row count, which onPullUpToRefresh
						// compares with the adapter count to decide whether more pages remain.
						dataSize = total;
						JSONObject listObj = jsonObj.getJSONObject("lessonList");
						listObj.optInt("begin");
						listObj.optInt("page");
						// A missing "lessonList" or "rows" throws here or in the loop; the catch
						// below turns that into the failure toast.
						JSONArray objList = listObj.optJSONArray("rows");
						List<Map<String, String>> ll = new ArrayList<Map<String, String>>();
						for (int i = 0; i < objList.length(); i++) {
							JSONObject OBJ = objList.optJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("name", OBJ.optString("cohName"));
							// 日期
							map.put("date", OBJ.optString("lessonDate"));
							// 时间段
							map.put("timeFrame", OBJ.optString("timeFrame"));
							map.put("status", OBJ.optInt("status") + "");
							map.put("id", OBJ.optInt("id") + "");
							map.put("outlineId", OBJ.optInt("outlineId") + "");
							map.put("cohFlag", OBJ.optString("cohFlag"));
							ll.add(map);
						}
						setListDate(ll);
					} else {
						// The page++ done by pull-up is undone only if no other request has moved
						// page since; for example, a failed page 3 puts page back to 2, so the
						// next pull-up asks for 3 again.
						if (currpage > 1 && page == currpage) {
							page--;
						}
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				// These run after every outcome of onSuccess, including caught exceptions, so the
				// progress dialog and refresh indicator stop.
				dismissDialog();
				myyuyue_list.onRefreshComplete();
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				if (currpage > 1 && page == currpage) {
					page--;
				}
				dismissDialog();
				myyuyue_list.onRefreshComplete();
				showToast("获取数据失败！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				myyuyue_list.onRefreshComplete();
				// Local cleanup runs before the base handler's session handling.
				super.onSessionFailure();
			}
		}, currpage);
	}

	MyReservationListener listener = new MyReservationListener() {

		@Override
		public void setOnClick(Map<String, String> map, int position) {
			// The clicked position is kept so updateDate can tell the adapter which row was
			// cancelled once the server confirms.
			op = position;
			// The id value was built from optInt, so it parses as a whole number.
			showActionCancel(Integer.parseInt(map.get("id").toString()));
		}

	};

	private void showActionCancel(final int id) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.guanli_qx_dialog, null);
		Button bt1 = (Button) v.findViewById(R.id.gl_qx_ok);
		Button bt2 = (Button) v.findViewById(R.id.gl_qx_qx);
		
		bt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The network call starts before the dialog is dismissed; its result is handled in
				// actionCancel's callbacks.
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
		
		dialog.setView(v, 0, 0, 0, 0);
		dialog.show();
		
		// The window size is set after show(), so the dialog becomes full width with side padding
		// of 20 pixels and wraps its height.
		Window win = dialog.getWindow();
		win.getDecorView().setPadding(20, 0, 20, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		win.setAttributes(lp);
	}

	private void actionCancel(final int id) {
		// The progress dialog stays up until one of the three callbacks dismisses it.
		showDialog();
		NetApi.updateTrainLessonInfo(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dismissDialog();
				try {
					if (code == 0) {
						showToast("取消成功！");

						// The list is updated locally only when the server returns code 0, without
						// reloading from the server.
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
			public void onFailure(int code, String errorMessage, Object[] args) {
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

	protected void updateDate() {
		// The row chosen is op, the position saved by the listener's last click.
		adapter.setPo(op);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Current page number, shared by request, setListDate and the refresh callbacks.
	 */
	int page;
	/** 记录是哪个条目listview */
	int op;

	/**
	 * Only the pull-up (end) loading layout is relabelled; the pull-down labels are left as they
	 * are.
	 */
	private void setLoadMoreText(boolean isDone) {
		if (isDone) {
			myyuyue_list.getLoadingLayoutProxy(false, true).setPullLabel("已加载全部");
			myyuyue_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部");
			myyuyue_list.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部");
		} else {
			myyuyue_list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
			myyuyue_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
			myyuyue_list.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载更多...");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		request(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Example: with a total of 25 and 10 rows shown, page goes to 2 and is requested; once 25
		// rows are shown, no request is made and the labels read as done.
		if (dataSize == adapter.getCount()) {
			setLoadMoreText(true);
			myyuyue_list.onRefreshComplete();
		} else {
			// The labels are reset to the loading text because an earlier pull may have set them
			// to done.
			page++;
			request(page);
			setLoadMoreText(false);
		}
	}

	private void setListDate(List<Map<String, String>> ll) {
		if (adapter != null) {
			// Page 1 replaces the rows shown; later pages are appended to them.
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
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			// For other types values the key still goes to the superclass handler below.
			if (types == 1) {
				finish();
			}

		}
		return super.onKeyDown(keyCode, event);
	}
}
