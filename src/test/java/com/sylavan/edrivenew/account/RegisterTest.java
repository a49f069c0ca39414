/*
 * Covers registration on its screen: asking for an SMS code, the countdown that follows, and
 * signing up with the code. The happy path reads the code straight from the server's smsCodes
 * table. It then accepts the success dialog and proves the new account can log in. The refusal
 * test checks phone length and the password rule before any request or dialog.
 */
package com.sylavan.edrivenew.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sylavan.edrivenew.AppTest;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.login.LoginActivity;
import com.sylavan.edrivenew.ui.login.UserSignActicity;
import com.sylavan.edrivenew.widget.SylavanDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J03: register with an SMS code; bad phone and weak password are refused. */
public class RegisterTest extends AppTest {

	@Test
	public void codeCountdownThenRegisterBackToLogin() {
		UserSignActicity a = open(UserSignActicity.class, null);
		a.useraccount.setText("13900139000");
		// Asking for a code disables the button at once, and it then counts down from 60. "59s"
		// shows that the first tick ran.
		click(a.second);
		assertFalse(a.second.isEnabled());
		assertTrue(waitFor(() -> "59s".equals(a.second.getText().toString())));
		String code = null;
		// Takes the last code in the table, which is the one just sent.
		for (JsonElement c : server.store.table("smsCodes")) code = c.getAsJsonObject().get("code").getAsString();
		a.validation.setText(code);
		a.password.setText("abc123");
		a.reppassword.setText("abc123");
		click(a.signuser);
		// The success dialog may appear only after the server answers, so the test waits for it.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof SylavanDialog));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("注册成功!", ((TextView) d.findViewById(R.id.title)).getText().toString());
		// A luminance below 0.1 means the title is drawn in a dark colour.
		assertTrue(Color.luminance(((TextView) d.findViewById(R.id.title)).getCurrentTextColor()) < 0.1f);
		click(d.findViewById(R.id.yesBtn));
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		LoginActivity l = open(LoginActivity.class, null);
		l.userName.setText("13900139000");
		l.passWord.setText("abc123");
		click(l.loginBtn);
		assertTrue(waitFor(l::isFinishing));
	}

	@Test
	public void refusesBadPhoneAndPasswordWithoutDigitsOrTooShort() {
		UserSignActicity a = open(UserSignActicity.class, null);
		// A 10-digit number is refused before any code is sent, and the button stays usable.
		a.useraccount.setText("1380013800");
		click(a.second);
		assertTrue(toast("电话号码输入有误"));
		assertTrue(a.second.isEnabled());
		a.useraccount.setText("13900139000");
		// A letters-only password is refused even though the code and the repeat field are filled.
		a.validation.setText("1234");
		a.password.setText("abcdef");
		a.reppassword.setText("abcdef");
		click(a.signuser);
		assertTrue(toast("密码必须由6-16个英文字母和数字的字符串组成!"));
		// Resets the toast count so the same text must be shown again for "a1", which has digits
		// but is too short.
		ShadowToast.reset();
		a.password.setText("a1");
		a.reppassword.setText("a1");
		click(a.signuser);
		assertTrue(toast("密码必须由6-16个英文字母和数字的字符串组成!"));
		// No dialog may appear, so neither attempt reached registration.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
