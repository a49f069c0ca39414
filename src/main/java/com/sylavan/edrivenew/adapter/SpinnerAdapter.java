package com.sylavan.edrivenew.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.sylavan.edrivenew.R;

import java.util.List;

/**
 * 下拉选择列表：每行一个字符串。The caller's list is kept, so changes to it show after
 * notifyDataSetChanged.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

	public SpinnerAdapter(Context context, List<String> list) {
		super(context, R.layout.spinner_list_item, list);
	}
}
