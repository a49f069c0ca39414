/*
 * Main screen with two pages in a ViewPager and two text tabs kept in step with it. A tab tap sets
 * the pager's page, and the pager's page-change callback recolours the tabs, so both routes end in
 * setTab. The activity registers itself with AppManager when it is created.
 */
package com.sylavan.edrivenew.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sylavan.edrivenew.AppManager;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.MyMainsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:新版主界面，两个页面：首页 HomeFragment 和报名学车 SignLearnFragment
 */
public class MyMainsActivity extends FragmentActivity {

	private ViewPager mymains_pager;
	private List<Fragment> list;
	private TextView tab1, tab2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.home_mains_activity);
		initview();
	}

	private void initview() {
		mymains_pager = (ViewPager) findViewById(R.id.home_pager);
		tab1 = (TextView) findViewById(R.id.home_tab1);
		tab1.setOnClickListener(listener);
		tab2 = (TextView) findViewById(R.id.home_tab2);
		tab2.setOnClickListener(listener);

		list = new ArrayList<Fragment>();
		list.add(new HomeFragment(this));
		list.add(new SignLearnFragment(this));
		// The list order fixes the page indexes used by the tabs: 0 is HomeFragment, 1 is
		// SignLearnFragment.
		mymains_pager.setAdapter(new MyMainsAdapter(getSupportFragmentManager(), list));
		mymains_pager.setOnPageChangeListener(liener);
		// Sets the initial colours; the listener only hears about later page changes.
		setTab(0);
	}

	/**
	 * The selected tab's word is shown in the main colour, the other in grey.
	 */
	private void setTab(int posi) {
		tab1.setTextColor(getResources().getColor(posi == 0 ? R.color.main_color : R.color.tv_gray_2));
		tab2.setTextColor(getResources().getColor(posi == 1 ? R.color.main_color : R.color.tv_gray_2));
	}

	ViewPager.OnPageChangeListener liener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int posi) {
			setTab(posi);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any clicked view other than tab1 selects page 1.
			mymains_pager.setCurrentItem(v.getId() == R.id.home_tab1 ? 0 : 1);
		}
	};

	/**
	 * 捕获返回键值: back shows the phone's home screen and keeps this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			// Returning true consumes the key, so the default back handling that would finish this
			// screen does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
