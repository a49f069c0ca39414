/*
 * Serves pages from a fragment list supplied by the caller, and getCount reports the list's size.
 * Every position, whether it matches a case or falls to the default, returns list.get(position),
 * so the list needs a fragment at each index.
 */
package com.sylavan.edrivenew.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 功能:适配器
 * */
public class MyMainsAdapter extends FragmentPagerAdapter {

	List<Fragment> list;
	/**
	 * The list is kept by reference, so later changes the caller makes to it show up in getItem
	 * and getCount.
	 */
	public MyMainsAdapter(FragmentManager fm,List<Fragment> list) {
		super(fm);
		this.list=list;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment=list.get(position);
			break;
		case 1:
			fragment=list.get(position);
			break;
		case 2:
			fragment=list.get(position);
			break;
		case 3:
			fragment=list.get(position);
			break;
		default:
			fragment=list.get(position);
			break;
		}
		return fragment;
	}
	@Override
	public int getCount() {
		
		return list.size();
	}
}
