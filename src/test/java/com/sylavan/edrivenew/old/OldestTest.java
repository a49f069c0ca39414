/*
 * Opens the oldest booking, record and outline screens directly, after setting the AppContext
 * fields they read: dateBean for the day and _7DaysInfo with its cohInfo for the coach. The tests
 * book from a coach list, book and cancel with the own coach, read a lesson record's detail and
 * rate it, follow the pre-booking list to the outline page, and open two more screens. rows
 * unwraps a pull-to-refresh list's HeaderViewListAdapter so that only data rows are counted and
 * built. web searches a view tree depth first for its first WebView.
 */
package com.sylavan.edrivenew.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.CoachBean;
import com.sylavan.edrivenew.bean.DateBean;
import com.sylavan.edrivenew.bean.ListLessonInfoBean;
import com.sylavan.edrivenew.bean.Subject;
import com.sylavan.edrivenew.fragment.YuYueFragment;
import com.sylavan.edrivenew.ui.ClassListCoachActivity;
import com.sylavan.edrivenew.ui.ClassListSchoolActivity;
import com.sylavan.edrivenew.ui.DetialActivity;
import com.sylavan.edrivenew.ui.JudgeActivity;
import com.sylavan.edrivenew.ui.MainActivity;
import com.sylavan.edrivenew.ui.MainPortActivity;
import com.sylavan.edrivenew.ui.RequestCoachActivity;
import com.sylavan.edrivenew.ui.RequestCoachListActivity;
import com.sylavan.edrivenew.ui.Subject.SubjectActivity;
import com.sylavan.edrivenew.ui.Subject.SubjectFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The oldest screens. The calendar that started them is gone, so each is opened with the date and
 * coach it reads from AppContext.
 */
public class OldestTest extends OldTest {

	static Adapter rows(ListView l) {
		// Requires the list's adapter to be a HeaderViewListAdapter. The unwrapped adapter leaves
		// out header and footer rows.
		return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
	}

	static WebView web(View v) {
		if (v instanceof WebView) return (WebView) v;
		// The loop condition fails at once for a non-group view, so a leaf that is not a WebView
		// returns null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = web(((ViewGroup) v).getChildAt(i));
			if (w != null) return w;
		}
		return null;
	}

	@Test
	public void schoolStudentBooksFromCoachList() {
		oldMain("13800138000");
		AppContext.getInstance().dateBean = new DateBean(1);
		RequestCoachListActivity a = open(RequestCoachListActivity.class, null);
		ExpandableListView l = ((PullToRefreshExpandableListView) a.findViewById(R.id.appoint_expandablelist)).getRefreshableView();
		assertTrue(waitFor(() -> l.getExpandableListAdapter() != null && l.getExpandableListAdapter().getGroupCount() > 0));
		View slot = ((View) OldBookingTest.slot(l, 0, R.id.item_class_status, "预约").getParent().getParent()).findViewById(R.id.ca_bg);
		// The balance is saved and zeroed so that the confirm hits the low-balance dialog. It is
		// then restored, and the second tap on the same slot books.
		float balance = AppContext.getInstance().studentBean.balance;
		AppContext.getInstance().studentBean.balance = 0;
		click(slot);
		confirm(R.id.dialog_msg_commit);
		// The dialog's text is read through its window's decor view.
		assertEquals("亲 您的帐户余额不足，请到驾校进行充值", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_text));
		AppContext.getInstance().studentBean.balance = balance;
		click(slot);
		confirm(R.id.dialog_msg_commit);
		assertTrue(toast("预约成功！"));
	}

	@Test
	public void coachBoundStudentBooksAndCancelsHalfDay() {
		login("13800138001");
		CoachBean c = new CoachBean();
		c.id = 1;
		c.name = "李教练";
		c.path = "/attachment/coach/1.png";
		AppContext.getInstance()._7DaysInfo = new ListLessonInfoBean();
		AppContext.getInstance()._7DaysInfo.cohInfo = c;
		AppContext.getInstance().dateBean = new DateBean(2);
		RequestCoachActivity a = open(RequestCoachActivity.class, null);
		// The list is read as a field of the activity.
		ExpandableListView l = a.list;
		assertTrue(waitFor(() -> l.getExpandableListAdapter() != null && l.getExpandableListAdapter().getGroupCount() > 0));
		// The first group must hold exactly three slots.
		assertEquals(3, l.getExpandableListAdapter().getChildrenCount(0));
		Object before = l.getExpandableListAdapter();
		click(OldBookingTest.slot(l, 0, R.id.class_btn, "预约"));
		confirm(R.id.dialog_msg_commit);
		assertTrue(toast("预约成功！"));
		// Booking replaces the list's adapter. Waiting for a different adapter instance makes the
		// 取消 search run on the rebuilt list, not the stale one.
		assertTrue(waitFor(() -> l.getExpandableListAdapter() != before));
		click(OldBookingTest.slot(l, 0, R.id.class_btn, "取消"));
		confirm(R.id.dialog_msg_commit);
		assertTrue(toast("取消成功！"));
	}

	@Test
	public void lessonRecordShowsDetailAndTakesARating() {
		oldMain("13800138000");
		ClassListSchoolActivity a = open(ClassListSchoolActivity.class, null);
		ListView l = a.list.getRefreshableView();
		// Two record rows are expected; row 0 is unrated and shows 评价.
		assertTrue(waitFor(() -> l.getAdapter() != null && rows(l).getCount() == 2));
		View row = rows(l).getView(0, null, l);
		assertEquals("评价", text(row, R.id.sc_statu_btn));
		click(row.findViewById(R.id.sc_detial));
		assertEquals(DetialActivity.class.getName(), next());
		DetialActivity d = open(DetialActivity.class, null);
		// The detail loads asynchronously, and the name label takes its 选择教练： prefix once filled.
		assertTrue(waitFor(() -> d.name.getText().toString().startsWith("选择教练：")));
		assertEquals(View.VISIBLE, d.title1.getVisibility());
		// 侧方停车: 3 passes in 5
		assertEquals("60%", text(d.title5, R.id.di_pass));
		click(row.findViewById(R.id.sc_statu_btn));
		assertEquals(JudgeActivity.class.getName(), next());
		JudgeActivity j = open(JudgeActivity.class, null);
		((RatingBar) j.findViewById(R.id.jugde_rb_zl)).setRating(4);
		((RatingBar) j.findViewById(R.id.jugde_rb_fd)).setRating(5);
		// Both rating bars are set before submitting. The submission must raise a MessageDialog,
		// and by then booking 2 holds status 4.
		click(j.comBtn);
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.sylavan.edrivenew.widget.MessageDialog));
		assertEquals(4, row("bookings", 2).get("status").getAsInt());
		confirm(R.id.dialog_msg_commit);
		// Confirming that dialog must start MainActivity.
		assertEquals(MainActivity.class.getName(), next());
	}

	@Test
	public void preBookingListOpensTheLessonOutline() {
		oldMain("13800138000");
		// A plain FragmentActivity hosts the fragment under android.R.id.content.
		// executePendingTransactions applies the commit at once, so getView is set afterwards.
		FragmentActivity h = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		YuYueFragment f = YuYueFragment.getYuYueFragment();
		h.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		h.getSupportFragmentManager().executePendingTransactions();
		// The fragment is marked user-visible before its list is awaited.
		f.setUserVisibleHint(true);
		ListView l = ((PullToRefreshListView) f.getView().findViewById(R.id.pre_book_list)).getRefreshableView();
		assertTrue(waitFor(() -> rows(l).getCount() > 0));
		View row = rows(l).getView(0, null, l);
		assertEquals("李教练", text(row, R.id.pre_book_item_name));
		click(row.findViewById(R.id.pre_book_item_chakan));
		// The started intent is passed to open so MainPortActivity gets its extras. Its WebView
		// must end on #k2-1.
		Intent i = started();
		assertEquals(MainPortActivity.class.getName(), i.getComponent().getClassName());
		WebView w = web(open(MainPortActivity.class, i).getWindow().getDecorView());
		assertTrue(waitFor(() -> String.valueOf(shadowOf(w).getLastLoadedUrl()).endsWith("#k2-1")));
	}

	@Test
	public void placeholderScreensOpen() {
		login("13800138001");
		AppContext.getInstance()._7DaysInfo = new ListLessonInfoBean();
		// An empty CoachBean is set for ClassListCoachActivity to read; the phone it shows must be
		// the logged-in phone.
		AppContext.getInstance()._7DaysInfo.cohInfo = new CoachBean();
		ClassListCoachActivity c = open(ClassListCoachActivity.class, null);
		assertEquals("我的预约统计", c.title.getText().toString());
		assertEquals("13800138001", c.coachPhone.getText().toString());
		SubjectActivity s = open(SubjectActivity.class, null);
		Subject q = new Subject();
		q.setUrl("");
		q.setImagepath("/attachment/q/1.png");
		// The question has an image path, and SubjectFragment is added and committed at once the
		// same way as above; its image view must be visible.
		Fragment f = new SubjectFragment(q);
		s.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		s.getSupportFragmentManager().executePendingTransactions();
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.image).getVisibility());
	}
}
