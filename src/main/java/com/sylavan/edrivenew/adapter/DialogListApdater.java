/*
 * Shows a list of PointBean entries as numbered rows, each with the entry's point value and its
 * content text. The list reference passed to the constructor is read directly on every call, and
 * the adapter has no method to swap it.
 */
package com.sylavan.edrivenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.PointBean;

import java.util.List;

/**
 * @ClassName: DialogListApdater
 * @Description: 驾驶评分明细适配器
 */
public class DialogListApdater extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<PointBean> points;
	private Context mContext;

	/**
	 * @param points
	 *            加载列表数据
	 */
	public DialogListApdater(Context ctx, List<PointBean> points) {
		this.mContext = ctx;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.points = points;
	}

	public Object getItem(int position) {
		return points.get(position);
	};

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so a list view can be bound before data arrives; getItem
		// and getView index the list directly and are only asked for positions below this count.
		return points != null ? points.size() : 0;
	}

	/**
	 * Stored in each inflated row's tag so that a reused row skips the three findViewById lookups.
	 */
	private class GroupViewHolder {
		TextView number;
		TextView value;
		TextView detial;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder group;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dialog_list_item, null);
			group = new GroupViewHolder();
			group.number = (TextView) convertView.findViewById(R.id.number);
			group.value = (TextView) convertView.findViewById(R.id.value);
			group.detial = (TextView) convertView.findViewById(R.id.detial);
			convertView.setTag(group);
		} else {
			group = (GroupViewHolder) convertView.getTag();
		}
		// A null entry gets no text set here.
		PointBean bean = points.get(position);
		if (bean != null) {
			// Rows are numbered from one, so position 0 shows "1".
			group.number.setText(position + 1 + "");
			group.value.setText(bean.pointValue + "");
			group.detial.setText(bean.content);
		}
		return convertView;
	}
}
