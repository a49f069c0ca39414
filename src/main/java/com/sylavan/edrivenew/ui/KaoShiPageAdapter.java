/*
 * Pager adapter that turns each question map in its list into a new KaoShiFragment, giving every
 * page the same Context and Handler, so all pages report to one Handler.
 */
package com.sylavan.edrivenew.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KaoShiPageAdapter extends FragmentPagerAdapter{
	Handler mHandler;
	LiaXiClickListener listener;
	private List<Map<String, String>> list = new ArrayList<Map<String,String>>();
	private Context context;
	
	public KaoShiPageAdapter(FragmentManager fm,Handler mHandler,Context context) {
		super(fm);
		this.mHandler = mHandler;
		this.context=context;
		
	}

	public Fragment getItem(int posi) {
		return new KaoShiFragment(context,list.get(posi),mHandler);
	}

	public int getCount() {
		return list.size();
	}
	
	/**
	 * Appends rather than replaces; a null list is ignored.
	 */
	public void addList(List<Map<String, String>> li){
		if (li!=null) {
			this.list.addAll(li);
			notifyDataSetChanged();
		}
	}

}
