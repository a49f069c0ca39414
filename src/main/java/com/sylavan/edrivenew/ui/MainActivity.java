/*
 * Adds to MyMainsActivity a handle on the attached ShouYeFragment, through which the carousel
 * moves its dots.
 */
package com.sylavan.edrivenew.ui;

import android.support.v4.app.Fragment;

/**
 * 功能:旧版主界面, 即MyMainsActivity的四个主界面; 轮播图的圆点在首页ShouYeFragment里
 */
public class MainActivity extends MyMainsActivity {

	private ShouYeFragment shouYeFragment;

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof ShouYeFragment) {
			shouYeFragment = (ShouYeFragment) fragment;
		}
	}

	/**
	 * 轮播图切换时移动圆点
	 */
	public void changePointView(int cur) {
		// Calls made before the fragment is attached are dropped.
		if (shouYeFragment != null) {
			shouYeFragment.changePointView(cur);
		}
	}
}
