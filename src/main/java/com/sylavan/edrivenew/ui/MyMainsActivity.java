/*
 * Hosts the main section pages in a ViewPager with a custom tab bar of four clickable layouts and
 * icons. The page set depends on whether the student belongs to a driving school. School students
 * get four pages; others get three, with a different booking page and the third tab removed. Tab
 * clicks move the pager, and page changes swap the icons so that one shows its selected drawable.
 * Orientation changes are stored in AppConfig.islandport, a broadcast can jump to the third page,
 * and Back opens the home screen.
 */
package com.sylavan.edrivenew.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylavan.edrivenew.AppConfig;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:我的四个主界面  
 * */
public class MyMainsActivity extends FragmentActivity {
	
	private ViewPager mymains_pager;
	private LinearLayout mymains_rg;
	private List<Fragment> list;
	private MyMainsAdapter adapter;
	private LinearLayout rb1,rb2,rb3,rb4;
	private int index=1;
	private ImageView img1,img2,img3,img4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymains_activity);
		initview();
	}



	private void initview() {
		mymains_pager=(ViewPager) findViewById(R.id.mymains_pager);
		mymains_rg=(LinearLayout) findViewById(R.id.mymains_rg);
		
		rb1=(LinearLayout) findViewById(R.id.rb1);
		rb1.setOnClickListener(listener);
		rb2=(LinearLayout) findViewById(R.id.rb2);
		rb2.setOnClickListener(listener);
		rb3=(LinearLayout) findViewById(R.id.rb3);
		rb3.setOnClickListener(listener);
		rb4=(LinearLayout) findViewById(R.id.rb4);
		rb4.setOnClickListener(listener);
		
		img1=(ImageView) findViewById(R.id.img1);
		img2=(ImageView) findViewById(R.id.img2);
		img3=(ImageView) findViewById(R.id.img3);
		img4=(ImageView) findViewById(R.id.img4);
		
		// A limit of 3 keeps up to three pages alive on each side, so with at most four pages none
		// are destroyed while swiping.
		mymains_pager.setOffscreenPageLimit(3);
		list=new ArrayList<Fragment>();
		list.add(new ShouYeFragment(this));
		//判断是否为驾校学员
		if(AppContext.getInstance().studentBean.getIsSchool()){
		list.add(new YuYuesFragment(this));
		}else{
		list.add(new OldYuyueFragment(this));
		}
		if (AppContext.getInstance().studentBean.getIsSchool()) {
	list.add(new BaoDianFragment(this));			
		}else{
	// Without the third page, the remaining tabs rb1, rb2 and rb4 pair with pages 0, 1 and 2, but
	// rb4 still asks for item 3 below.
	mymains_rg.removeView(rb3);
		}
		list.add(new SelfsFragment(this));
		adapter=new MyMainsAdapter(getSupportFragmentManager(), list);
		mymains_pager.setAdapter(adapter);
		mymains_pager.setOnPageChangeListener(liener);
	}
	
	ViewPager.OnPageChangeListener liener=new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int posi) {
			
			// Highlights one tab icon for the selected position. img1 to img4 pair with positions
			// 0 to 3, the last page always pairs with img4, and the drawables ending in 1 are the
			// selected state.
			if (posi == list.size() - 1) {
				// Example: with three pages, position 2 is the last one and becomes 3, which
				// lights img4 instead of img3.
				posi = 3;
			}
			switch (posi) {
			case 0:
				img1.setImageResource(R.drawable.shouye1);
				img2.setImageResource(R.drawable.myyuyue);
				img3.setImageResource(R.drawable.mybaodian);
				img4.setImageResource(R.drawable.me);
				break;
			case 1:
				img1.setImageResource(R.drawable.shouye);
				img2.setImageResource(R.drawable.myyuyue1);
				img3.setImageResource(R.drawable.mybaodian);
				img4.setImageResource(R.drawable.me);
				break;
				case 2:
				img1.setImageResource(R.drawable.shouye);
				img2.setImageResource(R.drawable.myyuyue);
				img3.setImageResource(R.drawable.mybaodian1);
				img4.setImageResource(R.drawable.me);
				break;
				case 3:
				img1.setImageResource(R.drawable.shouye);
				img2.setImageResource(R.drawable.myyuyue);
				img3.setImageResource(R.drawable.mybaodian);
				img4.setImageResource(R.drawable.me1);
				break;

			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// For non-school students, rb4 asks for item 3 of three pages, and ViewPager clamps
			// that to the last page, 2.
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
			}
		}
	};
	
	/**
	 * 屏幕旋转时候的cfg
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			Log.i("webview", "   现在是横屏1");
			// Landscape stores false and portrait stores true; any other orientation leaves the
			// flag unchanged.
			AppConfig.islandport=false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			Log.i("webview", "   现在是竖屏1");
			AppConfig.islandport=true;
		}
	}
	
	BroadcastReceiver MyBroad=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "outlineId" action is handled. It moves to page 2 and sets the same icons
			// as case 2 of onPageSelected.
			if(intent.getAction().equals("outlineId")){
			mymains_pager.setCurrentItem(2);
			img1.setImageResource(R.drawable.shouye);
			img2.setImageResource(R.drawable.myyuyue);
			img3.setImageResource(R.drawable.mybaodian1);
			img4.setImageResource(R.drawable.me);
			}
		}
	};
	
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}
	
	/**
	 * 捕获返回键值
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After the home screen is launched, the event still goes on to the default handling
		// below.
		if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_BACK){
			Intent home = new Intent(Intent.ACTION_MAIN);
		    home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    home.addCategory(Intent.CATEGORY_HOME);
		    startActivity(home);
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
