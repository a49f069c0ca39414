/*
 * Backs the search suggestions. The full item list is kept apart from what is shown, and every
 * filter pass starts again from that full list.
 */
package com.sylavan.edrivenew.ui;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索提示：与 ArrayAdapter 相同，但只要包含输入的文字就匹配，而不只是开头匹配。
 * The items are copied, so the caller may reuse its list.
 */
public class MyArrayAdapter<T> extends ArrayAdapter<T> {
	private List<T> mAll;

	public MyArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
		super(context, resource, textViewResourceId, new ArrayList<T>(objects));
		// A second copy is needed because publishResults clears the shown list, which would
		// otherwise empty the source of later searches.
		mAll = new ArrayList<T>(objects);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence text) {
				List<T> found = new ArrayList<T>();
				for (T item : mAll) {
					// A null query keeps every item. contains is case-sensitive, so "京" matches
					// "北京".
					if (text == null || item.toString().contains(text)) {
						found.add(item);
					}
				}
				FilterResults results = new FilterResults();
				results.values = found;
				results.count = found.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence text, FilterResults results) {
				// With auto notify off, clear and addAll do not each trigger a refresh. The single
				// notifyDataSetChanged that follows refreshes once and turns auto notify back on.
				setNotifyOnChange(false);
				clear();
				addAll((List<T>) results.values);
				notifyDataSetChanged();
			}
		};
	}
}
