package com.sylavan.edrivenew.lessons;

import android.app.Activity;
import android.view.View;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.AppTest;
import com.sylavan.edrivenew.ui.home.MyMainsActivity;

/** Helpers of the lesson tests: the home screen and its tiles. */
abstract class LessonTest extends AppTest {

	/** Logs in and opens the main screen, as after the splash; waits for the regions and the outline. */
	static MyMainsActivity home(String phone) {
		login(phone);
		MyMainsActivity m = open(MyMainsActivity.class, null);
		waitFor(() -> AppContext.getInstance().outline != null && !AppContext.getInstance().list.isEmpty());
		return m;
	}

	/** Taps a view and opens the activity it starts. */
	static <T extends Activity> T tap(View v) throws Exception {
		click(v);
		return start(started());
	}
}
