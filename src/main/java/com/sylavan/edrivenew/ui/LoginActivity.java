/*
 * Signs the student in. onCreate binds the views, resets the app id and prefills the saved
 * username and password. login checks both trimmed fields, shows a progress dialog and calls
 * loginRequest. On server code 0 the student, stuInfo and schoolImg data are stored in AppContext,
 * then sendInfo reports the device token and toMain opens MyMainsActivity whether that report
 * succeeds or fails. Code 2 shows a wrong-credentials toast.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.bean.StudentBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.StringUtils;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	@InjectView(R.id.verify_edit_number)
	public EditText userName;
	@InjectView(R.id.verify_edit_vcode)
	public EditText passWord;
	@InjectView(R.id.verify_btn_start)
	public Button loginBtn;
	@InjectView(R.id.changePassword)
	public TextView changePwd; // 修改密码

	private String t_username; // 用户名
	private String t_password; // 密码

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Must follow setContentView, because injection looks up the views in the layout just set.
		ButterKnife.inject(this);
		
		AppContext.getInstance().resetAppId();
		
		String username = AppContext.getInstance().getUserName();
		String passwd = AppContext.getInstance().getPasswd();
		if (!StringUtils.isEmpty(username)) {
			userName.setText(username);
		}
		if (!StringUtils.isEmpty(passwd)) {
			passWord.setText(passwd);
		}
	}

	// 登录
	@OnClick(R.id.verify_btn_start)
	public void login() {
		t_username = userName.getText().toString().trim();
		t_password = passWord.getText().toString().trim();
		// The checks run in order, so an empty username is reported before the password; input
		// made only of whitespace counts as empty after trim.
		if (StringUtils.isEmpty(t_username)) {
			showToast("请输入注册帐号");
		} else if (StringUtils.isEmpty(t_password)) {
			showToast("请输入密码");
		} else {
			showDialog();
			loginRequest(t_username, t_password);
		}
	}

	/**
	 * 登录请求
	 * 
	 * @param uName
	 * @param pwd
	 */
	private void loginRequest(final String uName, final String pwd) {
		NetApi.login(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dismissDialog();
				// The dialog is closed before the code is checked, so a code other than 0 or 2
				// just closes it with no message.
				if (code == 2)
					showToast("用户名或密码错误！");
				else if (code == 0) {
					StudentBean bean = (StudentBean) StudentBean.parseJson(jsonObj
							.optJSONObject("student"));

					// The outer "stuInfo" holds an inner "stuInfo" (money, balance, timeNum, path)
					// and an optional "stuCount" (time, distance). The stuCount values are set
					// only when that object is present.
					JSONObject jinfo1 = jsonObj.optJSONObject("stuInfo");
					JSONObject jinfo = jinfo1.optJSONObject("stuInfo");
					JSONObject jinfo2 = jinfo1.optJSONObject("stuCount");

					bean.money = jinfo.optInt("money", 0);
					bean.balance = jinfo.optInt("balance");
					bean.timeNum = jinfo.optInt("timeNum");
					if (jinfo2 != null) {
						bean.time = jinfo2.optInt("time");
						bean.distance = jinfo2.optInt("distance");
					}

					String path = jinfo.optString("path");
					Log.i("loh", bean.money + ">>>" + bean.balance);
					AppContext.getInstance().studentBean = bean;
					AppContext.getInstance().saveStudent(bean);
					// Stores the login flag "1" and the trimmed credentials that onCreate reads
					// back to prefill the fields on the next launch.
					AppContext.getInstance().saveLogin("1");
					AppContext.getInstance().saveUserName(uName);
					AppContext.getInstance().savePasswd(pwd);
					AppContext.getInstance().saveUserPath(path);
					
					JSONObject imainfo = jsonObj.optJSONObject("schoolImg");
					String ima1 = imainfo.optString("img1");
					String ima2 = imainfo.optString("img2");
					String ima3 = imainfo.optString("img3");
					
					// Each image name is prefixed with Constants.API_URL_I, giving three full
					// image addresses kept in img1, img2, img3 order.
					String[] imapath = {Constants.API_URL_I+ima1,Constants.API_URL_I+ima2,Constants.API_URL_I+ima3};
					AppContext.getInstance().img = imapath;
					
					// 发送
					sendInfo(AppContext.getInstance().device_token);
				}
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				showToast("登录失败！");
			}
		}, uName, pwd);
	}
	
	// 发送device_token号
		private void sendInfo(String device_token) {
			NetApi.sendinfo(this, new JsonResponseHandler() {

				// toMain runs before the body code is checked, so navigation follows any
				// successful response; the dialog is dismissed here only when that code is 0.
				@Override
				public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
					toMain();
					if(jsonObj.optInt("code") == 0)
						dismissDialog();
				}

				@Override
				public void onFailure(int code, String errorMessage, Object[] args) {
					dismissDialog();
					toMain();
					Log.i("ta", "发送失败！");
				}
			}, device_token);
		}

	/**
	 * 跳转到首页
	 */
	private void toMain() {
		Intent intent = new Intent(this, MyMainsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		
	}
	
	/**
	 * ChangePwdActivity opens on top of this screen without finishing it, so pressing back returns
	 * here.
	 */
	@OnClick(R.id.changePassword)
	public void toChangePwd() {
		Intent intent = new Intent(this, ChangePwdActivity.class);
		startActivity(intent);
	}
	
	//按返回键回到桌面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the home screen instead of leaving login for an earlier activity;
		// super.onKeyDown still runs afterwards.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_BACK) {
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
