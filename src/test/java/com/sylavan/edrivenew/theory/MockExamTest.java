package com.sylavan.edrivenew.theory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.ResultActivity;
import com.sylavan.edrivenew.ui.train.MockTestActivity;
import com.sylavan.edrivenew.ui.train.TestActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J20: the mock exam of 100 questions, its timer, Back asks to hand in, the result shows score and time used. */
public class MockExamTest extends TheoryTest {

	@Test
	public void handInWithUnansweredQuestions() throws Exception {
		MockTestActivity m = TheoryTest.<MockTestActivity>go(theory().findViewById(R.id.moni)).get();
		assertEquals("科目一练习", text(m, R.id.kw_project));
		TestActivity t = TheoryTest.<TestActivity>go(m.findViewById(R.id.kw_ok)).get();
		assertTrue(waitFor(() -> "1/100".equals(text(t, R.id.kaoshi_count))));
		for (int i = 0; i < 5; i++) {
			answerRight(page(t, R.id.kaoshi_viewpager, i));
			String next = (i + 2) + "/100";
			assertTrue(waitFor(() -> next.equals(text(t, R.id.kaoshi_count))));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		String[] left = text(t, R.id.kaoshi_time).split(":");
		int used = 2700 - Integer.parseInt(left[0]) * 60 - Integer.parseInt(left[1]);
		assertTrue(used >= 65 && used < 70);

		t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("你当前还有95道题未做,确认交卷吗?", ((TextView) d.findViewById(R.id.jiaojuan_content)).getText().toString());
		click(d.findViewById(R.id.jj_ok));
		ResultActivity r = open(ResultActivity.class, started());
		assertEquals("5分", text(r, R.id.re_score));
		assertEquals(String.format("%02d:%02d", used / 60, used % 60), text(r, R.id.re_time));
		JsonObject rec = server.store.table("bankTests").get(0).getAsJsonObject();
		assertEquals(5, rec.get("testscore").getAsInt());
	}

	/** Picks the right option of the question on this page, as the question bank gives it. */
	private void answerRight(View page) {
		String topic = ((TextView) page.findViewById(R.id.lianxi_timu)).getText().toString();
		for (JsonElement e : server.store.table("bankQuestions")) {
			JsonObject q = e.getAsJsonObject();
			if (!topic.equals(q.get("topic").getAsString())) continue;
			String answer = q.get("answer").getAsString();
			if (q.get("questiontype").getAsInt() == 2) {
				click(find(page, answer.equals("1") ? "正确" : "错误"));
				return;
			}
			for (char c : answer.toCharArray()) click(find(page, q.get("option").getAsJsonArray().get(c - 'A').getAsString().substring(2)));
			if (answer.length() > 1) click(page.findViewById(R.id.lx_fragment_btn));
			return;
		}
		fail("no question " + topic);
	}
}
