/*
 * Follows a student from the theory menu into the chapter list and through one chapter's
 * questions. Tapping an option colours the wrong pick red and the right one green without moving
 * on. Collecting writes a row to the test server. Leaving, by Back and then pause and stop, saves
 * a learn record and the last page. The second test checks that answering a question again after
 * swiping away and back moves it from the wrong count to the right count.
 */
package com.sylavan.edrivenew.theory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.train.ExercisesActicity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J17: chapter list, a chapter's questions, right / wrong marks, collect, progress saved on leave. */
public class ChapterPracticeTest extends TheoryTest {

	@Test
	public void practiceChapter() throws Exception {
		ListView chapters = (ListView) go(theory().findViewById(R.id.zhangjie)).get().findViewById(R.id.zj_lv);
		assertTrue(waitFor(() -> chapters.getChildCount() == 2));
		View row = chapters.getChildAt(1);
		assertEquals("交通信号", ((TextView) row.findViewById(R.id.zj_child_name)).getText().toString());
		assertEquals("3", ((TextView) row.findViewById(R.id.zj_child_count)).getText().toString());
		// Row 1 is the second chapter, which the saved record later names as chapter 2.
		shadowOf(chapters).performItemClick(1);
		// The controller is kept so the screen can be paused and stopped after Back, which is when
		// the learn record is sent.
		ActivityController<ExercisesActicity> c = Robolectric.buildActivity(ExercisesActicity.class, started()).setup().visible();
		ExercisesActicity e = c.get();
		assertTrue(waitFor(() -> "1/3".equals(text(e, R.id.lianxi_main_count))));

		// 104 is B: choosing A marks A wrong and B right, and stays on the question
		View q = page(e, R.id.lianxi_viewpager, 0);
		TextView a = find(q, "加速通过"), b = find(q, "注意瞭望，确认安全后通过");
		click(a);
		assertEquals(Color.RED, a.getCurrentTextColor());
		assertEquals(Color.GREEN, b.getCurrentTextColor());
		assertEquals(0xFFE53935, colour(a.getCompoundDrawables()[0]));
		assertEquals(0xFF43A047, colour(b.getCompoundDrawables()[0]));
		assertEquals("1/3", text(e, R.id.lianxi_main_count));

		click(e.findViewById(R.id.lianxi_linear3));
		assertEquals("取消收藏", text(e, R.id.lianxi_shoucang));
		assertTrue(waitFor(() -> server.store.table("bankCollects").size() == 1));
		settle(500);

		click(e.findViewById(R.id.lianxi_back));
		c.pause().stop();
		assertTrue(waitFor(() -> server.store.table("bankLearnRecords").size() == 1));
		JsonObject rec = server.store.table("bankLearnRecords").get(0).getAsJsonObject();
		assertEquals(1, rec.get("typename").getAsInt());
		assertEquals(2, rec.get("chapter").getAsInt());
		// last is 0 because the practice never left its first question.
		assertEquals(0, server.store.table("bankAnswers").get(0).getAsJsonObject().get("last").getAsInt());
	}

	/** A question left and answered again, right, moves from the wrong count to the right one. */
	@Test
	public void answeredAgainMovesBetweenCounts() throws Exception {
		ListView chapters = (ListView) go(theory().findViewById(R.id.zhangjie)).get().findViewById(R.id.zj_lv);
		assertTrue(waitFor(() -> chapters.getChildCount() == 2));
		shadowOf(chapters).performItemClick(1);
		ExercisesActicity e = Robolectric.buildActivity(ExercisesActicity.class, started()).setup().visible().get();
		assertTrue(waitFor(() -> "1/3".equals(text(e, R.id.lianxi_main_count))));
		click(find(page(e, R.id.lianxi_viewpager, 0), "加速通过"));
		ViewPager pager = (ViewPager) e.findViewById(R.id.lianxi_viewpager);
		pager.setCurrentItem(1);
		settle(200);
		pager.setCurrentItem(0);
		settle(200);
		// The right option is picked on the same page where the wrong one was picked before the
		// swipe.
		click(find(page(e, R.id.lianxi_viewpager, 0), "注意瞭望，确认安全后通过"));
		click(e.findViewById(R.id.lianxi_linear2));
		// Of the three questions, one is right, none wrong and two not answered: the earlier wrong
		// pick was replaced, not added.
		assertEquals("1", text(e, R.id.lianxi_dadui));
		assertEquals("0", text(e, R.id.lianxi_dacuo));
		assertEquals("2", text(e, R.id.lianxi_weida));
	}
}
