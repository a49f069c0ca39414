/*
 * Binds training-record rows, each a map of strings, to a recycled list row. addLists swaps in a
 * new set of maps, and getView fills the row's text fields from one map. The numeric status both
 * picks the label and decides whether the row is clickable. Because row views are reused, every
 * bind either installs a click handler or clears the old one, so a recycled row never keeps
 * another lesson's handler. The handler uses the map captured for that position to send the
 * lessonInfoId.
 */
package com.sylavan.edrivenew.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.train.TrainCountActivity;
import com.sylavan.edrivenew.ui.train.TrainDeatilActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 培训记录：每行为日期、时段、教练和状态（键 date、timeFrame、cohName、status）。
 * A trained lesson (status 2, or 4 once evaluated) opens its detail with its lessonInfoId: the new
 * detail screen from TrainCountActivity, the old one otherwise.
 */
public class PeiXunAdapter extends BaseAdapter {
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Indexed directly by the status value, so slot 0 is a placeholder and the entries line up
	 * with statuses 1 to 4; for example, status 3 shows 已取消.
	 */
	private String[] statusStr = { "", "已预约", "已培训", "已取消", "已评价" };

	public PeiXunAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the rows.
	 */
	public void addLists(List<Map<String, String>> li) {
		// Clearing and then adding keeps the same list object that getCount and getView read, and
		// duplicate maps in li stay as separate rows.
		list.clear();
		list.addAll(li);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated; a recycled one keeps its views and is overwritten field by
		// field below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.peixun_list_item, null);
		}
		final Map<String, String> map = list.get(position);
		// Parsed once and used twice, for the label text and for the clickable check.
		int status = Integer.parseInt(map.get("status"));
		((TextView) convertView.findViewById(R.id.px_date)).setText(map.get("date"));
		((TextView) convertView.findViewById(R.id.px_time)).setText(map.get("timeFrame"));
		((TextView) convertView.findViewById(R.id.px_coach)).setText(map.get("cohName"));
		((TextView) convertView.findViewById(R.id.px_status)).setText(status < statusStr.length ? statusStr[status] : "");
		if (status == 2 || status == 4) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The screen is chosen by the context given to the constructor, not by the row
					// view's own context.
					Intent in = new Intent(context, context instanceof TrainCountActivity ? TrainDeatilActivity.class : PeiXunXiangQing.class);
					in.putExtra("lessonInfoId", map.get("lessonInfoId"));
					context.startActivity(in);
				}
			});
		} else {
			// A recycled row may still carry a handler set for a trained lesson at another
			// position, so it is removed here.
			convertView.setOnClickListener(null);
		}
		return convertView;
	}
}
