/*
 * Shows a sequence of six full-screen guide overlays on top of an activity, one at a time, through
 * its WindowManager. initGuide inflates the next layout in layoutIds and posts a delayed message.
 * The handler then adds that view with a fade-in, and tapping its image removes it and calls
 * initGuide again until every layout has been shown. The singleton holds the activity, window
 * manager and current view between steps, and a lifecycle callback clears them if that activity is
 * destroyed.
 */
package com.sylavan.edrivenew.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.sylavan.edrivenew.R;

public class GuideUtil{

	private static GuideUtil instance = null;
	private GuideUtil(){}
	/**
	 * Creates the single shared instance on first use; the class lock makes concurrent first calls
	 * receive the same object.
	 */
	public static GuideUtil getInstance(){
		synchronized(GuideUtil.class){
			if(instance==null){
				instance = new GuideUtil();
			}
		}
		return instance;
	}
	/**引导页上下文**/
	private Context context =null;
	/**引导页图片**/
	private ImageView imgView =null;
	/**定义windows管理器(向手机window对象中加入布局)**/
	private WindowManager windowManager = null;
	/**是不是第一次进入应用**/
	private boolean isFirst = true;
	
	/**初始化界面**/
	private View view = null;
	
	/**
	 * Drops the pending overlay and releases the activity when the guided activity is destroyed.
	 */
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;
	
	private Application.ActivityLifecycleCallbacks createLifecycleCallbacks(){
		return new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			@Override
			public void onActivityStarted(Activity activity) {}
			@Override
			public void onActivityResumed(Activity activity) {}
			@Override
			public void onActivityPaused(Activity activity) {}
			@Override
			public void onActivityStopped(Activity activity) {}
			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			@Override
			public void onActivityDestroyed(Activity activity) {
				// These callbacks fire for every activity in the app; only the one being guided is
				// acted on.
				if(activity!=context){
					return;
				}
				// Cancels an overlay still waiting out its delay, so the handler never adds a view
				// for a destroyed activity.
				handler.removeMessages(1);
				// getParent() is non-null only after the view has been added, so a view still
				// pending is not removed.
				if(view!=null && view.getParent()!=null){
					windowManager.removeViewImmediate(view);
				}
				context = null;
				windowManager = null;
				view = null;
				imgView = null;
			}
		};
	}
	
	/**
	 * Index of the next layout in layoutIds; each initGuide call advances it, and nothing resets
	 * it.
	 */
	private int count = 0;
	
	private int[] layoutIds = new int[]{
			R.layout.guide_person,
			R.layout.guide_yuyue,
			R.layout.guide_baodian,
			R.layout.guide_lilun,
			R.layout.guide_pingjia,
			R.layout.guide_chaxun
	};
	
	/**做一次延迟**/
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				LayoutParams params = new LayoutParams();
				params.alpha = 80.f;
				params.gravity = Gravity.LEFT|Gravity.TOP;
				// The overlay is sized to the whole screen and anchored at the top-left corner.
				params.width = ScreenUtil.getScreenWidth(context);
				params.height = ScreenUtil.getScreenHeight(context);
				
				int time = 1000;
				Animation sta = new AlphaAnimation(0, 1);
				sta.setDuration(time);
				Animation ata = new AlphaAnimation(0, 1);
				ata.setDuration(time);
				AnimationSet allAnim = new AnimationSet(false);
				allAnim.addAnimation(sta);
				allAnim.addAnimation(ata);
				allAnim.setRepeatCount(1);
				view.setAnimation(allAnim);
				windowManager.addView(view, params);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * The activity is stored first because both the handler and the tap listener read it later.
	 * The null check registers the callbacks only once, even though initGuide runs once per
	 * layout.
	 */
	public void initGuide(Activity context){
		this.context = context;
		if(lifecycleCallbacks==null){
			lifecycleCallbacks = createLifecycleCallbacks();
			context.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
		}
		
		windowManager = context.getWindowManager();
		LayoutInflater inflate = context.getLayoutInflater();
		view = inflate.inflate(layoutIds[count++], null);
		imgView = (ImageView) view.findViewById(R.id.imgView);
		// The overlay appears 1000 ms later, when handleMessage receives message 1.
		handler.sendEmptyMessageDelayed(1, 1000);
		imgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				windowManager.removeView(view);
				// count already points past the layout just shown: after the sixth, count is 6 and
				// 6 <= 5 fails, so the sequence ends.
				if(count<=layoutIds.length-1){
					GuideUtil.getInstance().initGuide((Activity) (GuideUtil.getInstance().context));
				}
			} 
		});
	}
	public boolean isFirst() {
		return isFirst;
	}
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

}
