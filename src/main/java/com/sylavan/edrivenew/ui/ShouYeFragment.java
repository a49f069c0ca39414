/*
 * Builds the home screen: a tile grid that opens other screens, plus an image gallery that
 * advances itself every five seconds. onCreateView starts location updates and fires two requests
 * whose results go into AppContext: the outline with the balance, and the list of region names.
 * Paging the gallery involves three parties. ImageTimerTask runs on a Timer and posts the next
 * position to autoGalleryHandler. onPause parks the task by clearing timeCondition. onResume sets
 * timeFlag to false, and timeThread, polling every 1.5 s, then wakes the task. onDestroyView stops
 * the thread, replaces the Timer and releases a parked task.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.OutlineBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.ui.judge.MyJudgeActivity;
import com.sylavan.edrivenew.ui.message.MessageActicity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShouYeFragment extends Fragment{
	private View views;
	private boolean isSchool=false;
	private ArrayList<String> list=new ArrayList<String>();
	
	private MyMainsActivity myMainsActivit;
	private Intent intent;
	private ImageView main_mess,main_center,main_baodian,main_lilun,
	main_yuyue,main_pingjia,main_chaxun,main_jiaoliu;
	private LinearLayout main_center_lay;
	public GuideGallery images_ga;
	public LocationClient mLocationClient;
	Uri uri;
	public List<String> urls;
	
	public ShouYeFragment(){
	}
	
	public ShouYeFragment(MyMainsActivity myMainsActivity){
		this.myMainsActivit=myMainsActivity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("sd", "sda");
		View view =inflater.inflate(R.layout.activity_mains, null);
		// Location must be configured before the requests start; none of the calls here waits for
		// the others.
		inio();
		getOutline();
		getCity("成都市");
		isExit = false;
		timeTaks = new ImageTimerTask();
		// The first advance comes 5000 ms after creation and then every 5000 ms; the task itself
		// decides whether to block.
		autoGallery.scheduleAtFixedRate(timeTaks, 5000, 5000);
		// Wakes the paused gallery timer task again once the fragment is resumed
		timeThread = new Thread()
		{

			@Override
			public void run()
			{

				// Comparing with this lets a thread end once onDestroyView sets timeThread to
				// null, even if it is still asleep.
				while (isExit == false && timeThread == this)
				{

					try
					{
						Thread.sleep(1500);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}

					synchronized (timeTaks)
					{
						// A false timeFlag means onResume asked for a wake-up. It is set back to
						// true so that each resume releases the task only once.
						if (timeFlag == false)
						{
							timeTaks.timeCondition = true;
							timeTaks.notifyAll();
							timeFlag = true;
						}
					}
				}
			}

		};
		timeThread.start();

		initImgPoint(view);
		main_yuyue=(ImageView)view.findViewById(R.id.yuyue_main);
		main_pingjia=(ImageView)view.findViewById(R.id.pingjia);
		main_chaxun=(ImageView)view.findViewById(R.id.chaxun);
		main_jiaoliu=(ImageView)view.findViewById(R.id.jiaoliu);
		
		main_baodian=(ImageView)view.findViewById(R.id.baodian);
		main_mess=(ImageView)view.findViewById(R.id.main_mess);
		main_center=(ImageView)view.findViewById(R.id.self_main);
		
		main_lilun=(ImageView)view.findViewById(R.id.lilun);
		
		main_yuyue.setOnClickListener(click);
		main_pingjia.setOnClickListener(click);
		main_chaxun.setOnClickListener(click);
		main_center.setOnClickListener(click);
		main_mess.setOnClickListener(click);
		main_baodian.setOnClickListener(click);
		main_lilun.setOnClickListener(click); 
		
		views=view;
		return view;
	}
	/**
	 * Looks up the regions for the given city. On code 0 it replaces AppContext's shared list with
	 * the strings in "lidata". Failure and session failure leave the list as it was.
	 */
	private void getCity( String city) {
		NetApi.queryRegionByCity(getActivity(), new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code==0) {
						Log.i("bj", ""+jsonObj);
						JSONArray ja=jsonObj.optJSONArray("lidata");
						// The list is cleared before the null check, so a success response without
						// "lidata" leaves it empty rather than stale.
						AppContext.getInstance().list.clear();
						if (ja!=null) {
							for (int i = 0; i < ja.length(); i++) {
								String cityName=ja.optString(i);
								AppContext.getInstance().list.add(cityName);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
			}
			@Override
			public void onSessionFailure() {
				super.onSessionFailure();
			}
		}, city);
	}
	private void inio() {
		try
		{
			
			// Reuses the app-wide client: high accuracy, bd09ll coordinates, a 10 000 ms scan
			// interval and address lookup. Any exception is only printed.
			mLocationClient = AppContext.getInstance().mLocationClient;
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setCoorType("bd09ll");
			option.setScanSpan(1000 * 10);
			option.setIsNeedAddress(true);
			mLocationClient.setLocOption(option);
			mLocationClient.start();
		} catch (Exception e1)
		{
			e1.printStackTrace();
		}
		
	}
	private void getOutline() {
		NetApi.queryStuTeachOutline(getActivity(), new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				Log.i("code", code+">>>"+jsonObj);
				// On code 0 the "stuData" object becomes the shared outline. Its money is copied
				// into the student balance and its outlineId into AppContext. If "stuData" is
				// missing, getJSONObject throws before any field changes.
				if (code==0) {
					try {
						JSONObject jobj=jsonObj.getJSONObject("stuData");
						OutlineBean bean= (OutlineBean) OutlineBean.parseJson(jobj);
						AppContext.getInstance().outline=bean;
						Log.i("bean", bean.toString());
						AppContext.getInstance().studentBean.balance=bean.money;
						AppContext.getInstance().outlineId=AppContext.getInstance().outline.outlineId;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
			}
			@Override
			public void onSessionFailure() {
				super.onSessionFailure();
			}
		});
	}
	View.OnClickListener click=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Messages, self and theory tiles always open. Handbook, evaluation and query open
			// only when the student belongs to a school; otherwise the tap does nothing.
			switch (v.getId()) {
			case R.id.main_mess:
				intent=new Intent(getActivity(),MessageActicity.class);
				startActivity(intent);
				break;
			case R.id.self_main:
				intent=new Intent(getActivity(),SelfActivity.class);
				startActivity(intent);
				break;
			case R.id.baodian:
				if (AppContext.getInstance().studentBean.getIsSchool()) {
					intent=new Intent(getActivity(),JSAndroidActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.lilun:
				intent=new Intent(getActivity(),LiLunsActivity.class);
				startActivity(intent);
				break;
			case R.id.pingjia:
				if (AppContext.getInstance().studentBean.getIsSchool()) {
					intent=new Intent(getActivity(), MyJudgeActivity.class);
					startActivity(intent);
				}
				break;
			// The booking tile always navigates, choosing YuYueGuanLi for school students and
			// OldGuanLi for the rest.
			case R.id.yuyue_main:
				isSchool=AppContext.getInstance().studentBean.getIsSchool();
				if (isSchool) {
					intent=new Intent(getActivity(), YuYueGuanLi.class);
					startActivity(intent);
				}else {
					intent=new Intent(getActivity(), OldGuanLi.class);
					startActivity(intent);
				}
				break;
			case R.id.chaxun:
				if (AppContext.getInstance().studentBean.getIsSchool()) {
					intent=new Intent(getActivity(), ChaXunGuanLi.class);
					startActivity(intent);
				}
				break;
			
			default:
				break;
			}
		}
	};
	/**
	 * Wraps AppContext's image array in an object whose getImga is marked for JavaScript access.
	 * Its log line reads indices 0 to 2, so the array needs at least three entries.
	 */
	private Object getImg() {
		Object m = new Object() {
			@JavascriptInterface
			public String[] getImga() {
				String[] ima =AppContext.getInstance().img;
				Log.i("img", ima[0]+ima[1]+ima[2]);
				return ima;
			}
		};
		return m;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Binds the gallery to an ImageAdapter and creates the indicator dots under it. Tapping an
	 * item only prints its position.
	 */
	private void initImgPoint( View view) {
		BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		images_ga = (GuideGallery) view.findViewById(R.id.image_wall_gallery);
		images_ga.setImageFragment(this);
		ImageAdapter imageAdapter = new ImageAdapter(this);
		images_ga.setAdapter(imageAdapter);

		LinearLayout pointLinear = (LinearLayout) view.findViewById(R.id.gallery_point_linear);
		ImageView pointView;
		pointLinear.setBackgroundColor(Color.argb(200, 135, 135, 152));
		
		// Exactly four dots are added, with the first one marked current, so indicator indices run
		// from 0 to 3.
		for (int i = 0; i < 4; i++) {
			pointView = new ImageView(getActivity());
			if (i == 0)
				pointView.setBackgroundResource(R.drawable.feature_point_cur);
			else
				pointView.setBackgroundResource(R.drawable.feature_point);

			pointLinear.addView(pointView);

		}
		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				System.out.println(arg2 + "arg2");
			}

		});

	}

	private int positon = 0;

	/**
	 * Moves the highlight from the dot at positon to the dot at cur. If either child is missing,
	 * for example cur 4 when only indices 0 to 3 exist, nothing changes and positon keeps its old
	 * value.
	 */
	public void changePointView( int cur)
	{
		LinearLayout pointLinear = (LinearLayout) views.findViewById(R.id.gallery_point_linear);
		View view = pointLinear.getChildAt(positon);
		View curView = pointLinear.getChildAt(cur);
		if (view != null && curView != null)
		{
			ImageView pointView, curPointView;
			pointView = (ImageView) view;
			curPointView = (ImageView) curView;
			pointView.setBackgroundResource(R.drawable.feature_point);
			curPointView.setBackgroundResource(R.drawable.feature_point_cur);
			positon = cur;
		}
	}

	private volatile Thread timeThread = null;
	/**
	 * True while no wake-up is pending. onResume writes it while holding the task's lock.
	 */
	public boolean timeFlag = true;
	private volatile boolean isExit = false;
	public ImageTimerTask timeTaks = null;

	int gallerypisition = 0;
	/**
	 * Receives the task's messages on the thread whose looper created it and applies setSelection
	 * there. Only what == 1 with a "pos" extra is handled.
	 */
	final Handler autoGalleryHandler = new Handler()
	{
		public void handleMessage( Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				int p = msg.getData().getInt("pos");
				images_ga.setSelection(p);
				break;
			default:
				break;
			}
		}
	};
	Timer autoGallery = new Timer();

	@Override
	public void onResume()
	{
		super.onResume();
		// Locks on timeTaks, which onCreateView must already have created.
		synchronized (timeTaks)
		{
			timeFlag = false;
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The task checks this flag at its next run and waits until the wake thread or
		// onDestroyView sets it again.
		timeTaks.timeCondition = false;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Stops the wake thread, then cancels the Timer. A cancelled Timer cannot schedule again,
		// so a fresh one is kept for the next onCreateView.
		isExit = true;
		timeThread = null;
		autoGallery.cancel();
		autoGallery = new Timer();
		synchronized (timeTaks)
		{
			// Releases a task that may be waiting, so it can leave its loop after the view is
			// gone.
			timeTaks.timeCondition = true;
			timeTaks.notifyAll();
		}
	}

	// Advances the gallery by one item; blocks while timeCondition is false
	class ImageTimerTask extends TimerTask
	{
		public volatile boolean timeCondition = true;

		@Override
		public void run()
		{
			synchronized (this)
			{
				// Each pass sleeps 100 ms, then waits on this task's monitor until notifyAll
				// arrives. An interrupt only clears the interrupted flag and checks the condition
				// again.
				while (timeCondition == false)
				{

					try
					{

						Thread.sleep(100);
						wait();
					} catch (InterruptedException e)
					{
						Thread.interrupted();
					}
				}

			}
			try
			{
				// The next position is the current selection plus one, e.g. a selected 2 posts 3.
				// The gallery's adapter decides what index 3 shows.
				gallerypisition = images_ga.getSelectedItemPosition() + 1;
				System.out.println(gallerypisition + "");
				Message msg = new Message();
				Bundle date = new Bundle();
				date.putInt("pos", gallerypisition);
				msg.setData(date);
				msg.what = 1;
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

}
