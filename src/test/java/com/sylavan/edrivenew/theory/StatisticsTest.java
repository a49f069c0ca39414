/*
 * Seeds one exam record and two answers on the test server, then opens the statistics screen from
 * the theory menu and checks its two sub-screens. These are the exam history row, and the practice
 * chart with its counts and shares.
 */
package com.sylavan.edrivenew.theory;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonObject;
import com.sylavan.edrivenew.R;

import org.junit.Test;

/** J21: exam history and the practice counts chart. */
public class StatisticsTest extends TheoryTest {

	@Test
	public void examHistoryAndPracticeChart() throws Exception {
		JsonObject t = new JsonObject();
		t.addProperty("studentId", 1);
		t.addProperty("projectname", 1);
		t.addProperty("testscore", 95);
		t.addProperty("testtime", "2026-05-04 10:00:00");
		// 754 seconds shows as 12:34, since 754 = 12 × 60 + 34.
		t.addProperty("usetime", 754);
		server.store.insert("bankTests", t);
		answered(101, 1);
		answered(104, 0);
		Activity s = go(theory().findViewById(R.id.mytongji)).get();

		ListView l = (ListView) go(s.findViewById(R.id.kaoshitj)).get().findViewById(R.id.kaoshitj_list);
		assertTrue(waitFor(() -> l.getChildCount() == 1));
		assertEquals("95分", ((TextView) l.getChildAt(0).findViewById(R.id.kaoshitj_item_score)).getText().toString());
		assertEquals("2026-05-04 10:00:00", ((TextView) l.getChildAt(0).findViewById(R.id.kaoshitj_item_time)).getText().toString());
		assertEquals("12:34", ((TextView) l.getChildAt(0).findViewById(R.id.kaoshitj_item_usertime)).getText().toString());

		Activity c = go(s.findViewById(R.id.lianxitj)).get();
		assertTrue(waitFor(() -> "做错1".equals(text(c, R.id.lxtj_name1))));
		assertEquals("作对1", text(c, R.id.lxtj_name2));
		// Four of the six questions are unanswered, leaving one wrong and one right from the two
		// seeded answers.
		assertEquals("未做4", text(c, R.id.lxtj_name3));
		// Each share is its count over six, to three decimals: 1 / 6 = 16.667% and 4 / 6 =
		// 66.667%.
		assertEquals("占16.667%", text(c, R.id.lxtj_count1));
		assertEquals("占16.667%", text(c, R.id.lxtj_count2));
		assertEquals("占66.667%", text(c, R.id.lxtj_count3));
		PieChart chart = (PieChart) c.findViewById(R.id.spread_pie_chart);
		// One pie slice per count: wrong, right and not answered.
		assertEquals(3, chart.getData().getDataSets().get(0).getYVals().size());
	}
}
