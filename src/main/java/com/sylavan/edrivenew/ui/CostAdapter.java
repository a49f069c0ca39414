/*
 * Backs the payment list with one string map per row, filled by CostActivity through addLists for
 * page 1 and addList for later pages. getView binds the price, date and timeFrame keys to the
 * cost_item layout.
 */
package com.sylavan.edrivenew.ui;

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

/**
 * 
 * <p>
 * 类描述 ：消费明细；
 * <p>
 * 
 */

public class CostAdapter extends BaseAdapter {
	private List<Map<String, String>> list;
	private LayoutInflater inflater;

	public CostAdapter(Context context) {
		list = new ArrayList<Map<String, String>>();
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
		// The row position is used as the id, since the maps carry no id field.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row view is reused. Only a null convertView is inflated, and it is
			// inflated without a parent.
			convertView = inflater.inflate(R.layout.cost_item, null);
		}
		TextView cost_tiem_date = (TextView) convertView
				.findViewById(R.id.cost_item_date);
		TextView cost_item_time = (TextView) convertView
				.findViewById(R.id.cost_item_time);
		TextView cost_item_price = (TextView) convertView
				.findViewById(R.id.cost_item_price);

		cost_item_price.setText(list.get(position).get("price"));
		cost_tiem_date.setText(list.get(position).get("date"));
		cost_item_time.setText(list.get(position).get("timeFrame"));

		return convertView;
	}

	/**
	 * Appends rows. A null list is ignored.
	 */
	public void addList(List<Map<String, String>> ll) {
		if (ll != null) {
			list.addAll(ll);
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces all rows with ll. An empty list clears the table, while null leaves it untouched.
	 */
	public void addLists(List<Map<String, String>> ll) {
		if (ll != null) {
			list.clear();
			list.addAll(ll);
			notifyDataSetChanged();
		}
	}
}
