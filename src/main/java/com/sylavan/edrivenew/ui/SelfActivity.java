/*
 * Hosts SelfsFragment as this screen's whole content, adding it only on first creation, so a
 * restored activity keeps the restored fragment.
 */
package com.sylavan.edrivenew.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 功能:个人中心, 单独显示主界面里的SelfsFragment
 */
public class SelfActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new SelfsFragment(null)).commit();
		}
	}
}
