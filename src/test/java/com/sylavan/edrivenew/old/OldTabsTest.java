/*
 * Runs the booking and manual pages embedded as tabs in the older main screen, plus the
 * upcoming-lessons list. tab switches the pager and returns the page fragment's view, which the
 * tests search with the same ids used on the standalone screens. Booking on the school tab
 * continues into the outline page of a JSAndroidActivity, whose WebView is checked by the anchor
 * at the end of its last loaded URL. The upcoming-lesson test inserts a booking row directly into
 * the server store and reads its status back after cancelling.
 */
package com.sylavan.edrivenew.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.MyMainsAdapter;
import com.sylavan.edrivenew.ui.ChaXunGuanLi;
import com.sylavan.edrivenew.ui.JSAndroidActivity;
import com.sylavan.edrivenew.ui.MyMainsActivity;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;

/** The older main screen's booking and manual tabs, and the upcoming-lessons list. */
public class OldTabsTest extends OldTest {

	/** Shows tab i of the older main screen as a person taps it and returns its view. */
	static View tab(MyMainsActivity m, int i) {
		ViewPager p = (ViewPager) m.findViewById(R.id.mymains_pager);
		// settle lets the page switch finish before the view is read. The view comes from the
		// adapter's getItem, so the fragment the adapter returns must be the one on screen.
		p.setCurrentItem(i);
		settle(300);
		Fragment f = ((MyMainsAdapter) p.getAdapter()).getItem(i);
		return f.getView();
	}

	static boolean loaded(WebView w, String page) {
		// String.valueOf turns a null URL, seen before any load, into the text null, so the check
		// keeps polling instead of throwing.
		return waitFor(() -> String.valueOf(shadowOf(w).getLastLoadedUrl()).endsWith(page));
	}

	@Test
	public void schoolStudentBooksOnTabThenReadsOutline() {
		MyMainsActivity m = oldMain("13800138000");
		// Waits again for the regions list, because oldMain ignores the result of its own wait.
		assertTrue(waitFor(() -> !AppContext.getInstance().list.isEmpty()));
		View v = tab(m, 1);
		ExpandableListView l = ((PullToRefreshExpandableListView) v.findViewById(R.id.yuyue_expandablelist)).getRefreshableView();
		assertTrue(waitFor(() -> l.getExpandableListAdapter() != null && l.getExpandableListAdapter().getGroupCount() > 0));
		day(v, R.id.appoint_tv_time, R.id.yuyue_fram, 1);
		// As in OldBookingTest, the slot's background two levels above the 预约 label is tapped.
		click(((View) OldBookingTest.slot(l, 0, R.id.item_class_status, "预约").getParent().getParent()).findViewById(R.id.ca_bg));
		confirm(R.id.dialog_msg_commit);
		assertTrue(toast("预约成功"));
		// After the booking, a further dialog offers the lesson outline. Its OK must start
		// JSAndroidActivity, which must land on anchor #k2-3.
		confirm(R.id.dagang_ok);
		assertEquals(JSAndroidActivity.class.getName(), next());
		assertTrue(loaded(findWeb(open(JSAndroidActivity.class, null)), "#k2-3"));
	}

	static WebView findWeb(android.app.Activity a) {
		// Takes the first child of android.R.id.content to be the WebView.
		return (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void coachBoundStudentBooksAndCancelsOnTab() {
		MyMainsActivity m = oldMain("13800138001");
		View v = tab(m, 1);
		ExpandableListView l = (ExpandableListView) v.findViewById(R.id.old_guanli_list);
		assertTrue(waitFor(() -> l.getExpandableListAdapter() != null && l.getExpandableListAdapter().getGroupCount() > 0));
		// Picks date index 2.
		day(v, R.id.old_spinner, R.id.old_framelayout, 2);
		click(OldBookingTest.slot(l, 0, R.id.class_btn, "预约"));
		confirm(R.id.gl_ok_ok);
		assertTrue(toast("预约成功"));
		// The first slot's button must now read 取消, so the cancel acts on the slot just booked.
		click(OldBookingTest.slot(l, 0, R.id.class_btn, "取消"));
		confirm(R.id.gl_qx_ok);
		assertTrue(toast("取消成功"));
	}

	@Test
	public void manualTabShowsTheOutlinePage() {
		MyMainsActivity m = oldMain("13800138000");
		// Page 2 is the manual tab. Its root's first child is the WebView, which must load the
		// #k2-3 anchor.
		assertTrue(loaded((WebView) ((ViewGroup) tab(m, 2)).getChildAt(0), "#k2-3"));
	}

	@Test
	public void upcomingLessonIsListedAndCancelled() {
		JsonObject b = new JsonObject();
		b.addProperty("studentId", 1);
		b.addProperty("coachId", 1);
		// The date is set relative to today, so the booking is three days ahead whenever the test
		// runs.
		b.addProperty("lessonDate", LocalDate.now().plusDays(3).toString());
		b.addProperty("timeFrame", "10:00-11:00");
		b.addProperty("subject", 2);
		b.addProperty("price", 100);
		b.addProperty("outlineId", 3);
		b.addProperty("status", 1);
		b.addProperty("cohFlag", "");
		// The store returns the inserted row with its assigned id, which is used to read the
		// status back at the end.
		int id = server.store.insert("bookings", b).get("id").getAsInt();
		oldMain("13800138000");
		ChaXunGuanLi c = open(ChaXunGuanLi.class, null);
		ListView l = ((PullToRefreshListView) c.findViewById(R.id.chaxun_list)).getRefreshableView();
		assertTrue(waitFor(() -> ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount() > 0));
		// The row is built from the wrapped adapter rather than found on screen, which skips the
		// pull-to-refresh header.
		View row = ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getView(0, null, l);
		assertEquals("10:00-11:00", ((TextView) row.findViewById(R.id.can_time)).getText().toString());
		click(row.findViewById(R.id.can_stat));
		confirm(R.id.gl_qx_ok);
		assertTrue(toast("取消成功！"));
		// The status inserted as 1 must read 3 after the cancel.
		assertEquals(3, row("bookings", id).get("status").getAsInt());
	}
}
