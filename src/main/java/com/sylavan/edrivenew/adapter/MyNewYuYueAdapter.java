/*
 * Lists a student's bookings from string maps, showing date, time frame, name and a status label,
 * and for school students also a coach-remark summary and a training-log link. Taps go three ways:
 * a status 1 label calls the MyReservationListener with the row's map and position; the remarks
 * link posts message 100 carrying the raw cohFlag to the Handler; the log link stores the row's
 * outlineId in AppContext and starts TrainBookActivity. setPo marks one position to be drawn as
 * status 3 on its next bind. The school flag is read from AppContext's student bean in the
 * constructor and again on every getView.
 */
package com.sylavan.edrivenew.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.interfaces.MyReservationListener;
import com.sylavan.edrivenew.ui.train.TrainBookActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyNewYuYueAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private Handler handler;
	private boolean isSchool = false;
	/**
	 * Indexed by the numbers in a row's "cohFlag"; index 0 is the empty string, and any number
	 * outside 0 to 7 throws ArrayIndexOutOfBoundsException.
	 */
	private String[] cohReivew = { "", "离合器控制不到位", "方向感不强", "加减档不熟练", "预见性不足",
			"驾驶前准备不足", "项目要领未掌握完全", "基本掌握本项目的操作" };

	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	public MyNewYuYueAdapter(Context context, MyReservationListener listener,
			Handler handler) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		this.handler = handler;
		// This copy controls the remarks block, while getView rereads the flag into isTrue for the
		// log link, so the two can disagree if the student bean changes after construction.
		isSchool = AppContext.getInstance().studentBean.getIsSchool();

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addList(List<Map<String, String>> li) {
		if (li != null) {
			list.addAll(li);
			notifyDataSetChanged();
		}
	}

	public void addLists(List<Map<String, String>> li) {
		if (li != null) {
			list.clear();
			list.addAll(li);
			notifyDataSetChanged();
		}
	}

	int po = -1;

	/**
	 * The chosen row is drawn as status 3 whatever its map says, and po then resets to -1 so later
	 * binds read the map again; a second call before that redraw replaces the first position.
	 */
	public void setPo(int po) {
		this.po = po;
		notifyDataSetChanged();
	}

	private MyReservationListener listener;

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.myyuyue_item, null);
		}
		boolean isTrue = AppContext.getInstance().studentBean.getIsSchool();
		TextView myyuyue_item_time1 = (TextView) view
				.findViewById(R.id.myyuyue_item_time1);
		TextView myyuyue_item_name = (TextView) view
				.findViewById(R.id.myyuyue_item_name);
		TextView myyuyue_item_stat = (TextView) view
				.findViewById(R.id.myyuyue_item_stat);
		TextView myyuyue_item_log = (TextView) view
				.findViewById(R.id.myyuyue_item_log);
		// 教练评价 模块
		TextView tea_review = null;
		TextView more_review = null;
		LinearLayout teaLay = null;
		tea_review = (TextView) view.findViewById(R.id.tea_review);
		more_review = (TextView) view.findViewById(R.id.more_review);
		teaLay = (LinearLayout) view.findViewById(R.id.tea_layout);
		if (isSchool) {
			// 教练评语情况
			teaLay.setVisibility(View.VISIBLE);
			int id;
			// "cohFlag" must be present, since calling length() on a null value throws
			// NullPointerException.
			String str = list.get(position).get("cohFlag");
			String[] temp;
			String cohFlag = "";
			// 教练评语有评语
			if (str.length() > 0) {
				// For example "1,3" builds cohReivew[1] + "," + cohReivew[3] + ",", and the
				// trailing comma is then cut; parseInt does not trim, so "1, 3" throws on " 3".
				temp = str.split(",");
				for (int i = 0; i < temp.length; i++) {
					id = Integer.parseInt(temp[i]);
					cohFlag += cohReivew[id] + ",";
				}
				// The text can still be empty here: "," splits into no parts, so such a row falls
				// to "暂无" with the link disabled.
				if (cohFlag.length() > 0) {
					// 去掉最后一个","
					cohFlag = cohFlag.substring(0, cohFlag.length() - 1);
					more_review.setEnabled(true);
					more_review.setTextColor(Color.GREEN);
					// The tag is set only when the link is enabled, and the click handler forwards
					// it as the message's "cohFlag".
					more_review.setTag(str);
				} else {
					cohFlag = "暂无";
					more_review.setEnabled(false);
					more_review.setTextColor(Color.GRAY);
				}

			} else {
				cohFlag = "暂无";
				more_review.setEnabled(false);
				more_review.setTextColor(Color.GRAY);
			}
			tea_review.setText(cohFlag);
			more_review.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 100;
					// getData creates the Bundle when the message has none, so the string put here
					// travels with the message.
					Bundle data = msg.getData();
					data.putString("cohFlag", v.getTag().toString());
					handler.sendMessage(msg);
				}
			});
		} else {
			teaLay.setVisibility(View.GONE);

		}
		myyuyue_item_time1.setText(list.get(position).get("date") + " "
				+ list.get(position).get("timeFrame"));
		myyuyue_item_name.setText(list.get(position).get("name"));

		int stat;
		// A pending setPo position overrides the map's status just once; every other row parses
		// "status" and throws if it is missing or not a number.
		if (po != -1)
			if (po == position) {
				stat = 3;
				po = -1;
			} else {
				stat = Integer.parseInt(list.get(position).get("status"));
			}
		else {
			stat = Integer.parseInt(list.get(position).get("status"));
		}
		switch (stat) {
		case 1:
			myyuyue_item_stat.setText("取消");
			myyuyue_item_stat.setTextColor(Color.GREEN);
			break;
		case 3:
			myyuyue_item_stat.setText("已取消");
			myyuyue_item_stat.setTextColor(Color.GRAY);
			break;
		case 4:
			myyuyue_item_stat.setText("已评价");
			myyuyue_item_stat.setTextColor(Color.GREEN);
			break;
		case 5:
			myyuyue_item_stat.setText("不能取消");
			myyuyue_item_stat.setTextColor(Color.GRAY);
			break;
		}

		// Only status 1 reacts to a tap; the captured stat also covers a row forced to 3 by setPo,
		// which then ignores taps.
		myyuyue_item_stat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stat == 1) {
					listener.setOnClick(list.get(position), position);
				}
			}
		});
		// Non-school students get no log link; a cancelled (status 3) row shows it greyed with its
		// tap removed, and any other status makes it open TrainBookActivity.
		if (!isTrue) {
			myyuyue_item_log.setVisibility(View.GONE);
		} else if (stat == 3) {
			myyuyue_item_log.setTextColor(context.getResources().getColor(R.color.Gy_line));
			myyuyue_item_log.setOnClickListener(null);

		} else {
			myyuyue_item_log.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							TrainBookActivity.class);
					// The outline id reaches the next screen through the AppContext singleton
					// rather than an extra, and parseInt throws if "outlineId" is missing.
					AppContext.getInstance().outlineId = Integer.parseInt(list
							.get(position).get("outlineId"));
					context.startActivity(intent);
				}
			});

		}
		return view;
	}
}
