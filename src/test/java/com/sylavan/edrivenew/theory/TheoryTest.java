package com.sylavan.edrivenew.theory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sylavan.edrivenew.AppTest;
import com.sylavan.edrivenew.ui.train.TheoryActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers of the theory tests: the theory menu, the screens it opens and question pages. */
abstract class TheoryTest extends AppTest {

	/** Logs in and opens the theory menu as the home tile 理论学习 does. */
	static TheoryActivity theory() {
		login("13800138000");
		return open(TheoryActivity.class, null);
	}

	/** Taps a view and runs the activity it starts. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> go(View v) throws Exception {
		click(v);
		Intent i = started();
		return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().visible();
	}

	/** The view of the pager's page at this position, once a layout pass has made it. */
	static View page(FragmentActivity a, int pager, int position) {
		String tag = "android:switcher:" + pager + ":" + position;
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			return a.getSupportFragmentManager().findFragmentByTag(tag) != null;
		});
		return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

}
