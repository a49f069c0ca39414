/*
 * Checks the change-password screen end to end: one valid change, one with differing new
 * passwords, one with a wrong old password. A valid change is followed by two fresh login
 * attempts, one with the old password and one with the new. Each refused change is confirmed by
 * reading the stored password straight from the test server's store.
 */
package com.sylavan.edrivenew.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylavan.edrivenew.AppTest;
import com.sylavan.edrivenew.ui.login.ChangePwdActivity;
import com.sylavan.edrivenew.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J04: change the password; the new one logs in, the old one no more; differing new passwords are refused. */
public class ChangePwdTest extends AppTest {

	/**
	 * Uses account 13800138002 with its current password 123456, fills both new-password fields
	 * and presses the screen's submit button, which is named loginBtn.
	 */
	private static ChangePwdActivity fill(String newPwd, String rePwd) {
		ChangePwdActivity a = open(ChangePwdActivity.class, null);
		a.userName.setText("13800138002");
		a.passWord.setText("123456");
		a.newPwd.setText(newPwd);
		a.rePwd.setText(rePwd);
		click(a.loginBtn);
		return a;
	}

	/**
	 * Resets the toast count before clicking, so an earlier toast can't end the wait. The wait
	 * stops on either a finished screen or a new toast, and the result is true only when the
	 * screen finished. For example, a refused login shows a toast and returns false.
	 */
	private static boolean logsIn(String pwd) {
		LoginActivity l = open(LoginActivity.class, null);
		l.userName.setText("13800138002");
		l.passWord.setText(pwd);
		ShadowToast.reset();
		click(l.loginBtn);
		return waitFor(() -> l.isFinishing() || ShadowToast.shownToastCount() > 0) && l.isFinishing();
	}

	@Test
	public void changeThenNewPasswordLogsIn() {
		ChangePwdActivity a = fill("abc456", "abc456");
		assertTrue(toast("修改成功！"));
		assertTrue(a.isFinishing());
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		// The old password must stop working before the new one is tried.
		assertFalse(logsIn("123456"));
		assertTrue(logsIn("abc456"));
	}

	@Test
	public void refusesDifferingNewPasswords() {
		ChangePwdActivity a = fill("abc456", "abc457");
		assertTrue(toast("两次输入新密码不一致"));
		assertFalse(a.isFinishing());
		// Student record 3 must still hold the old password, so the refused change never reached
		// the server.
		assertEquals("123456", server.store.find("students", 3).get("password").getAsString());
	}

	/** A wrong old password: the server refuses it and the screen says so and stays open. */
	@Test
	public void wrongOldPasswordSaysChangeFailed() {
		ChangePwdActivity a = open(ChangePwdActivity.class, null);
		a.userName.setText("13800138002");
		a.passWord.setText("654321");
		a.newPwd.setText("abc456");
		a.rePwd.setText("abc456");
		click(a.loginBtn);
		assertTrue(toast("修改失败！"));
		assertFalse(a.isFinishing());
		assertEquals("123456", server.store.find("students", 3).get("password").getAsString());
	}
}
