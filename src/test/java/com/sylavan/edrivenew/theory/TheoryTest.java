package com.sylavan.edrivenew.theory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sylavan.edrivenew.AppTest;
import com.sylavan.edrivenew.ui.train.TheoryActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers of the theory tests: the theory menu, the screens it opens, question pages and seeded answers. */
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

	/** The first view below root showing text, or null. */
	static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null) return v;
		}
		return null;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Records an answer of student 1 on the server (last 1 right, 0 wrong), as earlier practice would. */
	void answered(int qid, int last) {
		JsonObject a = new JsonObject();
		a.addProperty("studentId", 1);
		a.addProperty("qid", qid);
		a.addProperty("right", last);
		a.addProperty("wrong", 1 - last);
		a.addProperty("last", last);
		server.store.insert("bankAnswers", a);
	}
}
