/*
 * Runs a timed 45-minute exam over questions fetched from the server, with progress kept in the
 * shared AppContext fields dacui, dadui, sx_currentpage and shunxulist. initview resets that
 * state, wires the pager, the drawer grid and the hand-in controls, and then calls rewuest, which
 * fills the pager adapter and adds one answer-state map per question to shunxulist.
 * KaoShiPageAdapter receives a handler, and a message with what 0 moves to the next question
 * through listener. Handing in serializes a ListBean with Gson and posts it through addTestRecord,
 * and a success opens ResultActivity. onDestroy saves the same kind of snapshot to preferences and
 * then resets the shared state.
 */
package com.sylavan.edrivenew.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.ListBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.SharedPreferencesUntil;
import com.sylavan.edrivenew.widget.CircleView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class KaoShiActivity extends FragmentActivity {
	private ImageView kaoshi_back;
	private GridView kaoshi_grid;
	private LinearLayout kaoshi_linear;
	private TextView kaoshi_dacuo;
	private TextView kaoshi_dadui;
	private TextView kaoshi_discount;
	private ImageView kaoshi_drawer_img;
	private TextView kaoshi_time;
	private LinearLayout kaoshi_open;
	private TextView kaoshi_count;
	private SlidingDrawer kaoshi_slidingdrawer;
	/**
	 * Points at the same shunxulist held by AppContext, reassigned on each drawer open and handed
	 * to MyAdapter.
	 */
	private List<Map<String, Integer>> li;
	/**
	 * Question total taken from the response's "count" field; it stays 0 until rewuest succeeds,
	 * so the grid is empty and the dialog counts nothing before then.
	 */
	private int count;
	private MyAdapter adapter;
	private ViewPager kaoshi_viewpager;
	private KaoShiPageAdapter madapter;
	private List<Map<String, String>> zjList;
	int page;
	private LianXiJsonUntil jsonUntil;
	boolean isChange = false;
	int currentposition = 0;
	/**
	 * Seconds elapsed since the countdown started, refreshed on each tick and sent with the record
	 * and to ResultActivity.
	 */
	private int usetime;
	private int projectname;
	private int typename;
	/**
	 * Start time of the exam as text, sent with the record.
	 */
	private String testtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The exam is built afresh below, so the pages are not restored from saved state: they
		// are made by KaoShiPageAdapter with the handler that only this screen holds.
		super.onCreate(null);
		setContentView(R.layout.kaoshi_activity);
		initview();
		// A 45-minute countdown ticking once a second; its length must match the 45 * 60 used in
		// onTick to derive usetime.
		CountTimer cTimer = new CountTimer(45 * 60 * 1000, 1000);
		cTimer.start();
	}

	private void initview() {
		// These resets must come before rewuest, whose callback appends to shunxulist; otherwise
		// entries from an earlier exam would shift every grid position.
		AppContext.getInstance().dacui = 0;
		AppContext.getInstance().dadui = 0;
		AppContext.getInstance().sx_currentpage = 1;
		AppContext.getInstance().shunxulist.clear();
		Date da = new Date();
		jsonUntil = new LianXiJsonUntil();
		// Message what 0 advances: listener.onclick receives the one-based current page and treats
		// it as the index of the next page, so on page 3 it sets sx_currentpage to 4 and shows
		// pager item 3.
		Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					listener.onclick(AppContext.getInstance().sx_currentpage);
				}
				super.handleMessage(msg);
			}

		};
		SimpleDateFormat si = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		testtime = si.format(da);
		kaoshi_dacuo = (TextView) findViewById(R.id.kaoshi_dacuo);
		kaoshi_dadui = (TextView) findViewById(R.id.kaoshi_dadui);
		kaoshi_drawer_img = (ImageView) findViewById(R.id.kaoshi_drawer_img);
		kaoshi_slidingdrawer = (SlidingDrawer) findViewById(R.id.kaoshi_slidingdrawer);
		kaoshi_grid = (GridView) findViewById(R.id.kaoshi_grid);
		kaoshi_open = (LinearLayout) findViewById(R.id.kaoshi_open);
		kaoshi_back = (ImageView) findViewById(R.id.kaoshi_back);
		kaoshi_time = (TextView) findViewById(R.id.kaoshi_time);
		kaoshi_discount = (TextView) findViewById(R.id.kaoshi_discount);
		kaoshi_count = (TextView) findViewById(R.id.kaoshi_count);
		kaoshi_linear = (LinearLayout) findViewById(R.id.kaoshi_liner);
		kaoshi_viewpager = (ViewPager) findViewById(R.id.kaoshi_viewpager);

		// The adapter starts empty and gets its questions only when rewuest's callback calls
		// addList.
		madapter = new KaoShiPageAdapter(getSupportFragmentManager(), mHandler,
				this);
		kaoshi_viewpager.setAdapter(madapter);
		// A page reached by swiping becomes the current question, so its answer is recorded
		// under it.
		kaoshi_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				AppContext.getInstance().sx_currentpage = position + 1;
				kaoshi_count.setText((position + 1) + "/" + count);
			}
		});
		kaoshi_slidingdrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
					@Override
					public void onDrawerOpened() {
						// The grid adapter is rebuilt on every opening, so its colours and
						// highlighted number reflect answers and position at that moment.
						li = AppContext.getInstance().shunxulist;
						adapter = new MyAdapter(KaoShiActivity.this, li, count,
								AppContext.getInstance().sx_currentpage);
						kaoshi_grid.setAdapter(adapter);
						kaoshi_dacuo.setText(AppContext.getInstance().dacui
								+ "道");
						kaoshi_dadui.setText(AppContext.getInstance().dadui
								+ "道");
					}
				});

		kaoshi_drawer_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kaoshi_slidingdrawer.close();
			}
		});

		kaoshi_linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDialog();
			}
		});
		kaoshi_open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				kaoshi_slidingdrawer.open();
			}
		});

		// Both extras default to 0 when absent; projectname selects the question bank requested by
		// rewuest.
		projectname = getIntent().getIntExtra("projectname", 0);
		typename = getIntent().getIntExtra("typename", 0);

		rewuest();
		super.onResume();
	}

	/**
	 * cp is the number of questions with neither count recorded: with count 100, dacui 5 and dadui
	 * 60 the prompt names 35; at 0 or below the plain confirmation is used.
	 */
	protected void getDialog() {
		String str;
		int cp = count - AppContext.getInstance().dacui
				- AppContext.getInstance().dadui;
		if (cp > 0) {
			str = "你当前还有" + cp + "道题未做,确认交卷吗?";
		} else {
			str = "确认交卷吗?";
		}
		// The dialog's content view is set with zero spacing, and after show() its window padding
		// is cleared and its width set to fill the parent so it spans the screen.
		final AlertDialog bu = new AlertDialog.Builder(this).create();
		View view = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.jiaojuan_dialog, null);
		TextView tv = (TextView) view.findViewById(R.id.jiaojuan_content);
		Button bt1 = (Button) view.findViewById(R.id.jj_qx);
		Button bt2 = (Button) view.findViewById(R.id.jj_ok);
		tv.setText(str);
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bu.dismiss();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Unlike the snapshot saved in onDestroy, this one also carries typename.
				ListBean bean = new ListBean();
				bean.setCurrentpage(AppContext.getInstance().sx_currentpage);
				bean.setDacui(AppContext.getInstance().dacui);
				bean.setDadui(AppContext.getInstance().dadui);
				bean.setList(AppContext.getInstance().shunxulist);
				bean.setTypename(typename);
				Gson gson = new Gson();
				Type type = new TypeToken<ListBean>() {
				}.getType();
				String kaoshiList = gson.toJson(bean, type);
				sendinfo(kaoshiList);
				bu.dismiss();
			}
		});
		bu.setView(view, 0, 0, 0, 0);
		bu.show();
		Window win = bu.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
	}

	/**
	 * Posts the serialized answers with start time, elapsed seconds, project and correct count;
	 * code 0 opens ResultActivity with the correct count as score and usetime as time and closes
	 * the exam, any other code shows a toast.
	 */
	protected void sendinfo(String kaoshiList) {
		NetApi.addTestRecord(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						if (AppContext.getInstance().dadui > 90) {
							Intent in = new Intent(KaoShiActivity.this,
									ResultActivity.class);
							in.putExtra("score", AppContext.getInstance().dadui);
							in.putExtra("time", usetime);
							startActivity(in);
						} else {
							Intent in = new Intent(KaoShiActivity.this,
									ResultActivity.class);
							in.putExtra("score", AppContext.getInstance().dadui);
							in.putExtra("time", usetime);
							startActivity(in);
						}
						// Back no longer leaves the exam, so a handed-in exam closes here.
						finish();
					} else {
						Toast.makeText(KaoShiActivity.this, "获取信息失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// On failure nothing happens; the dialog is already dismissed and the exam stays open,
			// so it can be handed in again.
			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
			}

			@Override
			public void onSessionFailure() {
				super.onSessionFailure();
			}
		}, kaoshiList, testtime, usetime, projectname,
				AppContext.getInstance().dadui);
	}

	private void rewuest() {
		// Loads the question bank for projectname; only a code of 0 fills the pager and the answer
		// list.
		NetApi.queryBankInHundred(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						count = jsonObj.optInt("count");
						JSONArray ja = jsonObj.optJSONArray("data");
						zjList = jsonUntil.getZJJsonMap(ja);
						madapter.addList(zjList);
						madapter.notifyDataSetChanged();
						Log.i("count", count + "");
						kaoshi_count.setText(AppContext.getInstance().sx_currentpage
								+ "/" + count);
						// Each question gets a map like {"ID57": -1, "1": 57} for a first question
						// with id 57: the "ID<id>" entry holds its state, starting at -1, and the
						// position key leads back to the id.
						for (int a = 1; a <= zjList.size(); a++) {
							Map<String, Integer> map = new HashMap<String, Integer>();
							map.put(
									"ID"
											+ Integer.parseInt(zjList.get(a - 1)
													.get("id")), -1);
							// A non-numeric id makes parseInt throw, which is caught below and
							// stops the loop, leaving the list only partly built.
							map.put(a + "", Integer.parseInt(zjList.get(a - 1)
									.get("id")));
							AppContext.getInstance().shunxulist.add(map);
						}
					} else {
						Toast.makeText(KaoShiActivity.this, "获取信息失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
			}

			@Override
			public void onSessionFailure() {
				super.onSessionFailure();
			}
		}, projectname);
	}

	/**
	 * Moves to the page after coun; once that number exceeds count the hand-in dialog opens
	 * instead of the pager moving.
	 */
	LiaXiClickListener listener = new LiaXiClickListener() {

		@Override
		public void onclick(int coun) {
			kaoshi_discount
					.setText("已错" + AppContext.getInstance().dacui + "题");
			AppContext.getInstance().sx_currentpage = coun + 1;
			if (AppContext.getInstance().sx_currentpage > count) {
				getDialog();
			} else {
				kaoshi_count.setText(AppContext.getInstance().sx_currentpage
						+ "/" + count);
				kaoshi_viewpager
						.setCurrentItem(AppContext.getInstance().sx_currentpage - 1);
			}
		}
	};

	/**
	 * Progress is serialized under "kaosibean" before the shared state is reset, so the saved JSON
	 * still holds the answers. This runs when the exam screen closes, not when it is only hidden,
	 * so answers survive leaving the exam for a moment.
	 */
	@Override
	protected void onDestroy() {
		// The snapshot must be built before the clear below, since setList is handed the same
		// shunxulist that is then emptied.
		ListBean bean = new ListBean();
		bean.setCurrentpage(AppContext.getInstance().sx_currentpage);
		bean.setDacui(AppContext.getInstance().dacui);
		bean.setDadui(AppContext.getInstance().dadui);
		bean.setList(AppContext.getInstance().shunxulist);
		Gson gson = new Gson();
		Type type = new TypeToken<ListBean>() {
		}.getType();
		String kaoshiList = gson.toJson(bean, type);
		SharedPreferencesUntil.getInstant(this).setString("kaosibean",
				kaoshiList);
		AppContext.getInstance().shunxulist.clear();
		AppContext.getInstance().dacui = 0;
		AppContext.getInstance().dadui = 0;
		// Unlike initview, which starts at 1, the page is reset to 0 here.
		AppContext.getInstance().sx_currentpage = 0;
		super.onDestroy();
	}

	/**
	 * Back asks for submission and goes no further, so the exam stays open behind the dialog;
	 * other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down action triggers the dialog.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				getDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Numbered grid for the drawer, one cell per question from 1 to count, coloured from the
	 * answer-state maps in lis.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<Map<String, Integer>> lis;
		private List<Integer> liss;
		int curentindex;

		public MyAdapter(Context context, List<Map<String, Integer>> lis,
				int count, int curentindex) {
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.lis = lis;
			// The cells come from count, not from the size of lis, so position n reads lis entry
			// n.
			liss = getlist(count);
			this.curentindex = curentindex;
		}

		private List<Integer> getlist(int co) {
			List<Integer> l = new ArrayList<Integer>();
			for (int a = 1; a <= co; a++) {
				l.add(a);
			}
			return l;
		}

		@Override
		public int getCount() {
			return liss.size();
		}

		@Override
		public Object getItem(int position) {
			return liss.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			view = inflater.inflate(R.layout.grideview_itemxml, null);
			CircleView tv = (CircleView) view.findViewById(R.id.grideview_tv);
			tv.setText(liss.get(position) + "");
			tv.setBackgroundColor(0xffcccccc, 1);
			// The map at this position is read twice: its position key gives the question id, then
			// "ID" plus that id gives the state; with {"ID57": 1, "1": 57} at position 0 the
			// number 1 turns green.
			Map<String, Integer> MAP = lis.get(position);

			if (MAP.get("ID"
					+ MAP.get((position + 1) + ""))
					.intValue() == 1) {
				tv.setTextColor(0xff00ff00);
			} else if (MAP.get("ID"
					+ MAP.get((position + 1) + ""))
					.intValue() == 0) {
				tv.setTextColor(0xffff0000);
			} else if (position + 1 == curentindex) {
				tv.setTextColor(0xff888888);
			}
			return view;
		}
	}

	class CountTimer extends CountDownTimer {
		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// 参数依次为总时长,计时的时间间隔
		}

		@Override
		public void onFinish() {
			// When the countdown ends the clock reads 00:00; nothing else happens here.
			kaoshi_time.setText("00:00");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// With 2,580,400 ms left, the seconds left are 2580, so usetime is 2700 - 2580 = 120.
			usetime = (int) (45 * 60 - millisUntilFinished / 1000);
			// The same 2580 seconds give mm 43 and ss 0, shown as "43:00" after the two-digit
			// padding below.
			int mm = (int) ((millisUntilFinished / 1000) / 60);
			int ss = (int) ((millisUntilFinished / 1000) - (mm * 60));
			String st1, st2;
			if (mm < 10) {
				st1 = "0" + mm;
			} else {
				st1 = mm + "";
			}
			if (ss < 10) {
				st2 = "0" + ss;
			} else {
				st2 = ss + "";
			}
			kaoshi_time.setText(st1 + ":" + st2);
		}

	}

}
