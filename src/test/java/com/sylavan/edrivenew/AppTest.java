package com.sylavan.edrivenew;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: the backend stand-in on 127.0.0.1, with Constants pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start(0);
		Constants.API_URL = server.url();
		Constants.API_URL_I = server.url().substring(0, server.url().length() - 1);
		// ButterKnife re-enables clicks through a posted task, which Robolectric drops between tests.
		Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
		// loopj runs concurrent requests through one shared HttpContext, so a request can pick up
		// another's released connection and fail before it is sent; retry it, as a person would.
		com.loopj.android.http.AsyncHttpClient.allowRetryExceptionClass(java.io.InterruptedIOException.class);
		// The app keeps the chosen city and screen flags in static fields, which outlive a test.
		AppConfig.city = null;
		AppConfig.location = 0;
		AppConfig.islandport = true;
		AppConfig.status = 0;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Logs in through the login screen, as a person does, and waits until the app has the
	 * student (13800138000 is a school student, 13800138001 one bound to a coach).
	 */
	protected static void login(String phone) {
		com.sylavan.edrivenew.ui.login.LoginActivity a = open(com.sylavan.edrivenew.ui.login.LoginActivity.class, null);
		a.userName.setText(phone);
		a.passWord.setText("123456");
		click(a.loginBtn);
		if (!waitFor(a::isFinishing)) throw new AssertionError("login failed: " + ShadowToast.getTextOfLatestToast());
		shadowOf(AppContext.getInstance()).clearNextStartedActivities();
	}

	/** Runs the main looper for a while, for screens that load several replies. */
	protected static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(10); } catch (InterruptedException e) { break; }
		}
	}

	/** Runs the main looper until the condition holds (replies arrive on it) or 30 s pass. */
	protected static boolean waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			try { Thread.sleep(10); } catch (InterruptedException e) { break; }
		}
		return false;
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent extras) {
		Intent i = extras == null ? new Intent() : extras;
		i.setClassName("com.sylavan.edrivenew", cls.getName());
		ActivityController<T> c = Robolectric.buildActivity(cls, i);
		return c.setup().visible().get();
	}

	protected static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Waits for a toast with this text. */
	protected static boolean toast(String text) {
		return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the next activity the app starts and returns its intent. */
	protected static Intent started() {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(AppContext.getInstance()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Opens the activity the intent names. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T start(Intent i) {
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().visible().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps row n of the drop-down list shown last. */
	protected static void pick(int n) {
		AdapterView<?> l = (AdapterView<?>) shadowOf(AppContext.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.dropdownlist);
		l.performItemClick(l.getChildAt(n), n, n);
		settle(100);
	}

	/** Taps the view with this id in the dialog shown last. */
	protected static void confirm(int id) {
		click(ShadowDialog.getLatestDialog().findViewById(id));
	}

	/** Drags a finger down (to > from) or up the pull-to-refresh view, past its loading row. */
	protected static void pull(View p, int from, int to) {
		int d = to > from ? 1 : -1;
		int[] ys = { from, from + 20 * d, from + 30 * d, to, to };
		for (int i = 0; i < ys.length; i++) {
			p.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
	}

	/** Pulls the list down from its first row, as to reload it. */
	protected static void pullDown(PullToRefreshListView p) {
		show(p);
		pull(p, 50, 1000);
	}

	/** Pulls the list up from its last row, as to load the next page. */
	protected static void pullUp(PullToRefreshListView p) {
		show(p);
		pull(p, 300, 10);
	}

	/**
	 * Lays the pull-to-refresh view out 4000 px tall, so that its rows are all in view as on a long
	 * screen; twice, as the view sizes its list from its own size on the first pass.
	 */
	private static void show(PullToRefreshListView p) {
		for (int i = 0; i < 2; i++) {
			p.forceLayout();
			p.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			p.layout(0, 0, 480, 4000);
		}
	}

	/** The number of rows the list shows, less its loading rows. */
	protected static int shown(PullToRefreshListView p) {
		ListView l = p.getRefreshableView();
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** A list of 12 rows shows the 10 newest, all 12 on pulling up, and the 10 newest again on pulling down. */
	protected static void pages(PullToRefreshListView rows) {
		assertTrue(waitFor(() -> shown(rows) == 10));
		pullUp(rows);
		assertTrue(waitFor(() -> shown(rows) == 12));
		pullDown(rows);
		assertTrue(waitFor(() -> shown(rows) == 10));
	}

	/** The first TextView below root showing text, or null. */
	protected static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null) return v;
		}
		return null;
	}

	/** The text of the TextView with this id below root. */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with this id on the activity. */
	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The colour at the middle of a plain placeholder: an image, or a shape of one colour. */
	protected static int colour(Drawable d) {
		if (d instanceof GradientDrawable) return ((GradientDrawable) d).getColor().getDefaultColor();
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** How light (0 black .. 1 white) a plain placeholder is. */
	protected static float shade(Drawable d) {
		return Color.luminance(colour(d));
	}

	/** Books n lessons of student 1 with coach 1 on the day days from today, one an hour from 8:00. */
	protected void book(int n, int days) {
		for (int i = 0; i < n; i++) {
			JsonObject b = new JsonObject();
			b.addProperty("studentId", 1);
			b.addProperty("coachId", 1);
			b.addProperty("lessonDate", LocalDate.now().plusDays(days).toString());
			b.addProperty("timeFrame", String.format("%02d:00-%02d:00", 8 + i, 9 + i));
			b.addProperty("subject", 2);
			b.addProperty("price", 100);
			b.addProperty("outlineId", 1);
			b.addProperty("status", 1);
			server.store.insert("bookings", b);
		}
	}

	/** Records an answer of student 1 on the server (last 1 right, 0 wrong), as earlier practice would. */
	protected void answered(int qid, int last) {
		JsonObject a = new JsonObject();
		a.addProperty("studentId", 1);
		a.addProperty("qid", qid);
		a.addProperty("right", last);
		a.addProperty("wrong", 1 - last);
		a.addProperty("last", last);
		server.store.insert("bankAnswers", a);
	}
}
