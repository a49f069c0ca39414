package com.sylavan.edrivenew.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sylavan.edrivenew.interfaces.TrainListener;
import com.sylavan.edrivenew.ui.train.TrainLogFragment;

/**
 * 培训记录分页：每页一个记录列表，页数由页面取回的 totalPage 经 setCount 设定。
 * Built with a TrainListener it shows TrainLogFragment pages, with a PeiXunListener PeiXunFragMent
 * pages.
 */
public class PXPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private PeiXunListener pxlistener;
	private TrainListener trainListener;
	/**
	 * One page until the first page reports the total.
	 */
	private int count = 1;

	public PXPagerAdapter(FragmentManager fm, Context context, PeiXunListener pxlistener) {
		super(fm);
		this.context = context;
		this.pxlistener = pxlistener;
	}

	public PXPagerAdapter(FragmentManager fm, Context context, TrainListener trainListener) {
		super(fm);
		this.context = context;
		this.trainListener = trainListener;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public Fragment getItem(int position) {
		if (trainListener != null) {
			return new TrainLogFragment(null, context, position, trainListener);
		}
		return new PeiXunFragMent(null, context, position, pxlistener);
	}

	@Override
	public int getCount() {
		return count;
	}
}
