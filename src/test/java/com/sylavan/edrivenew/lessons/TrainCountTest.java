/*
 * Checks the training statistics screens. For the school student, TrainCountActivity shows total
 * minutes and distance, a four-point progress chart, a per-manoeuvre list with a log dialog, and a
 * lesson pager whose 李教练 row opens the lesson detail. A second test recreates that activity and
 * expects the pager to be filled again. For the coach-bound student, OldModeTrainCountActivity
 * shows an expandable log whose first group is checked for its count and slot times.
 */
package com.sylavan.edrivenew.lessons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.train.OldModeTrainCountActivity;
import com.sylavan.edrivenew.ui.train.TrainCountActivity;
import com.sylavan.edrivenew.ui.train.TrainDeatilActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** J32: training minutes, distance, progress chart, manoeuvres, the lesson list and one lesson; the coach-bound log. */
public class TrainCountTest extends LessonTest {

	@Test
	public void statisticsAndLessonDetail() throws Exception {
		login("13800138000");
		TrainCountActivity a = open(TrainCountActivity.class, null);
		TextView time = (TextView) a.findViewById(R.id.pxtj_time);
		// The statistics load asynchronously; the other fields are read only once the minutes have
		// appeared.
		assertTrue(waitFor(() -> "120分钟".equals(time.getText().toString())));
		assertEquals("18公里", ((TextView) a.findViewById(R.id.pxtj_distence)).getText().toString());
		LineChart chart = (LineChart) a.findViewById(R.id.lineChart);
		assertEquals(Arrays.asList("开始", "当前", "科目二(考试)", "科目三(考试)"), chart.getData().getXVals());
		// The y value at index 1 lines up with the x label 当前 and must be 2.
		assertEquals(2f, chart.getData().getDataSets().get(0).getYVals().get(1).getVal(), 0);

		View items = a.findViewById(R.id.peixuntongji_list);
		// The manoeuvre name's parent row holds its count (5), average (3) and log button.
		View side = (View) find(items, "侧方位停车").getParent();
		assertEquals("5", ((TextView) side.findViewById(R.id.tj_item_count)).getText().toString());
		assertEquals("3", ((TextView) side.findViewById(R.id.tj_item_aver)).getText().toString());
		click(side.findViewById(R.id.tj_item_log));
		assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "侧方停车时车轮压线"));

		View lessons = a.findViewById(R.id.px_pager);
		assertTrue(waitFor(() -> find(lessons, "李教练") != null));
		// Tapping the row that holds the coach name starts the lesson detail.
		TrainDeatilActivity d = tap((View) find(lessons, "李教练").getParent());
		assertTrue(waitFor(() -> "60分钟".equals(((TextView) d.findViewById(R.id.xiangqing_hour)).getText().toString())));
		assertEquals("8公里", ((TextView) d.findViewById(R.id.xiangqing_juli)).getText().toString());
		assertNotNull(find(d.findViewById(R.id.xiangqing_listview), "倒车入库"));
		click(d.findViewById(R.id.header_back));
		assertTrue(d.isFinishing());
		// header_back finishes the detail and must start no other activity.
		assertNull(shadowOf(AppContext.getInstance()).getNextStartedActivity());
	}

	/** Turning the screen rebuilds the statistics with their lesson pages. */
	@Test
	public void recreatedStatisticsShowTheirLessons() {
		login("13800138000");
		// setup().visible() brings the activity to a resumed, visible state before recreate is
		// called.
		ActivityController<TrainCountActivity> c = Robolectric.buildActivity(TrainCountActivity.class).setup().visible();
		assertTrue(waitFor(() -> find(c.get().findViewById(R.id.px_pager), "李教练") != null));
		c.recreate();
		// After recreate, c.get() returns the new instance, whose pager must load its lessons
		// again.
		assertTrue(waitFor(() -> find(c.get().findViewById(R.id.px_pager), "李教练") != null));
	}

	@Test
	public void coachBoundStudentsLog() throws Exception {
		login("13800138001");
		OldModeTrainCountActivity a = open(OldModeTrainCountActivity.class, null);
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.old_tj_list);
		assertTrue(waitFor(() -> find(list, "(共1次)") != null));
		list.expandGroup(0);
		assertTrue(waitFor(() -> find(list, "培训成功") != null));
		// The log's class_status reads 8:00-11:00 without a leading zero.
		assertEquals("8:00-11:00", ((TextView) ((View) find(list, "培训成功").getParent()).findViewById(R.id.class_status)).getText().toString());
		assertNotNull(find(list, "12:00-15:00"));
	}
}
