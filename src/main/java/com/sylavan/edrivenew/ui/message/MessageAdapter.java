/*
 * Adapts a list of string maps to rows of the message list, one row per map. getView copies the
 * xingqi, time, title, date and content values into the row's text views. addList appends and
 * addLists replaces; both ignore null and call notifyDataSetChanged.
 */
package com.sylavan.edrivenew.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavan.edrivenew.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseAdapter {

	// 布局装载器对象
	private LayoutInflater inflater;
	// 上下文对象
	private Context context;
	// 对象集合
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	public MessageAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The position doubles as the id, so ids change when addLists replaces the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, but its child views are looked up again on every call.
		View views = convertView;
		if (views == null) {
			views = inflater.inflate(R.layout.message_item, null);
		}
		TextView message_item_xq = (TextView) views
				.findViewById(R.id.message_item_xq);
		TextView message_item_time = (TextView) views
				.findViewById(R.id.message_item_time);
		TextView message_item_title = (TextView) views
				.findViewById(R.id.message_item_title);
		TextView message_item_date = (TextView) views
				.findViewById(R.id.message_item_date);
		TextView message_item_content = (TextView) views
				.findViewById(R.id.message_item_content);
		TextView message_item_log = (TextView) views
				.findViewById(R.id.message_item_log);
		message_item_xq.setText(list.get(position).get("xingqi"));
		message_item_time.setText(list.get(position).get("time"));
		message_item_title.setText(list.get(position).get("title"));
		message_item_date.setText(list.get(position).get("date"));
		message_item_content.setText(list.get(position).get("content"));
		message_item_log.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		return views;
	}

	/**
	 * Appends for load-more; the caller's own notifyDataSetChanged afterwards repeats this one.
	 */
	public void addList(List<Map<String, String>> li) {
		if (li != null) {
			list.addAll(li);
			notifyDataSetChanged();
		}
		return;
	}

	/**
	 * Replaces all rows, used for the first page; a null list leaves the old rows in place.
	 */
	public void addLists(List<Map<String, String>> li) {
		if (li != null) {
			list.clear();
			list.addAll(li);
			notifyDataSetChanged();
		}
		return;
	}

}
