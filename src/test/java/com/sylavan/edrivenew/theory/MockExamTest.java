/*
 * Runs the mock exam from the theory menu: the intro screen, a 100-question exam that moves on
 * after each answer, a countdown from 45 minutes, a hand-in dialog on Back and the result screen.
 * It then follows the saved outcome into the statistics and wrong-question screens. answer reads
 * the question on a page, looks it up by its text in the test server's question bank, and taps the
 * options that make it right or wrong. The other tests check that only the first pick counts, that
 * a swiped-to question takes its own answer, and that a recreated exam still moves on.
 */
package com.sylavan.edrivenew.theory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.ResultActivity;
import com.sylavan.edrivenew.ui.train.MockTestActivity;
import com.sylavan.edrivenew.ui.train.TestActivity;
import com.sylavan.edrivenew.ui.train.TheoryActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * J20: the mock exam of 100 questions, its timer, Back asks to hand in, the result shows score and
 * time used, and a wrong answer then shows in 我的错题 and 练习统计.
 */
public class MockExamTest extends TheoryTest {

	@Test
	public void handInWithUnansweredQuestions() throws Exception {
		TheoryActivity th = theory();
		MockTestActivity m = TheoryTest.<MockTestActivity>go(th.findViewById(R.id.moni)).get();
		assertEquals("科目一练习", text(m, R.id.kw_project));
		TestActivity t = TheoryTest.<TestActivity>go(m.findViewById(R.id.kw_ok)).get();
		assertTrue(waitFor(() -> "1/100".equals(text(t, R.id.kaoshi_count))));
		JsonObject wrong = null;
		// Four right answers, then one wrong; wrong ends up holding the fifth question, the one
		// answered wrongly.
		for (int i = 0; i < 5; i++) {
			wrong = answer(page(t, R.id.kaoshi_viewpager, i), i < 4);
			// Each answer moves the exam on, so after the answer on page i the counter reads i +
			// 2, ending at 6/100.
			String next = (i + 2) + "/100";
			assertTrue(waitFor(() -> next.equals(text(t, R.id.kaoshi_count))));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		String[] left = text(t, R.id.kaoshi_time).split(":");
		// 2700 seconds is the 45-minute start; a clock left at 43:54 gives 2700 - 2580 - 54 = 66
		// seconds used. The check allows a few seconds beyond 65 for time spent before the idle.
		int used = 2700 - Integer.parseInt(left[0]) * 60 - Integer.parseInt(left[1]);
		assertTrue(used >= 65 && used < 70);

		t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog d = ShadowDialog.getLatestDialog();
		// 95 is the 100 questions less the 5 answered.
		assertEquals("你当前还有95道题未做,确认交卷吗?", ((TextView) d.findViewById(R.id.jiaojuan_content)).getText().toString());
		click(d.findViewById(R.id.jj_ok));
		ResultActivity r = open(ResultActivity.class, started());
		// Four right answers give 4 points, one per question.
		assertEquals("4分", text(r, R.id.re_score));
		// The used time shows as minutes and seconds, so 66 seconds reads 01:06.
		assertEquals(String.format("%02d:%02d", used / 60, used % 60), text(r, R.id.re_time));
		JsonObject rec = server.store.table("bankTests").get(0).getAsJsonObject();
		assertEquals(4, rec.get("testscore").getAsInt());

		Activity c = go(go(th.findViewById(R.id.mytongji)).get().findViewById(R.id.lianxitj)).get();
		assertTrue(waitFor(() -> "做错1".equals(text(c, R.id.lxtj_name1))));
		assertEquals("作对4", text(c, R.id.lxtj_name2));
		ListView l = (ListView) go(th.findViewById(R.id.myerror)).get().findViewById(R.id.cuoti_list);
		assertTrue(waitFor(() -> l.getChildCount() == 2));
		// The wrong question's chapter minus one picks its row, since list rows start at 0 while
		// chapters here start at 1.
		assertEquals("1", text(l.getChildAt(wrong.get("chapter").getAsInt() - 1), R.id.zj_child_count));
	}

	/** A second pick on a question (wrong, then right) neither counts again nor skips the next question. */
	@Test
	public void onlyTheFirstPickCounts() throws Exception {
		MockTestActivity m = TheoryTest.<MockTestActivity>go(theory().findViewById(R.id.moni)).get();
		TestActivity t = TheoryTest.<TestActivity>go(m.findViewById(R.id.kw_ok)).get();
		assertTrue(waitFor(() -> "1/100".equals(text(t, R.id.kaoshi_count))));
		View p = page(t, R.id.kaoshi_viewpager, 0);
		answer(p, false);
		answer(p, true);
		assertTrue(waitFor(() -> !"1/100".equals(text(t, R.id.kaoshi_count))));
		settle(1000);
		// After the wait sees the first move and a second of settling, the counter is still 2/100,
		// so the second pick did not advance the exam again.
		assertEquals("2/100", text(t, R.id.kaoshi_count));
		click(t.findViewById(R.id.kaoshi_open));
		// Only the first, wrong pick is counted.
		assertEquals("1道", text(t, R.id.kaoshi_dacuo));
		assertEquals("0道", text(t, R.id.kaoshi_dadui));
	}

	/** A question reached by swiping takes its own answer. */
	@Test
	public void swipedQuestionTakesItsOwnAnswer() throws Exception {
		MockTestActivity m = TheoryTest.<MockTestActivity>go(theory().findViewById(R.id.moni)).get();
		TestActivity t = TheoryTest.<TestActivity>go(m.findViewById(R.id.kw_ok)).get();
		assertNotNull(page(t, R.id.kaoshi_viewpager, 0));
		((ViewPager) t.findViewById(R.id.kaoshi_viewpager)).setCurrentItem(1);
		assertEquals("2/100", text(t, R.id.kaoshi_count));
		answer(page(t, R.id.kaoshi_viewpager, 1), true);
		assertTrue(waitFor(() -> "3/100".equals(text(t, R.id.kaoshi_count))));
		click(t.findViewById(R.id.kaoshi_open));
		GridView g = (GridView) t.findViewById(R.id.kaoshi_grid);
		// In the answer grid, only cell 1, the swiped-to question, is green; cell 0 is not.
		assertNotEquals(0xff00ff00, ((TextView) g.getAdapter().getView(0, null, g).findViewById(R.id.grideview_tv)).getCurrentTextColor());
		assertEquals(0xff00ff00, ((TextView) g.getAdapter().getView(1, null, g).findViewById(R.id.grideview_tv)).getCurrentTextColor());
	}

	/** Turning the screen rebuilds the exam, and its pages move on after an answer. */
	@Test
	public void recreatedExamMovesOn() throws Exception {
		MockTestActivity m = TheoryTest.<MockTestActivity>go(theory().findViewById(R.id.moni)).get();
		ActivityController<TestActivity> c = TheoryTest.go(m.findViewById(R.id.kw_ok));
		assertNotNull(page(c.get(), R.id.kaoshi_viewpager, 0));
		// recreate rebuilds the screen as a rotation would, so page 0 is fetched again from the
		// new instance.
		c.recreate();
		TestActivity t = c.get();
		answer(page(t, R.id.kaoshi_viewpager, 0), true);
		assertTrue(waitFor(() -> "2/100".equals(text(t, R.id.kaoshi_count))));
	}

	/** Answers the question on this page right or wrong, as the question bank gives it, and returns it. */
	private JsonObject answer(View page, boolean right) {
		String topic = ((TextView) page.findViewById(R.id.lianxi_timu)).getText().toString();
		for (JsonElement e : server.store.table("bankQuestions")) {
			JsonObject q = e.getAsJsonObject();
			if (!topic.equals(q.get("topic").getAsString())) continue;
			String answer = q.get("answer").getAsString();
			// Type 2 is a true/false question whose answer 1 goes with 正确. With right true, answer
			// 1 picks 正确 and any other answer picks 错误; right false swaps them.
			if (q.get("questiontype").getAsInt() == 2) {
				click(find(page, answer.equals("1") == right ? "正确" : "错误"));
				return q;
			}
			// A wrong pick is the first letter not in the answer: answer B leaves ACD and picks A,
			// and answer AC leaves BD and picks B.
			String picks = right ? answer : "ABCD".replaceAll("[" + answer + "]", "").substring(0, 1);
			// Each letter indexes the option array from A = 0; the first two characters of the
			// stored option are dropped to match the text on the page.
			for (char c : picks.toCharArray()) click(find(page, q.get("option").getAsJsonArray().get(c - 'A').getAsString().substring(2)));
			// A question with more than one answer letter needs the submit button after the picks,
			// even when only one wrong letter was tapped.
			if (answer.length() > 1) click(page.findViewById(R.id.lx_fragment_btn));
			return q;
		}
		// Reached only when no question in the bank has the page's text.
		throw new AssertionError("no question " + topic);
	}
}
