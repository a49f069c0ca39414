/*
 * Cancels an upcoming lesson from the search list as the school student and follows its syllabus
 * link. A booking two days ahead with outlineId 3 is added to the store. After the cancel, the
 * row's can_stat must read 已取消, the entry's status must be 3 and the balance 900, and can_log must
 * start TrainBookActivity with outlineId "3".
 */
package com.sylavan.edrivenew.lessons;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.reservation.train.ReservationSearchActivity;
import com.sylavan.edrivenew.ui.train.TrainBookActivity;

import org.junit.Test;

import java.time.LocalDate;

/** J11: upcoming lessons, cancelling one, its syllabus link. */
public class UpcomingTest extends LessonTest {

	@Test
	public void cancelUpcomingLesson() throws Exception {
		JsonObject b = new JsonObject();
		b.addProperty("studentId", 1);
		b.addProperty("coachId", 2);
		b.addProperty("lessonDate", LocalDate.now().plusDays(2).toString());
		b.addProperty("timeFrame", "14:00-15:00");
		b.addProperty("subject", 2);
		b.addProperty("price", 100);
		b.addProperty("outlineId", 3);
		b.addProperty("status", 1);
		server.store.insert("bookings", b);
		ReservationSearchActivity a = tap(home("13800138000").findViewById(R.id.train_search));
		View list = a.findViewById(R.id.chaxun_list);
		assertTrue(waitFor(() -> find(list, "取消") != null));
		assertNotNull(find(list, "王教练"));
		assertNotNull(find(list, "已评价"));
		// The 取消 text and the can_stat and can_log views share one row.
		View row = (View) find(list, "取消").getParent();
		click(row.findViewById(R.id.can_stat));
		confirm(R.id.gl_qx_ok);
		assertTrue(toast("取消成功！"));
		// The row is kept rather than looked up again, so this checks that the same row's status
		// text updates in place.
		assertTrue(waitFor(() -> "已取消".equals(text(row, R.id.can_stat))));
		assertEquals(3, b.get("status").getAsInt());
		assertEquals(900, server.store.find("students", 1).get("balance").getAsInt());

		click(row.findViewById(R.id.can_log));
		Intent book = started();
		assertEquals(TrainBookActivity.class.getName(), book.getComponent().getClassName());
		// The stored outlineId is the integer 3, but the extra arrives as the string "3".
		assertEquals("3", book.getStringExtra("outlineId"));
	}
}
