/*
 * Runs the new-user registration screen: it checks the phone, code and password input, asks the
 * server for an SMS code and submits the registration through NetApi. The code button is disabled
 * while a Timer thread counts down 60 seconds. Each tick is posted to a Handler, which updates the
 * button on the UI thread. The same Handler receives message 200 from the success dialog and opens
 * the login screen. The shared state is the timer t and the look of the code button:
 * resetCodeButton, the countdown end and onStop all restore it.
 */
package com.sylavan.edrivenew.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sylavan.edrivenew.AppConfig;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.widget.SylavanDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 注册新用户
 */
public class UserSignActicity extends BaseActivity {
	@InjectView(R.id.signuser)
	public TextView signuser;
	@InjectView(R.id.password)
	public EditText password;
	@InjectView(R.id.second)
	public TextView second;
	@InjectView(R.id.useraccount)
	public EditText useraccount;
	@InjectView(R.id.reppassword)
	public EditText reppassword;
	@InjectView(R.id.validation)
	public EditText validation;

	/**
	 * Accepts exactly 11 digits starting 13, 15, 17 or 18, e.g. 13812345678 passes and 12812345678
	 * or a 10-digit number fails.
	 */
	private String phonePattern = "^(13[0-9]|15[0-9]|18[0-9]|17[0-9])\\d{8}$";
	/**
	 * Needs a run of letters and a run of digits in either order, so a password has at least one
	 * letter and one digit; the lookahead limits the length to 6-16 characters.
	 */
	private String passPattern = "^(?=[A-Za-z0-9]{6,16}$)(?:[A-Za-z]+[0-9]+[A-Za-z0-9]*|[0-9]+[A-Za-z]+[A-Za-z0-9]*)$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		ButterKnife.inject(this);
	}

	/** 验证码 */
	@OnClick(R.id.second)
	public void getcode() {
		// The phone must pass the pattern before any request, so no code is sent to a malformed
		// number.
		if (!AppConfig.IsNumMatch(phonePattern, useraccount.getText()
				.toString())) {
			showToast("电话号码输入有误");
		} else {
			// The button is greyed and disabled before the request goes out, so repeated taps
			// cannot ask for more codes. The countdown reaching 0, a failed request or leaving the
			// screen enables it again.
			second.setTextColor(Color.BLACK);
			second.setBackgroundResource(R.drawable.select_circle_select_gray);
			second.setText("60s");
			second.setEnabled(false);
			String phone = useraccount.getText().toString();
			getCode(phone);
		}
	}

	/** 注册 */
	@OnClick(R.id.signuser)
	public void singnUser() {
		// The checks run in order and only the first failure is shown: phone pattern, then a
		// trimmed code of exactly 4 characters, then the password pattern, then the repeat must
		// equal the password.
		if (!AppConfig.IsNumMatch(phonePattern, useraccount.getText()
				.toString())) {
			showToast("电话号码输入有误");
		} else if (validation.getText().toString().trim().length() != 4) {
			showToast("验证码输入有误!");
		} else if (!AppConfig.IsNumMatch(passPattern, password.getText()
				.toString())) {
			showToast("密码必须由6-16个英文字母和数字的字符串组成!");
		} else {
			String pass = password.getText().toString();
			// The comparison is on the untrimmed text, so a trailing space in either field counts
			// as a mismatch.
			String repass = reppassword.getText().toString();
			if (!pass.equals(repass)) {
				showToast("两次密码输入不一致！");
			} else {
				// The grey background shows the request is pending; the wrong-code,
				// duplicate-account and failure paths turn it red again.
				signuser.setBackgroundResource(R.drawable.select_circle_select_gray);
				String phone = useraccount.getText().toString();
				String vcode = validation.getText().toString();
				singUser(phone, vcode, pass);
			}
		}

	}

	private Timer t;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can touch
	 * views even though the ticks come from the Timer thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// start the 60 second countdown
			case 100:
				// A new Timer replaces t each time a code request succeeds; t is what the
				// countdown end and onStop cancel.
				t = new Timer();
				t.schedule(new TimerTask() {
					// The count is posted and then decremented, with the first run at delay 0 and
					// then every 1000 ms, so the button reads 60s, 59s … 0s over about 60 seconds.
					private int count = 60;

					@Override
					public void run() {
						Message msg = new Message();
						Bundle data = msg.getData();
						data.putInt("count", count--);
						msg.what = 300;
						handler.sendMessage(msg);
					}
				}, 0, 1000);
				break;
			// countdown tick
			case 300:
				int count = msg.getData().getInt("count");
				second.setText(count + "s");
				// At 0 the timer is cancelled and the button is restored, the same end state as
				// resetCodeButton.
				if (count == 0) {
					t.cancel();
					second.setBackgroundResource(R.drawable.select_circle_select_red);
					second.setTextColor(Color.WHITE);
					second.setText("验证手机");
					second.setEnabled(true);
				}
				break;

			// registration confirmed, go to login
			case 200:
				// 200 is the code handed to the success dialog together with this handler.
				Intent intent = new Intent(UserSignActicity.this,
						LoginActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		};
	};

	private void singUser(String phone, String vcode, String pass) {
		showDialog();
		NetApi.signUser(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dismissDialog();
				// The server code picks the outcome: 0 registered, 1 wrong verification code, 2
				// account already exists.
				if (code == 1) {
					new SylavanDialog(UserSignActicity.this, null)
							.showAlertDialog("验证码错误!");
					signuser.setBackgroundResource(R.drawable.select_circle_select_red);
				} else if (code == 0) {
					new SylavanDialog(UserSignActicity.this, handler)
							.setParamOK(200, null, true)
							.showAlertDialog("注册成功!");
				} else if (code == 2) {
					new SylavanDialog(UserSignActicity.this, null)
							.showAlertDialog("账号已存在!");
					signuser.setBackgroundResource(R.drawable.select_circle_select_red);
				}
			};

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				signuser.setBackgroundResource(R.drawable.select_circle_select_red);
				showToast("请求失败！");
			}
		}, phone, vcode, pass);
	}

	private void getCode(String phone) {
		// Code 0 starts the countdown through message 100; code 2 or a failed request re-enables
		// the button at once.
		NetApi.getPhoneCode(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dismissDialog();
				if (code == 2) {
					showToast("请求失败！");
					resetCodeButton();
				} else if (code == 0) {
					handler.sendEmptyMessage(100);
				}
			};

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				showToast("请求失败！");
				resetCodeButton();
			}
		}, phone);
	}

	private void resetCodeButton() {
		second.setBackgroundResource(R.drawable.select_circle_select_red);
		second.setTextColor(Color.WHITE);
		second.setText("验证手机");
		second.setEnabled(true);
	}

	@Override
	protected void onStop() {
		// t is non-null only after a countdown has started. Removing the queued 300 messages keeps
		// a pending tick from overwriting the restored button text.
		if (t != null) {
			t.cancel();
			handler.removeMessages(300);
			resetCodeButton();
		}
		super.onStop();
	}

}
