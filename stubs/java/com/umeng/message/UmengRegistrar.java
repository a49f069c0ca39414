// Stand-in for the Umeng push SDK: the device token of this app install, made once (a random
// UUID) and kept in the SharedPreferences file "umeng_push".
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
		String token = sp.getString("device_token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("device_token", token).commit();
		}
		return token;
	}
}
