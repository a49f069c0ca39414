/*
 * Feeds question maps to a pager, creating a new TestFragment for each position with the shared
 * context and handler. addList appends the given list, ignoring null, and calls
 * notifyDataSetChanged; getCount follows the list size. FragmentPagerAdapter calls getItem only
 * for pages its FragmentManager does not already hold.
 */
package com.sylavan.edrivenew.ui.train;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sylavan.edrivenew.interfaces.TestClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestPageAdapter extends FragmentPagerAdapter {
	TestClickListener listener;
	private Context context;
	Handler mHandler;
	public TestPageAdapter(FragmentManager fm, Handler mHandler, Context context) {
		super(fm);
		this.mHandler = mHandler;
		this.context = context;
	}
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	
	@Override
	public Fragment getItem(int posi) {
		return new TestFragment(context, list.get(posi), mHandler);
	}
	@Override
	public int getCount() {
		return list.size();
	}
	public void addList(List<Map<String, String>> li) {
		if (li != null) {
			list.addAll(li);
			notifyDataSetChanged();
		}
	}
}
