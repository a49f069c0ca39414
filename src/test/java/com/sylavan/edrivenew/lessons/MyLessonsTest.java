/*
 * Lists the student's booked lessons and cancels one: the school student on
 * MyNewReservationActivity, the coach-bound student on MyOldReservationActivity. cancel waits for
 * a 取消 row, taps it, confirms with gl_qx_ok and waits for 已取消, and each test then checks status 3
 * in the store. The first test also opens the coach-remark popup and, after ten more bookings,
 * checks the counts on pulling down and up. The second inserts eleven half-day bookings and runs
 * pages before cancelling.
 */
package com.sylavan.edrivenew.lessons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.reservation.train.MyNewReservationActivity;
import com.sylavan.edrivenew.ui.reservation.train.MyOldReservationActivity;

import org.junit.Test;

import java.time.LocalDate;

/** J31: my booked lessons, cancelling one, and the coach's remarks. */
public class MyLessonsTest extends LessonTest {

	/** Taps the row's "取消", confirms, and waits for the row to show 已取消. */
	private static void cancel(View list) {
		assertTrue(waitFor(() -> find(list, "取消") != null));
		click(find(list, "取消"));
		confirm(R.id.gl_qx_ok);
		assertTrue(toast("取消成功！"));
		assertTrue(waitFor(() -> find(list, "已取消") != null));
	}

	@Test
	public void schoolStudentCancelsAndReadsRemarks() throws Exception {
		// A booking two days ahead with status 1 and an empty cohFlag gives the screen a
		// cancellable row.
		JsonObject b = new JsonObject();
		b.addProperty("studentId", 1);
		b.addProperty("coachId", 2);
		b.addProperty("lessonDate", LocalDate.now().plusDays(2).toString());
		b.addProperty("timeFrame", "14:00-15:00");
		b.addProperty("price", 100);
		b.addProperty("status", 1);
		b.addProperty("cohFlag", "");
		server.store.insert("bookings", b);
		login("13800138000");
		MyNewReservationActivity a = open(MyNewReservationActivity.class, null);
		View list = a.findViewById(R.id.myyuyue_list);
		cancel(list);
		// b is the stored object, so the server's cancel shows on it directly.
		assertEquals(3, b.get("status").getAsInt());

		// The remark text and its more_review button share a parent row.
		View row = (View) find(list, "离合器控制不到位,项目要领未掌握完全").getParent();
		click(row.findViewById(R.id.more_review));
		// The popup is read from the application shadow as a TextView; each remark is numbered and
		// followed by a 说明 line.
		String text = ((TextView) shadowOf(AppContext.getInstance()).getLatestPopupWindow().getContentView()).getText().toString();
		assertTrue(text, text.startsWith("1.离合器控制不到位\n说明：控制离合器"));
		assertTrue(text, text.contains("\n2.项目要领未掌握完全\n说明："));

		// 10 more booked: pulling down shows the 10 newest, pulling up all 12
		book(10, 3);
		PullToRefreshListView p = (PullToRefreshListView) list;
		pullDown(p);
		// Pulling down shows 10 rows out of the 12 booked, and pulling up loads the rest.
		assertTrue(waitFor(() -> shown(p) == 10));
		pullUp(p);
		assertTrue(waitFor(() -> shown(p) == 12));
	}

	/** With 12 half days booked: the 10 newest, 12 on pulling up, the 10 newest on pulling down; cancels the newest. */
	@Test
	public void coachBoundStudentCancels() throws Exception {
		for (int i = 0; i < 11; i++) {
			JsonObject b = new JsonObject();
			b.addProperty("studentId", 2);
			b.addProperty("coachId", 1);
			b.addProperty("lessonDate", LocalDate.now().plusDays(2).toString());
			b.addProperty("subject", 2);
			// timeType cycles 1 to 4 through 1 + i % 4; for example, i = 5 gives 2.
			b.addProperty("timeType", 1 + i % 4);
			b.addProperty("status", 1);
			b.addProperty("cohFlag", "");
			server.store.insert("halfDayBookings", b);
		}
		login("13800138001");
		PullToRefreshListView list = (PullToRefreshListView) open(MyOldReservationActivity.class, null).findViewById(R.id.myyuyue_list);
		pages(list);
		assertTrue(waitFor(() -> find(list, "科目二") != null));
		cancel(list);
		// The half-day entry at index 1 is the one that must now have status 3.
		assertEquals(3, ((JsonObject) server.store.table("halfDayBookings").get(1)).get("status").getAsInt());
	}
}
