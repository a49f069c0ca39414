/*
 * Writes string values into the app's private preference file. Each getInstant call returns a new
 * wrapper over that same file.
 */
package com.sylavan.edrivenew.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylavan.edrivenew.Constants;

/**
 * SharedPreferences 封装，文件名 Constants.PREFS_APP
 */
public class SharedPreferencesUntil {

	private SharedPreferences sp;

	private SharedPreferencesUntil(Context context) {
		sp = context.getSharedPreferences(Constants.PREFS_APP, Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUntil getInstant(Context context) {
		return new SharedPreferencesUntil(context);
	}

	public void setString(String key, String value) {
		// commit writes synchronously, so the value has been stored when this method returns.
		sp.edit().putString(key, value).commit();
	}
}
