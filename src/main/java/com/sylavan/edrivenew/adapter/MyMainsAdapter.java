/*
 * Serves a fixed list of fragments to a pager, one page per element in list order. Every switch
 * branch returns list.get(position), so page n is simply the nth fragment, and the page count
 * follows the list's size.
 */
package com.sylavan.edrivenew.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyMainsAdapter extends FragmentPagerAdapter {
	List<Fragment> list;

	public MyMainsAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = list.get(position);
			break;
		case 1:
			fragment = list.get(position);

			break;
		case 2:
			fragment = list.get(position);
			break;
		case 3:
			fragment = list.get(position);
			break;
		default:
			fragment = list.get(position);
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
