/*
 * Drives the login screen through one successful login and its refusal cases. A success must start
 * the splash screen, finish the login screen and store the app's device token on the student
 * record. A second login screen must then come up with the same account and password filled in.
 * Refusals are checked in the order the screen validates: account, then password, then server
 * answer.
 */
package com.sylavan.edrivenew.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.AppTest;
import com.sylavan.edrivenew.ui.login.FirstShow;
import com.sylavan.edrivenew.ui.login.LoginActivity;

import org.junit.Test;

/** J02: logging in sends the device token, opens the splash and keeps the account for next time. */
public class LoginTest extends AppTest {

	@Test
	public void loginOpensSplashAndFillsFieldsNextTime() {
		LoginActivity a = open(LoginActivity.class, null);
		a.userName.setText("13800138001");
		a.passWord.setText("123456");
		click(a.loginBtn);
		assertEquals(FirstShow.class.getName(), started().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// The app's device token must now be on student record 2, the record for 13800138001.
		assertEquals(AppContext.getInstance().device_token,
				server.store.find("students", 2).get("deviceToken").getAsString());
		// A new instance proves the credentials were kept, not just left in the old screen's
		// fields.
		LoginActivity again = open(LoginActivity.class, null);
		assertEquals("13800138001", again.userName.getText().toString());
		assertEquals("123456", again.passWord.getText().toString());
	}

	@Test
	public void refusesEmptyFieldsAndWrongPassword() {
		LoginActivity a = open(LoginActivity.class, null);
		// Both fields are empty, and only the account prompt is expected, so the account check
		// comes first.
		click(a.loginBtn);
		assertTrue(toast("请输入注册帐号"));
		a.userName.setText("13800138000");
		click(a.loginBtn);
		assertTrue(toast("请输入密码"));
		a.passWord.setText("654321");
		click(a.loginBtn);
		assertTrue(toast("用户名或密码错误！"));
		// None of the three refusals may close the screen.
		assertTrue(!a.isFinishing());
	}
}
