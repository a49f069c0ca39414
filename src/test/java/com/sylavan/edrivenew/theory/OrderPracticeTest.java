/*
 * Runs order practice, after tapping kemu2, to the last of six questions and checks the
 * no-next-question toast. Leaving saves a learn record, and reopening resumes at the last page.
 * The not-yet-done list then holds the five unanswered questions. The second test checks that a
 * recreated practice still loads its questions.
 */
package com.sylavan.edrivenew.theory;

import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.train.ExercisesActicity;
import com.sylavan.edrivenew.ui.train.TheoryActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** J18: practice in order to the last question and past it, resume at the saved page, then the not-yet-done list. */
public class OrderPracticeTest extends TheoryTest {

	@Test
	public void practiceInOrder() throws Exception {
		TheoryActivity t = theory();
		click(t.findViewById(R.id.kemu2));
		ActivityController<ExercisesActicity> c = go(t.findViewById(R.id.shunxu));
		ExercisesActicity e = c.get();
		assertTrue(waitFor(() -> "1/6".equals(text(e, R.id.lianxi_main_count))));
		((ViewPager) e.findViewById(R.id.lianxi_viewpager)).setCurrentItem(5);
		assertTrue(waitFor(() -> "6/6".equals(text(e, R.id.lianxi_main_count))));
		click(find(page(e, R.id.lianxi_viewpager, 5), "警告标志"));
		assertTrue(toast("没有下一题"));
		click(e.findViewById(R.id.lianxi_back));
		// The learn record is sent on pause and stop, after Back.
		c.pause().stop();
		assertTrue(waitFor(() -> server.store.table("bankLearnRecords").size() == 1));

		ExercisesActicity again = TheoryTest.<ExercisesActicity>go(t.findViewById(R.id.shunxu)).get();
		assertTrue(waitFor(() -> "6/6".equals(text(again, R.id.lianxi_main_count))));
		// The saved page index 5 is restored.
		assertEquals(5, ((ViewPager) again.findViewById(R.id.lianxi_viewpager)).getCurrentItem());

		ExercisesActicity notDone = TheoryTest.<ExercisesActicity>go(t.findViewById(R.id.weizuo)).get();
		// Five of six remain, since only the last question was answered.
		assertTrue(waitFor(() -> "1/5".equals(text(notDone, R.id.lianxi_main_count))));
	}

	/** Turning the screen rebuilds the practice with its questions. */
	@Test
	public void recreatedPracticeShowsItsQuestions() throws Exception {
		TheoryActivity t = theory();
		click(t.findViewById(R.id.kemu2));
		ActivityController<ExercisesActicity> c = go(t.findViewById(R.id.shunxu));
		assertTrue(waitFor(() -> "1/6".equals(text(c.get(), R.id.lianxi_main_count))));
		c.recreate();
		assertTrue(waitFor(() -> "1/6".equals(text(c.get(), R.id.lianxi_main_count))));
		// The first page's question text is filled after the rebuild.
		assertFalse(text(page(c.get(), R.id.lianxi_viewpager, 0), R.id.lianxi_timu).isEmpty());
	}
}
