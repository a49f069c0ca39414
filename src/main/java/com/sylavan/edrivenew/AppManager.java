package com.sylavan.edrivenew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sylavan.edrivenew.ui.login.LoginActivity;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出登录
 */
public class AppManager {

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
