/*
 * A fragment page that shows a seven-column GridView filled by CalendarGridAdapter, built in code
 * without a layout file.
 */
package com.sylavan.edrivenew.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * 日历的一页：两周共 14 天的网格（CalendarGridAdapter）
 */
public class CalendarPagerFragment extends Fragment {

	/**
	 * 只有一页，各页内容相同，与页码无关
	 */
	public static Fragment create(int pageNumber) {
		// pageNumber is neither stored nor passed on to the fragment.
		return new CalendarPagerFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		GridView grid = new GridView(getActivity());
		// Seven columns make each row of the grid one week.
		grid.setNumColumns(7);
		grid.setAdapter(new CalendarGridAdapter(getActivity()));
		return grid;
	}
}
