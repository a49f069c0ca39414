/*
 * Runs the app from its manifest launcher against the test backend, through login and the splash
 * screen into the main screen. It checks each activity that gets started and saves a PNG of each
 * screen under target/screens. Robolectric records started activities instead of launching them,
 * so each one is built by hand from the intent the app fired.
 */
package com.sylavan.edrivenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sylavan.edrivenew.ui.login.FirstShow;
import com.sylavan.edrivenew.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app from the launcher the manifest declares, logs in against the backend
 * stand-in and saves a PNG of each screen it reaches under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTest {

	static void screenshot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		// The decor view is drawn into an ARGB bitmap of its laid-out size. It must already be
		// laid out, because a zero width or height makes createBitmap throw.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void launcherLogsInToTheMainScreen() throws Exception {
		Intent launch = AppContext.getInstance().getPackageManager()
				.getLaunchIntentForPackage(AppContext.getInstance().getPackageName());
		// The launcher intent must name the login screen; otherwise the test stops here.
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		LoginActivity login = start(launch);
		screenshot(login, "1-login");
		login.userName.setText("13800138000");
		login.passWord.setText("123456");
		click(login.loginBtn);
		Intent splash = started();
		assertEquals(FirstShow.class.getName(), splash.getComponent().getClassName());
		FirstShow first = start(splash);
		View enter = first.findViewById(R.id.enter);
		// waitFor runs the main looper until the enter view reports that it is enabled, and fails
		// after 30 s.
		assertTrue(waitFor(enter::isEnabled));
		screenshot(first, "2-splash");
		click(enter);
		Activity main = start(started());
		assertEquals("com.sylavan.edrivenew.ui.home.MyMainsActivity", main.getClass().getName());
		// Runs the looper for a second so that the main screen's replies are drawn before the
		// screenshot.
		settle(1000);
		screenshot(main, "3-main");
	}
}
