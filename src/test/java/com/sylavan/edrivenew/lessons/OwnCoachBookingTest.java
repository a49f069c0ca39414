/*
 * Books and cancels half-day slots as the coach-bound student on the old-mode booking screen.
 * open(day) enters from the home tile, waits for the own coach's name, opens old_spinner and
 * clicks the day row at that offset. group taps a subject group so that its slots show, and
 * tapSlot taps the class_btn beside a slot's time text. The tests seed halfDayBookings to cover
 * four cases: book then cancel, a subject that does not match the student's progress, a cancel
 * within 24 hours, and a full slot next to the student's own booking.
 */
package com.sylavan.edrivenew.lessons;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.reservation.train.OldModeReservationTrainSelectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;

/** J10: a coach-bound student books and cancels half-day slots with the own coach. */
public class OwnCoachBookingTest extends LessonTest {

	/** Opens the booking tile on the day this many days ahead. */
	private OldModeReservationTrainSelectActivity open(int day) throws Exception {
		OldModeReservationTrainSelectActivity a = tap(home("13800138001").findViewById(R.id.train_order));
		assertTrue(waitFor(() -> "李教练".equals(((TextView) a.findViewById(R.id.coach_name)).getText().toString())));
		click(a.findViewById(R.id.old_spinner));
		// The day list becomes the second child of old_framelayout once the spinner is open;
		// settle(50) lets it draw before its child is clicked.
		ListView days = (ListView) ((ViewGroup) a.findViewById(R.id.old_framelayout)).getChildAt(1);
		settle(50);
		// The child index is used as the position, which holds while the list's first row is the
		// first day.
		days.performItemClick(days.getChildAt(day), day, day);
		// settle(300) waits for the chosen day's slots to load.
		settle(300);
		return a;
	}

	/** Taps a subject group (not expanded ones before it). */
	private static void group(ExpandableListView list, int i) {
		// The flat child index equals the group position only while no earlier group is expanded,
		// hence the rule in the doc comment.
		list.performItemClick(list.getChildAt(i), i, i);
		settle(50);
	}

	/** Taps the button of the subject-2 slot starting at this time. */
	private static void tapSlot(OldModeReservationTrainSelectActivity a, String time) {
		assertTrue(waitFor(() -> find(a.findViewById(R.id.old_guanli_list), time) != null));
		// The time text and its class_btn share a parent row.
		click(((View) find(a.findViewById(R.id.old_guanli_list), time).getParent()).findViewById(R.id.class_btn));
	}

	@Test
	public void bookAndCancel() throws Exception {
		OldModeReservationTrainSelectActivity a = open(2);
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.old_guanli_list);
		group(list, 0);
		tapSlot(a, "08:00-11:00");
		confirm(R.id.gl_ok_ok);
		assertTrue(toast("预约成功！"));
		// The new booking is at index 2, so two half-day bookings existed before, and 08:00-11:00
		// is timeType 1.
		JsonObject b = (JsonObject) server.store.table("halfDayBookings").get(2);
		assertEquals(2, b.get("studentId").getAsInt());
		assertEquals(1, b.get("timeType").getAsInt());
		// 1/4 shows that one of four places in the slot is taken.
		assertTrue(waitFor(() -> find(list, "1/4") != null));
		tapSlot(a, "08:00-11:00");
		confirm(R.id.gl_qx_ok);
		assertTrue(toast("取消成功！"));
		assertEquals(3, b.get("status").getAsInt());
	}

	@Test
	public void otherSubjectAndLateCancelRefused() throws Exception {
		// a booking that starts within 24 hours
		LocalDateTime now = LocalDateTime.now();
		// Before 18:00 the booking is today at timeType 4 (18:00-21:00), which starts the same
		// day. From 18:00 on it is tomorrow at timeType 1 (08:00-11:00); at 19:30, for example,
		// that is 12.5 hours away, so both cases fall inside 24 hours.
		boolean today = now.getHour() < 18;
		JsonObject b = new JsonObject();
		b.addProperty("studentId", 2);
		b.addProperty("coachId", 1);
		b.addProperty("lessonDate", now.toLocalDate().plusDays(today ? 0 : 1).toString());
		b.addProperty("subject", 2);
		b.addProperty("timeType", today ? 4 : 1);
		b.addProperty("status", 1);
		server.store.insert("halfDayBookings", b);
		OldModeReservationTrainSelectActivity a = open(today ? 0 : 1);
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.old_guanli_list);
		group(list, 1);
		// Group 1 does not match the student's subject progress, so tapping it only shows a toast.
		assertTrue(toast("科目进度与所选科目不一致,不能进行约课"));
		group(list, 0);
		assertTrue(waitFor(() -> find(list, "取消") != null));
		tapSlot(a, today ? "18:00-21:00" : "08:00-11:00");
		confirm(R.id.gl_qx_ok);
		assertTrue(toast("必须提交24小时取消！"));
		// The refused cancel leaves the booking at status 1.
		assertEquals(1, b.get("status").getAsInt());
	}

	@Test
	public void fullSlotRefusedButOwnCancellable() throws Exception {
		// in two days: 08:00-11:00 full (4 of 4) with others, 18:00-21:00 full (2 of 2) with the student's own
		JsonObject own = null;
		// Each pair is {timeType, studentId}. Four other bookings fill 08:00-11:00 at 4 of 4, and
		// at timeType 4 one other plus student 2 fill 2 of 2. own ends up as the last one
		// inserted, the student's own booking.
		for (int[] r : new int[][] {{1, 3}, {1, 3}, {1, 3}, {1, 3}, {4, 3}, {4, 2}}) {
			JsonObject b = new JsonObject();
			b.addProperty("studentId", r[1]);
			b.addProperty("coachId", 1);
			b.addProperty("lessonDate", LocalDateTime.now().toLocalDate().plusDays(2).toString());
			b.addProperty("subject", 2);
			b.addProperty("timeType", r[0]);
			b.addProperty("status", 1);
			own = server.store.insert("halfDayBookings", b);
		}
		OldModeReservationTrainSelectActivity a = open(2);
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.old_guanli_list);
		group(list, 0);
		assertTrue(waitFor(() -> find(list, "4/4") != null && find(list, "2/2") != null));
		View full = ((View) find(list, "08:00-11:00").getParent()).findViewById(R.id.class_btn);
		assertEquals("已满", ((TextView) full).getText().toString());
		Dialog before = ShadowDialog.getLatestDialog();
		click(full);
		// Tapping a full slot opens no dialog, so the latest dialog is still the same object.
		assertSame(before, ShadowDialog.getLatestDialog());
		View mine = ((View) find(list, "18:00-21:00").getParent()).findViewById(R.id.class_btn);
		// The student's own booking in a full slot still offers 取消.
		assertEquals("取消", ((TextView) mine).getText().toString());
		click(mine);
		confirm(R.id.gl_qx_ok);
		assertTrue(toast("取消成功！"));
		assertEquals(3, own.get("status").getAsInt());
	}
}
