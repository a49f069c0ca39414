/*
 * Settings screen whose three buttons share one onClick: the password button opens a new screen
 * and keeps this one, while logout and back both end in finish.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylavan.edrivenew.AppManager;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.ui.login.ChangePwdActivity;

/**
 * 功能:设置, 修改密码和退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		findViewById(R.id.header_back).setOnClickListener(this);
		findViewById(R.id.setting_pwd).setOnClickListener(this);
		findViewById(R.id.setting_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_pwd:
			startActivity(new Intent(this, ChangePwdActivity.class));
			// Returning here skips finish, so this screen stays beneath ChangePwdActivity.
			return;
		case R.id.setting_logout:
			AppManager.getInstance().logout(this);
			break;
		}
		// Reached by back, and by logout after AppManager's logout call.
		finish();
	}
}
