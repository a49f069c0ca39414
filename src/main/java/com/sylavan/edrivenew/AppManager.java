package com.sylavan.edrivenew;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sylavan.edrivenew.ui.login.LoginActivity;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出登录
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * AppContext registers this, so every Activity is added as it is created, including those
	 * that never call addActivity.
	 */
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		addActivity(activity);
	}

	public void onActivityStarted(Activity activity) {}
	public void onActivityResumed(Activity activity) {}
	public void onActivityPaused(Activity activity) {}
	public void onActivityStopped(Activity activity) {}
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
	public void onActivityDestroyed(Activity activity) {
		// Every copy goes: a screen that also calls addActivity stands in the stack twice.
		while (activityStack.remove(activity)) {
		}
	}

	/**
	 * 退出登录：清除登录状态，结束所有Activity，回到登录页面
	 */
	public void logout(Context context) {
		AppContext.getInstance().removeProperty("login");
		for (Activity activity : activityStack) {
			if (!activity.isFinishing())
				activity.finish();
		}
		activityStack.clear();
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
