/*
 * Rates a finished lesson as the school student and reads a rating back through the manager list.
 * Both tests call book(10, -4) and run pages over the pingjia list before looking for rows. The
 * first test opens the 评价 row's detail, checks that submitting with no stars asks first and that
 * cancelling sends nothing, then sets four bars and a comment and checks the stored evaluation and
 * the booking status. The second opens an 已评价 row and checks its text and two of its bars.
 */
package com.sylavan.edrivenew.lessons;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.judge.JudgeManagerActivity;
import com.sylavan.edrivenew.ui.judge.JudgeResultActivity;
import com.sylavan.edrivenew.ui.judge.MyJudgeActivity;
import com.sylavan.edrivenew.ui.judge.MyJudgeDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J22, J23, J33: rating a finished lesson and reading a rating back. */
public class JudgeTest extends LessonTest {

	/** With 12 lessons: the 10 newest, 12 on pulling up, the 10 newest on pulling down; rates the newest. */
	@Test
	public void rateFinishedLesson() throws Exception {
		book(10, -4);
		MyJudgeActivity list = tap(home("13800138000").findViewById(R.id.review));
		PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.pingjia_list);
		pages(rows);
		assertTrue(waitFor(() -> find(rows, "评价") != null));
		MyJudgeDetailActivity d = tap(find(rows, "评价"));
		assertEquals("科目二 第2课 倒车入库", ((TextView) d.findViewById(R.id.pj_project)).getText().toString());
		// no stars: asks first, and cancelling sends nothing
		click(d.findViewById(R.id.pj_bt));
		// Cancelling the no-star prompt must not post; settle(200) gives any stray request time to
		// land before the count is checked.
		confirm(R.id.score_qx);
		settle(200);
		// The store starts with two evaluations, so this size of 2 means nothing was added.
		assertEquals(2, server.store.table("lessonEvals").size());

		int[] bars = {R.id.fuwu_ratinbar, R.id.zhiliang_ratinbar, R.id.zhengjie_ratinbar, R.id.yibiao_ratinbar};
		// The first two bars get 4 stars and the last two get 5.
		for (int i = 0; i < 4; i++) ((RatingBar) d.findViewById(bars[i])).setRating(i < 2 ? 4 : 5);
		type(d, R.id.pj_edittext, "很好");
		click(d.findViewById(R.id.pj_bt));
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.toast_ok) != null));
		// The new evaluation is the third entry, at index 2, after the two already stored.
		JsonObject e = (JsonObject) server.store.table("lessonEvals").get(2);
		assertEquals(2, e.get("lessonId").getAsInt());
		assertEquals("很好", e.get("body").getAsString());
		assertEquals(5, e.get("cohDress").getAsInt());
		// Booking 2 moves to status 4 once it has been rated.
		assertEquals(4, server.store.find("bookings", 2).get("status").getAsInt());
		confirm(R.id.toast_ok);
		// Confirming the toast dialog finishes the detail screen.
		assertTrue(d.isFinishing());
	}

	/** With 12 lessons: the 10 newest, 12 on pulling up, the 10 newest on pulling down. */
	@Test
	public void managerReadsSubmittedRating() throws Exception {
		book(10, -4);
		login("13800138000");
		PullToRefreshListView rows = (PullToRefreshListView) open(JudgeManagerActivity.class, null).findViewById(R.id.pingjia_list);
		pages(rows);
		assertTrue(waitFor(() -> find(rows, "已评价") != null));
		assertNotNull(find(rows, "评价"));
		JudgeResultActivity r = tap(find(rows, "已评价"));
		TextView body = (TextView) r.findViewById(R.id.pjc_text);
		assertTrue(waitFor(() -> "讲解很细，纠正及时。".equals(body.getText().toString())));
		// Exact float equality with zero delta is used, since the bars show whole stored values.
		assertEquals(5f, ((RatingBar) r.findViewById(R.id.fuwu_ratinbarc)).getRating(), 0);
		assertEquals(4f, ((RatingBar) r.findViewById(R.id.zhiliang_ratinbarc)).getRating(), 0);
	}
}
