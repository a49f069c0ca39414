/*
 * Holds the rows CostXiangQingActivity loads as string maps and shows each row's time and money in
 * the cx_item layout. addLists replaces the rows for page 1 and addList appends later pages; both
 * ignore null.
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
 * 类描述 ：充值明细
 * <p>
 */

public class CostXiangQingAdapter extends BaseAdapter {
	private List<Map<String, String>> list;
	private LayoutInflater inflater;

	public CostXiangQingAdapter(Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cx_item, null);
		}
		// Only time and money are bound. A recycled row view is reused, and only a null
		// convertView is inflated.
		TextView datetv = (TextView) convertView.findViewById(R.id.cx_item_date);
		TextView counttv = (TextView) convertView.findViewById(R.id.cx_item_count);
		datetv.setText(list.get(position).get("time"));
		counttv.setText(list.get(position).get("money"));
		return convertView;
	}

	public void addLists(List<Map<String, String>> li) {
		if (li != null) {
			// Clearing before adding keeps a reloaded page 1 from stacking on the old rows. An
			// empty list leaves the table empty.
			list.clear();
			list.addAll(li);
			notifyDataSetChanged();
		}
	}

	public void addList(List<Map<String, String>> li) {
		if (li != null) {
			list.addAll(li);
			notifyDataSetChanged();
		}
	}

}
