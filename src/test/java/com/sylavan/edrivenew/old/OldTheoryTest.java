/*
 * Walks the older theory screens for the school student, starting from the menu that the main
 * screen's lilun tile opens. The tests cover order and chapter practice, wrong answers, and the
 * mock exam's counting, colouring, back handling and hand-in. They also cover the exam's lifecycle
 * survival, the statistics and the 8-button menu. go taps a view and runs the activity it starts,
 * and liluns and examForward chain it to reach the menu and the exam start screen. page fetches
 * exam pages by their pager tag, and answer looks the shown question up in the server's question
 * bank to click a right or a wrong option.
 */
package com.sylavan.edrivenew.old;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.*;
import com.sylavan.edrivenew.ui.train.ExercisesActicity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The older theory screens: chapters, wrong answers, the mock exam and its statistics, the 8-button menu. */
public class OldTheoryTest extends OldTest {

	/** Taps a view and runs the activity it starts. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T go(View v) throws Exception {
		click(v);
		Intent i = started();
		assertNotNull("nothing started", i);
		// The assert gives a clear message instead of a null failure inside start. The unchecked
		// cast lets each caller name the activity class it expects; a wrong one fails with
		// ClassCastException at the caller's assignment.
		return start(i);
	}

	/** The theory menu, as the older main screen's 理论学习 tile opens it. */
	LiLunsActivity liluns() throws Exception {
		return go(oldMain("13800138000").findViewById(R.id.lilun));
	}

	/** The mock exam's start screen for 科目四, as the theory menu opens it. */
	KaoShiForwordActivity examForward() throws Exception {
		LiLunsActivity l = liluns();
		// kemu2 is tapped before moni so that the exam start screen opens for the subject it
		// selects.
		click(l.findViewById(R.id.kemu2));
		return go(l.findViewById(R.id.moni));
	}

	@Test
	public void orderAndChapterPractice() throws Exception {
		LiLunsActivity l = liluns();
		ExercisesActicity o = go(l.findViewById(R.id.shunxu));
		// Order practice opens on the first of its six questions.
		assertTrue(waitFor(() -> "1/6".equals(text(o, R.id.lianxi_main_count))));
		ZhangJieActivity z = go(l.findViewById(R.id.zhangjie));
		assertEquals("科目一章节练习", text(z, R.id.zj_title));
		ListView lv = (ListView) z.findViewById(R.id.zj_lv);
		assertTrue(waitFor(() -> lv.getChildCount() == 2));
		assertEquals("交通信号", ((TextView) lv.getChildAt(1).findViewById(R.id.zj_child_name)).getText().toString());
		// Item 1 is the chapter row checked above. Its practice holds three questions, shown as
		// 1/3.
		shadowOf(lv).performItemClick(1);
		ExercisesActicity e = start(started());
		assertTrue(waitFor(() -> "1/3".equals(text(e, R.id.lianxi_main_count))));
	}

	@Test
	public void wrongAnswersOpenTheirChapter() throws Exception {
		// The answer recorded before opening gives the wrong-answer list its one entry.
		answered(104, 0);
		CuoTiActivity c = go(liluns().findViewById(R.id.myerror));
		assertEquals("科目一错题", text(c, R.id.cuoti_title));
		ListView lv = (ListView) c.findViewById(R.id.cuoti_list);
		assertTrue(waitFor(() -> lv.getChildCount() == 2));
		assertEquals("1", ((TextView) lv.getChildAt(1).findViewById(R.id.zj_child_count)).getText().toString());
		// Item 0 has nothing to practise and only toasts. Item 1 holds the one wrong answer and
		// opens a one-question practice.
		shadowOf(lv).performItemClick(0);
		assertTrue(toast("没有可做题目"));
		shadowOf(lv).performItemClick(1);
		ExercisesActicity e = start(started());
		assertTrue(waitFor(() -> "1/1".equals(text(e, R.id.lianxi_main_count))));
	}

	@Test
	public void mockExamHandInShowsScore() throws Exception {
		KaoShiForwordActivity f = examForward();
		assertEquals("科目四练习", text(f, R.id.kw_project));
		KaoShiActivity k = go(f.findViewById(R.id.kw_ok));
		assertTrue(waitFor(() -> "1/100".equals(text(k, R.id.kaoshi_count))));
		// One right pick, then one wrong pick. The counter advances after each, and the wrong
		// tally reads 1.
		answer(page(k, 0), true);
		assertTrue(waitFor(() -> "2/100".equals(text(k, R.id.kaoshi_count))));
		answer(page(k, 1), false);
		assertTrue(waitFor(() -> "3/100".equals(text(k, R.id.kaoshi_count))));
		assertEquals("已错1题", text(k, R.id.kaoshi_discount));
		// kaoshi_open shows the answer sheet with the tallies and the question grid.
		click(k.findViewById(R.id.kaoshi_open));
		assertEquals("1道", text(k, R.id.kaoshi_dadui));
		android.widget.GridView g = (android.widget.GridView) k.findViewById(R.id.kaoshi_grid);
		// Cell 0, answered right, must be opaque green and cell 1, answered wrong, opaque red.
		assertEquals(0xff00ff00, ((TextView) g.getAdapter().getView(0, null, g).findViewById(R.id.grideview_tv)).getCurrentTextColor());
		assertEquals(0xffff0000, ((TextView) g.getAdapter().getView(1, null, g).findViewById(R.id.grideview_tv)).getCurrentTextColor());
		// A full back press, down then up, must not finish the exam. The dialog it raises is then
		// dismissed with jj_qx.
		k.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		k.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(k.isFinishing());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.jj_qx));
		// kaoshi_liner asks to hand in. The dialog counts the questions left: 100 minus the two
		// answered gives 98.
		click(k.findViewById(R.id.kaoshi_liner));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("你当前还有98道题未做,确认交卷吗?", ((TextView) d.findViewById(R.id.jiaojuan_content)).getText().toString());
		click(d.findViewById(R.id.jj_ok));
		// Confirming starts ResultActivity and finishes the exam. The single right answer scores
		// 1, and the saved bankTests row records project 4 and score 1.
		ResultActivity r = start(started());
		assertTrue(k.isFinishing());
		assertEquals("1分", text(r, R.id.re_score));
		// get(0) takes this hand-in to be the first bankTests row.
		JsonObject t = server.store.table("bankTests").get(0).getAsJsonObject();
		assertEquals(4, t.get("projectname").getAsInt());
		assertEquals(1, t.get("testscore").getAsInt());
	}

	/** A second pick on an exam question (wrong, then right) neither counts again nor skips the next question. */
	@Test
	public void mockExamCountsOnlyTheFirstPick() throws Exception {
		KaoShiForwordActivity f = examForward();
		KaoShiActivity k = go(f.findViewById(R.id.kw_ok));
		assertTrue(waitFor(() -> "1/100".equals(text(k, R.id.kaoshi_count))));
		View p = page(k, 0);
		answer(p, false);
		answer(p, true);
		// Both picks go to page 0. The wait sees the counter leave 1/100, and settle then gives a
		// second advance time to show; the counter must still read 2/100.
		assertTrue(waitFor(() -> !"1/100".equals(text(k, R.id.kaoshi_count))));
		settle(1000);
		assertEquals("2/100", text(k, R.id.kaoshi_count));
		click(k.findViewById(R.id.kaoshi_open));
		// Only the first, wrong pick is tallied: one wrong and none right.
		assertEquals("1道", text(k, R.id.kaoshi_dacuo));
		assertEquals("0道", text(k, R.id.kaoshi_dadui));
	}

	/** A question reached by swiping takes its own answer. */
	@Test
	public void swipedQuestionTakesItsOwnAnswer() throws Exception {
		KaoShiForwordActivity f = examForward();
		KaoShiActivity k = go(f.findViewById(R.id.kw_ok));
		assertNotNull(page(k, 0));
		((android.support.v4.view.ViewPager) k.findViewById(R.id.kaoshi_viewpager)).setCurrentItem(1);
		// Setting the pager page updates the counter without any wait.
		assertEquals("2/100", text(k, R.id.kaoshi_count));
		answer(page(k, 1), true);
		assertTrue(waitFor(() -> "3/100".equals(text(k, R.id.kaoshi_count))));
		click(k.findViewById(R.id.kaoshi_open));
		android.widget.GridView g = (android.widget.GridView) k.findViewById(R.id.kaoshi_grid);
		// Cell 0 was skipped, so it must not be green, while cell 1, answered after the swipe, is
		// green.
		assertNotEquals(0xff00ff00, ((TextView) g.getAdapter().getView(0, null, g).findViewById(R.id.grideview_tv)).getCurrentTextColor());
		assertEquals(0xff00ff00, ((TextView) g.getAdapter().getView(1, null, g).findViewById(R.id.grideview_tv)).getCurrentTextColor());
	}

	/** Leaving the exam for a moment keeps its answers; turning the screen rebuilds the exam. */
	@Test
	public void examOutlivesLeavingAndRecreating() throws Exception {
		KaoShiForwordActivity f = examForward();
		click(f.findViewById(R.id.kw_ok));
		ActivityController<KaoShiActivity> c = Robolectric.buildActivity(KaoShiActivity.class, started()).setup().visible();
		KaoShiActivity k = c.get();
		answer(page(k, 0), true);
		assertTrue(waitFor(() -> "2/100".equals(text(k, R.id.kaoshi_count))));
		// Runs a pause, stop and return cycle on the same instance; the tally of one right answer
		// must survive it.
		c.pause().stop().restart().start().resume();
		click(k.findViewById(R.id.kaoshi_open));
		assertEquals("1道", text(k, R.id.kaoshi_dadui));
		// recreate builds a new KaoShiActivity, which only has to take an answer on page 0 and
		// advance to 2/100.
		c.recreate();
		KaoShiActivity r = c.get();
		answer(page(r, 0), true);
		assertTrue(waitFor(() -> "2/100".equals(text(r, R.id.kaoshi_count))));
	}

	@Test
	public void statistics() throws Exception {
		// One stored exam result with a usetime of 125 seconds. The list shows it as 02:05, that
		// is 2 minutes and 5 seconds.
		JsonObject t = new JsonObject();
		t.addProperty("studentId", 1);
		t.addProperty("projectname", 1);
		t.addProperty("testscore", 92);
		t.addProperty("testtime", "2026-12-01 10:00:00");
		t.addProperty("usetime", 125);
		server.store.insert("bankTests", t);
		ShiTiTongJiActivity s = go(liluns().findViewById(R.id.mytongji));
		KaoShiTJActivity k = go(s.findViewById(R.id.kaoshitj));
		ListView lv = (ListView) k.findViewById(R.id.kaoshitj_list);
		assertTrue(waitFor(() -> lv.getChildCount() == 1));
		assertNotNull(find(lv.getChildAt(0), "02:05"));
		LianXiTJActivity x = go(s.findViewById(R.id.lianxitj));
		// Six of six questions undone gives 未做6 and 占100%.
		assertTrue(waitFor(() -> "未做6".equals(text(x, R.id.lxtj_name3))));
		assertEquals("占100%", text(x, R.id.lxtj_count3));
	}

	/** The 8-button menu asks for a subject, then each button opens its practice or list. */
	@Test
	public void eightButtonMenu() throws Exception {
		login("13800138000");
		LiLunActivity l = open(LiLunActivity.class, null);
		click(l.findViewById(R.id.lbt2));
		Dialog d = ShadowDialog.getLatestDialog();
		// Confirming before any subject is picked only toasts 请选择预约科目 and keeps the dialog, which
		// is then reused.
		click(d.findViewById(R.id.lilun_dia_bt));
		assertTrue(toast("请选择预约科目"));
		// Picking 科目四练习 carries that subject into the later screens: the titles read 科目四章节练习,
		// 科目四错题 and 科目四收藏.
		click(find(d.findViewById(R.id.lilun_selecter), "科目四练习"));
		ZhangJieActivity z = go(d.findViewById(R.id.lilun_dia_bt));
		assertEquals("科目四章节练习", text(z, R.id.zj_title));
		ListView lv = (ListView) z.findViewById(R.id.zj_lv);
		assertTrue(waitFor(() -> lv.getChildCount() == 2));
		shadowOf(lv).performItemClick(1);
		ExercisesActicity e = start(started());
		assertTrue(waitFor(() -> "1/3".equals(text(e, R.id.lianxi_main_count))));
		click(l.findViewById(R.id.lbt1));
		// lbt1 raises another subject dialog, and its confirm goes straight to order practice.
		ExercisesActicity o = go(ShadowDialog.getLatestDialog().findViewById(R.id.lilun_dia_bt));
		assertTrue(waitFor(() -> "1/6".equals(text(o, R.id.lianxi_main_count))));
		assertEquals("科目四错题", text((CuoTiActivity) go(l.findViewById(R.id.lbt5)), R.id.cuoti_title));
		assertEquals("科目四错题", text((CuoTiActivity) go(l.findViewById(R.id.lbt6)), R.id.cuoti_title));
		assertEquals("科目四收藏", text((CuoTiActivity) go(l.findViewById(R.id.lbt7)), R.id.cuoti_title));
	}

	/** The view of the exam pager's page at this position. */
	static View page(KaoShiActivity a, int position) {
		// FragmentPagerAdapter names its pages android:switcher:pager id:position. The wait's
		// result is ignored, so a page that never appears fails on the null fragment in the next
		// line.
		String tag = "android:switcher:" + R.id.kaoshi_viewpager + ":" + position;
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Picks the right or a wrong option of the question on this exam page, as the bank gives it. */
	void answer(View page, boolean right) {
		// The question text is the key into bankQuestions; rows are scanned until one has an equal
		// topic.
		String topic = ((TextView) page.findViewById(R.id.lianxi_timu)).getText().toString();
		for (JsonElement e : server.store.table("bankQuestions")) {
			JsonObject q = e.getAsJsonObject();
			if (!topic.equals(q.get("topic").getAsString())) continue;
			String answer = q.get("answer").getAsString();
			// For questiontype 2 the options are 正确 and 错误, and answer 1 means 正确, so right picks
			// the matching text and wrong picks the other. Otherwise answer is a letter whose
			// offset from A indexes option, and a wrong pick takes the next option, wrapping mod
			// 4. For example, C gives index 2 when right and 3 when wrong; D gives 3 when right
			// and 0 when wrong.
			click(find(page, q.get("questiontype").getAsInt() == 2 ? (answer.equals("1") == right ? "正确" : "错误")
					: q.get("option").getAsJsonArray().get((answer.charAt(0) - 'A' + (right ? 0 : 1)) % 4).getAsString()));
			return;
		}
		// Reached only when no bank row has the shown topic.
		fail("no question " + topic);
	}
}
