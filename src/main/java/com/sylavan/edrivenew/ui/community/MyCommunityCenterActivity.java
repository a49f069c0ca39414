/*
 * Shows three pages of the user's own community topics in a ViewPager, each a CommunityFragment
 * built with a different numeric argument. Tapping a tab layout sets the pager's page, and the
 * page-change listener then shows the indicator view under that page while hiding the others.
 * TopicAdapter creates each page's fragment once and caches it in a field. The back button and the
 * hardware back key both finish the activity, and orientation changes are written to the shared
 * flag AppConfig.islandport.
 */
package com.sylavan.edrivenew.ui.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sylavan.edrivenew.AppConfig;
import com.sylavan.edrivenew.R;

import java.util.ArrayList;
import java.util.List;

public class MyCommunityCenterActivity extends FragmentActivity {
	// 查看个人所发布的贴子
	public static final int MY_TOPIC = 0;

	// 查看喜欢的贴子
	public static final int MY_LIKE_TOPIC = 1;

	// 查看有回复的贴子
	public static final int MY_COMMENT_TOPIC = 2;

	/**
	 * Matches the three page constants above and is returned by TopicAdapter.getCount.
	 */
	public static final int PAGE_COUNT = 3;

	private ViewPager mymains_pager;
	private LinearLayout rb1, rb2, rb3;
	
	private ImageButton header_back;
	
	private View view1,view2,view3;

	private TopicAdapter adapter;

	private CommunityFragment mMyTopicFragment;
	
	private CommunityFragment mMyLikeTopicFragment;
	private CommunityFragment mMyCommentTopicFragment;

	private List<Fragment> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initview, because every findViewById call there reads from
		// it.
		setContentView(R.layout.community_center);
		initview();
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}

	/**
	 * Only onPageSelected acts; it fires after both swipes and tab taps, so the indicator follows
	 * either one.
	 */
	ViewPager.OnPageChangeListener liener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int page) {
			// Each page index has a matching indicator view1–view3; indexes 3 and 4 hide all
			// three.
			switch (page) {
			case 0:
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.GONE);
				break;
			case 1:
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.GONE);
				break;
			case 2:
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.VISIBLE);
				break;
			case 3:
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.GONE);
				break;
			case 4:
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	private void initview() {
		mymains_pager = (ViewPager) findViewById(R.id.mymains_pager);
		rb1 = (LinearLayout) findViewById(R.id.rb1);
		rb1.setOnClickListener(listener);

		rb2 = (LinearLayout) findViewById(R.id.rb2);
		rb2.setOnClickListener(listener);

		rb3 = (LinearLayout) findViewById(R.id.rb3);
		rb3.setOnClickListener(listener);
		
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);

		// A limit of PAGE_COUNT + 1 (4) is above the number of pages, so all three fragments stay
		// attached while the user switches between them.
		mymains_pager.setOffscreenPageLimit(PAGE_COUNT + 1);

		list = new ArrayList<Fragment>();
		
		list.add(new CommunityFragment(6));
		list.add(new CommunityFragment(8));
		list.add(new CommunityFragment(7));

		// The support fragment manager owns the pages that getItem returns.
		adapter = new TopicAdapter(getSupportFragmentManager());

		mymains_pager.setAdapter(adapter);
		mymains_pager.setOnPageChangeListener(liener);
		
		header_back = (ImageButton)findViewById(R.id.header_back);
		header_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				MyCommunityCenterActivity.this.finish();
			}
			
		});
	}

	/**
	 * Maps a tab's view id to its page index; setCurrentItem then triggers onPageSelected, which
	 * updates the indicators.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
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
			}
		}

	};

	/**
	 * Portrait sets AppConfig.islandport to true and landscape sets it to false; any other
	 * orientation leaves it as it was.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// land横屏
			AppConfig.islandport = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// port竖屏
			AppConfig.islandport = true;
		}
	}

	/**
	 * Returns false for every key, so no key is reported as handled, even after back has called
	 * finish.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				MyCommunityCenterActivity.this.finish();
				break;
			case KeyEvent.KEYCODE_MENU:
				break;
			}
		}
		return false;
	}

	class TopicAdapter extends FragmentPagerAdapter {

		public TopicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			Fragment fragment = null;
			switch (index) {
			case MY_TOPIC:
				if (mMyTopicFragment == null)
					mMyTopicFragment = new CommunityFragment(6);
				fragment = mMyTopicFragment;
				break;
			case MY_LIKE_TOPIC:
				if (mMyLikeTopicFragment == null)
					mMyLikeTopicFragment = new CommunityFragment(7);
				fragment = mMyLikeTopicFragment;
				break;
			case MY_COMMENT_TOPIC:
				if (mMyCommentTopicFragment == null)
					mMyCommentTopicFragment = new CommunityFragment(8);
				fragment = mMyCommentTopicFragment;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}
	}
	
	/**
	 * When an intent with action "outlineId" arrives, this jumps to page 2.
	 */
	BroadcastReceiver MyBroad = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("outlineId")){
				mymains_pager.setCurrentItem(2);
			}
		}

	};
}
