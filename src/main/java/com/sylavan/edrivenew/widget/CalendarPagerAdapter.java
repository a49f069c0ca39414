/*
 * Pager adapter with exactly one page, built through CalendarPagerFragment.create with position 0.
 * setSection records a date range, a color array and a section flag on the adapter.
 */
package com.sylavan.edrivenew.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class CalendarPagerAdapter extends FragmentStatePagerAdapter {

	private String beginDate;
	private String endDate;
	private int[] colors = null;
	private boolean isSection = false;

	public CalendarPagerAdapter(FragmentManager fm) {
		super(fm);

	}
	
	public void setSection(String beginDate, String endDate, int[] colors) {
		isSection = true;
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.colors = colors;
	}

	@Override
	public Fragment getItem(int position) {
		return CalendarPagerFragment.create(position);
	}

	@Override
	public int getCount() {
		return 1;
	}

}
