/*
 * Drives the review flow end to end. The school screen's review count opens the review list, and
 * the list's title button starts the rating screen for a result. Submitting there finishes that
 * screen with result code 200, which is handed back to the list so it reloads with the new review.
 * A second test checks that an empty review is refused and the rating screen stays open.
 */
package com.sylavan.edrivenew.schools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.AppTest;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.CommentsListActivity;
import com.sylavan.edrivenew.ui.EvaluateSchoolActivity;
import com.sylavan.edrivenew.ui.SchoolDetailActivity;

import org.junit.Test;

/** J29: a school's reviews and rating it, from the school screen. */
public class CommentsTest extends AppTest {

	@Test
	public void reviewsAndRate() {
		SchoolDetailActivity s = SchoolDetailTest.school();
		click(s.findViewById(R.id.school_comments));
		Intent i = started();
		assertEquals(CommentsListActivity.class.getName(), i.getComponent().getClassName());
		CommentsListActivity c = open(CommentsListActivity.class, i);
		ListView list = ((PullToRefreshListView) c.findViewById(R.id.comment_list)).getRefreshableView();
		// The count is written as the school's two reviews plus two further rows the refreshable
		// list's adapter reports; once one review is added, the same check becomes 3 + 2.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 2 + 2));
		assertEquals("4.3分", ((TextView) c.findViewById(R.id.school_rank_number)).getText().toString());

		click(c.findViewById(R.id.title_right));
		Intent e = shadowOf(c).getNextStartedActivityForResult().intent;
		assertEquals(EvaluateSchoolActivity.class.getName(), e.getComponent().getClassName());
		EvaluateSchoolActivity ev = open(EvaluateSchoolActivity.class, e);
		((RatingBar) ev.findViewById(R.id.comment_ratinbar)).setRating(5);
		type(ev, R.id.comment_conent, "场地大，教练准时。");
		click(ev.findViewById(R.id.comment_submit));
		assertTrue(toast("评价成功"));
		assertTrue(ev.isFinishing());
		assertEquals(200, shadowOf(ev).getResultCode());
		// Robolectric does not deliver results by itself, so the rating screen's result is passed
		// to the list by hand with the same intent and code.
		shadowOf(c).receiveResult(e, 200, null);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 3 + 2));
		// Child 1 is where the newest review is expected, so a review added later must appear
		// ahead of the seeded ones.
		assertEquals("场地大，教练准时。", ((TextView) list.getChildAt(1).findViewById(R.id.comments_content)).getText().toString());
	}

	@Test
	public void emptyReview() {
		login("13800138000");
		// Opened directly with only the school id extra, without going through the review list.
		EvaluateSchoolActivity ev = open(EvaluateSchoolActivity.class, new Intent().putExtra("scId", 1));
		click(ev.findViewById(R.id.comment_submit));
		assertTrue(toast("评价不能为空"));
		assertFalse(ev.isFinishing());
	}
}
