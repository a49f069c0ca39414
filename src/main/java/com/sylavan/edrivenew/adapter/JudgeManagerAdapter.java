/*
 * Lists lesson bookings held as string maps. Each entry's "status" code sets the status label's
 * text and background and decides where a tap on that label leads. addList appends and addLists
 * replaces the data, and both refresh the view; a null argument is ignored. Status 2 opens
 * MyJudgeDetailActivity and status 4 opens JudgeResultActivity, each passing the row's id, cohId
 * and schedule fields as extras; any other code sets no label and does nothing when tapped. The
 * type given at construction is written into the shared AppContext singleton just before the
 * detail screen starts.
 */
package com.sylavan.edrivenew.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.judge.JudgeResultActivity;
import com.sylavan.edrivenew.ui.judge.MyJudgeDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JudgeManagerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Read only on the status 2 path, where it is copied into AppContext.
	 */
	int type;

	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	public JudgeManagerAdapter(Context context, int type) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.type = type;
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

	int po = -1;

	public void setPo(int po) {
		this.po = po;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			// Reused rows keep no holder, so the four child views are looked up again on every
			// bind.
			view = inflater.inflate(R.layout.myyuyue_item, null);
		}

		TextView myyuyue_item_time1 = (TextView) view
				.findViewById(R.id.myyuyue_item_time1);
		TextView myyuyue_item_name = (TextView) view
				.findViewById(R.id.myyuyue_item_name);
		TextView myyuyue_item_stat = (TextView) view
				.findViewById(R.id.myyuyue_item_stat);
		TextView myyuyue_item_log = (TextView) view
				.findViewById(R.id.myyuyue_item_log);
		// The log link is always hidden in this list.
		myyuyue_item_log.setVisibility(View.GONE);

		// The date and time frame are joined by four spaces; a missing key shows as the text
		// "null", because Map.get returns null and string concatenation prints it.
		myyuyue_item_time1.setText(list.get(position).get("date") + "    "
				+ list.get(position).get("timeFrame"));
		myyuyue_item_name.setText(list.get(position).get("cohName"));

		// "status" must be an integer string; a missing or non-numeric value throws
		// NumberFormatException while the row is drawn.
		int stat = Integer.parseInt(list.get(position).get("status"));
		switch (stat) {
		case 2:
			myyuyue_item_stat.setText("评价");
			myyuyue_item_stat.setBackgroundResource(R.drawable.text_bg1);
			break;
		case 3:
			myyuyue_item_stat.setText("已取消");
			myyuyue_item_stat.setBackgroundResource(R.drawable.text_bg3);
			break;
		case 4:
			myyuyue_item_stat.setText("已评价");
			myyuyue_item_stat.setBackgroundResource(R.drawable.text_bg2);
			break;
		}
		// A fresh listener is attached on each bind and captures this row's stat and position, so
		// a recycled view always acts for the entry it currently shows.
		myyuyue_item_stat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("stat", stat + "");
				if (stat == 2) {
					Intent intent = new Intent(context,
							MyJudgeDetailActivity.class);
					// id and cohId are parsed to int extras and throw if they are missing; the
					// other fields go as strings, where appending "" turns a missing value into
					// the text "null" rather than a null extra.
					intent.putExtra("id",
							Integer.parseInt(list.get(position).get("id")));
					intent.putExtra("cohId", Integer.parseInt(list
							.get(position).get("cohId")));

					intent.putExtra("dagang", list.get(position).get("dagang"));
					intent.putExtra("date", list.get(position).get("date"));
					intent.putExtra("timeFrame",
							list.get(position).get("timeFrame") + "");
					intent.putExtra("outlineId",
							list.get(position).get("outlineId") + "");
					// Only this branch updates the shared type; the status 4 path leaves whatever
					// value was there before.
					AppContext.getInstance().type = type;
					context.startActivity(intent);
				}
				if (stat == 4) {
					Intent intent = new Intent(context,
							JudgeResultActivity.class);
					intent.putExtra("id",
							Integer.parseInt(list.get(position).get("id")));

					intent.putExtra("cohId", Integer.parseInt(list
							.get(position).get("cohId")));

					intent.putExtra("dagang", list.get(position).get("dagang"));
					intent.putExtra("date",
							list.get(position).get("date") + "");
					intent.putExtra("timeFrame",
							list.get(position).get("timeFrame") + "");
					intent.putExtra("outlineId",
							list.get(position).get("outlineId") + "");
					context.startActivity(intent);
				}

			}
		});

		return view;
	}

	/**
	 * Replaces the whole list, unlike addList, which appends; a null argument keeps the current
	 * data and skips the refresh.
	 */
	public void addLists(List<Map<String, String>> ll) {
		if (ll != null) {
			list.clear();
			list.addAll(ll);
			notifyDataSetChanged();
		}
	}
}
