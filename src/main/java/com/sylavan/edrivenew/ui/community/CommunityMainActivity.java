/*
 * Hosts a five-page swipeable community screen. initview puts five CommunityFragment pages into a
 * ViewPager through CommunityAdapter. Five tab layouts share one click listener that calls
 * setCurrentItem, and the page-change listener switches which of five indicator views is visible,
 * so taps and swipes both end in the same indicator update. The header's right image opens
 * CommunityPublishActivity, and back (header button or key) finishes the activity.
 */
package com.sylavan.edrivenew.ui.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylavan.edrivenew.AppConfig;
import com.sylavan.edrivenew.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityMainActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_main);

		headerRight = (ImageView) findViewById(R.id.header_right);
		headerRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommunityMainActivity.this,
						CommunityPublishActivity.class);
				startActivity(intent);
			}
		});
		// initview must run after setContentView because each findViewById it calls reads the
		// inflated community_main layout; a missing id would give null and fail at the first
		// setOnClickListener on it.
		initview();
	}

	private void initview() {
		mymains_pager = (ViewPager) findViewById(R.id.mymains_pager);
		rb1 = (LinearLayout) findViewById(R.id.rb1);
		rb1.setOnClickListener(listener);
		rb2 = (LinearLayout) findViewById(R.id.rb2);
		rb2.setOnClickListener(listener);
		rb3 = (LinearLayout) findViewById(R.id.rb3);
		rb3.setOnClickListener(listener);
		rb4 = (LinearLayout) findViewById(R.id.rb4);
		rb4.setOnClickListener(listener);
		rb5 = (LinearLayout) findViewById(R.id.rb5);
		rb5.setOnClickListener(listener);

		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		view5 = findViewById(R.id.view5);

		// With five pages, a limit of 4 on each side of the current page keeps all five fragments
		// alive, so switching tabs does not recreate them.
		mymains_pager.setOffscreenPageLimit(4);

		// Pages are added in tab order; the constructor argument runs from 1 to 5, one above the
		// page position used by the tab listener and onPageSelected, so position 2 holds
		// CommunityFragment(3).
		list = new ArrayList<Fragment>();
		list.add(new CommunityFragment(1));
		list.add(new CommunityFragment(2));
		list.add(new CommunityFragment(3));
		list.add(new CommunityFragment(4));
		list.add(new CommunityFragment(5));
		adapter = new CommunityAdapter(getSupportFragmentManager(), list);
		mymains_pager.setAdapter(adapter);
		mymains_pager.setOnPageChangeListener(liener);

		header_back = (ImageButton) findViewById(R.id.header_back);
		header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private CommunityAdapter adapter;
	private ViewPager mymains_pager;
	/**
	 * An intent whose action is "outlineId" moves the pager to the third page (position 2); any
	 * other action is ignored.
	 */
	BroadcastReceiver MyBroad = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("outlineId")) {
				mymains_pager.setCurrentItem(2);
			}
		}
	};
	private ImageView headerRight;
	private ImageButton header_back;

	/**
	 * Tab taps and swipes both reach onPageSelected, so this listener alone keeps the indicators
	 * in step with the page.
	 */
	ViewPager.OnPageChangeListener liener = new ViewPager.OnPageChangeListener() {

		// Exactly one indicator is shown per page. A position outside 0–4 leaves the indicators
		// unchanged.
		public void onPageSelected(int posi) {
			switch (posi) {
			case 0:
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.GONE);
				view4.setVisibility(View.GONE);
				view5.setVisibility(View.GONE);
				break;
			case 1:
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.GONE);
				view4.setVisibility(View.GONE);
				view5.setVisibility(View.GONE);
				break;
			case 2:
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.VISIBLE);
				view4.setVisibility(View.GONE);
				view5.setVisibility(View.GONE);
				break;
			case 3:
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.GONE);
				view4.setVisibility(View.VISIBLE);
				view5.setVisibility(View.GONE);
				break;
			case 4:
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.GONE);
				view4.setVisibility(View.GONE);
				view5.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}
	};
	private LinearLayout rb1;
	private LinearLayout rb2;
	private LinearLayout rb3;
	private LinearLayout rb4;
	private LinearLayout rb5;
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	private View view5;
	private List<Fragment> list;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only landscape and portrait set the shared static flag, true for portrait and false for
		// landscape; any other orientation value leaves it as it was.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			AppConfig.islandport = false;

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			AppConfig.islandport = true;

		}
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}

	/**
	 * Maps each tab id to a page, rb1 to 0 through rb5 to 4. Moving the pager then fires
	 * onPageSelected, which updates the indicators, so this listener does not touch them.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rb1:
				mymains_pager.setCurrentItem(0);
				break;
			case R.id.rb2:
				mymains_pager.setCurrentItem(1);
				break;
			case R.id.rb3:
				mymains_pager.setCurrentItem(2);
				break;
			case R.id.rb4:
				mymains_pager.setCurrentItem(3);
				break;
			case R.id.rb5:
				mymains_pager.setCurrentItem(4);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Back on key-down finishes the activity. The method returns false for every key and never
	 * calls the superclass, so the activity's default key handling does not run here for any key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;

			}
		}
		return false;
	}
}
