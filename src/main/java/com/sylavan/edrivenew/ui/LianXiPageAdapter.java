/*
 * Pages a list of question maps in a ViewPager, one LianXiFragment per map. addList replaces the
 * whole list and calls notifyDataSetChanged, and because getItemPosition returns POSITION_NONE
 * every existing page is rebuilt. instantiateItem removes whatever fragment the base class returns
 * and adds a new one built with the current tag, so a value set through setTag reaches pages
 * created after that call.
 */
package com.sylavan.edrivenew.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LianXiPageAdapter extends FragmentPagerAdapter {

	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * Passed to every fragment this adapter builds; setTag changes it for later pages only.
	 */
	private boolean tag = false;
	boolean flag = false;
	LiaXiClickListener listener;
	private Context context;
	FragmentManager fm;

	public LianXiPageAdapter(FragmentManager fm, boolean tag,
			LiaXiClickListener listener, Context context) {
		super(fm);
		this.listener = listener;
		this.tag = tag;
		this.context = context;
		this.fm = fm;
		flag = tag;
	}

	@Override
	public Fragment getItem(int posi) {
		Log.i("tag", tag + "");
		return new LianXiFragment(list.get(posi), tag, listener, context);
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * Each call discards the cached or newly made fragment and adds a fresh one under the same
	 * fragment tag. Page content therefore always comes from the current list entry and tag, not
	 * from saved fragment state.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 得到缓存的fragment
		Fragment fragments = (Fragment)super.instantiateItem(container,
				position);
		// 得到tag
		String fragmentFlag = fragments.getTag();

			FragmentTransaction ta = fm.beginTransaction();
			ta.remove(fragments);
			fragments = getFrame(position);
			// 替换掉原来的
			ta.add(container.getId(), fragments, fragmentFlag);
			ta.attach(fragments);
			ta.commit();

		return fragments;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every page as gone after notifyDataSetChanged, which forces the
		// pager to instantiate each page again.
		return super.POSITION_NONE;
	}

	public void setTag(boolean tag) {
		Log.i("tag", tag + "");
		this.tag = tag;
	}

	public Fragment getFrame(int posi) {
		return new LianXiFragment(list.get(posi), tag, listener, context);
	}

	/**
	 * A null list is ignored and the current pages stay; otherwise the contents are replaced, not
	 * appended.
	 */
	public void addList(List<Map<String, String>> zjList) {
		if (zjList != null) {
			list.clear();
			list.addAll(zjList);
			notifyDataSetChanged();
		}
	}

}
