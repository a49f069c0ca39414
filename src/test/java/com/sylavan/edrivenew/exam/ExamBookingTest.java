/*
 * Books mock-exam simulator slots through the 模考预约 tile and its screens: choosing a place and
 * time, the submit screen, and the confirm screen. It checks the stored simOrders record against
 * what each screen shows and passes on. The refusal cases are checked in the order the screens
 * validate them: place, at least one student, then phone number. An unpaid order, or a slot that
 * is already completed, blocks a new order.
 */
package com.sylavan.edrivenew.exam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.orderbean.OrderPersonBean;
import com.sylavan.edrivenew.ui.reservation.test.TestReservationConfirmActivity;

import org.junit.Test;

import java.time.LocalDate;

/** J13: book a mock-exam simulator slot from the home tile 模考预约. */
public class ExamBookingTest extends ExamTest {

	@Test
	public void booksASlotForALinkedStudent() {
		Activity first = tile(R.id.test_order);
		click(first.findViewById(R.id.choose_time));
		// Item 1 of the time choice is tomorrow, the date then shown on the submit screen.
		pick(1);
		Activity submit = submitScreen(first);
		String tomorrow = LocalDate.now().plusDays(1).toString();
		assertEquals(tomorrow, text(submit, R.id.orderDate));
		assertEquals("成都驾考模拟中心(武侯)", text(submit, R.id.place));
		// The booker is first in the slot's queue.
		assertEquals("第1位", text(submit, R.id.orderIndex));
		addLinked(submit, 1);
		click(submit.findViewById(R.id.submit));
		Intent confirm = started();
		assertEquals(TestReservationConfirmActivity.class.getName(), confirm.getComponent().getClassName());
		JsonObject order = server.store.table("simOrders").get(0).getAsJsonObject();
		// The confirm screen gets the same order id that the server stored.
		assertEquals(order.get("orderId").getAsString(), ((OrderPersonBean) confirm.getSerializableExtra("orderBean")).getOrderId());
		assertEquals(tomorrow, order.get("orderDate").getAsString());
		assertEquals("张伟", order.getAsJsonArray("student").get(0).getAsJsonObject().get("name").getAsString());
	}

	@Test
	public void refusesAnIncompleteOrder() {
		Activity first = tile(R.id.test_order);
		// Search with no place chosen is refused first.
		click(first.findViewById(R.id.search));
		assertTrue(toast("请选择考场"));
		Activity submit = submitScreen(first);
		click(submit.findViewById(R.id.submit));
		assertTrue(toast("请添加至少一个学员"));
		// A 3-digit coach phone number is refused, and none of the refusals may store an order.
		type(submit, R.id.cohPhone, "123");
		click(submit.findViewById(R.id.submit));
		assertTrue(toast("电话号码书写不规范"));
		assertEquals(0, server.store.table("simOrders").size());
	}

	@Test
	public void opensTheUnpaidOrderInstead() {
		// An unpaid order already exists, so submitting must offer that order instead of creating
		// a second one.
		JsonObject old = order(0);
		Activity submit = submitScreen(tile(R.id.test_order));
		addLinked(submit, 1);
		click(submit.findViewById(R.id.submit));
		assertEquals("你尚有5分钟未过期订单，点击确定查看", ok());
		Intent confirm = started();
		assertEquals(old.get("orderId").getAsString(), ((OrderPersonBean) confirm.getSerializableExtra("orderBean")).getOrderId());
		// The confirm screen shows the old order's time: today, 9 o'clock.
		assertEquals("时间：" + LocalDate.now() + " 9点", text(start(confirm), R.id.confirm_time));
		assertEquals(1, server.store.table("simOrders").size());
	}

	@Test
	public void refusesACompletedSlot() {
		order(2); // slot 2 of car 1 today, done
		Activity first = tile(R.id.test_order);
		// The place list must be loaded before the place picker is opened. The wait's result is
		// not asserted.
		waitFor(() -> AppContext.getInstance().examList.size() > 0);
		click(first.findViewById(R.id.choose_place));
		pick(0);
		click(first.findViewById(R.id.search));
		Activity second = start(started());
		list(second).expandGroup(0);
		// R.dimen.index02 serves as the view id of the second slot row. A tag on the row means its
		// data has been bound.
		assertTrue(waitFor(() -> second.findViewById(R.dimen.index02) != null && second.findViewById(R.dimen.index02).getTag() != null));
		View done = second.findViewById(R.dimen.index02);
		assertEquals("已完成", text(done, R.id.item_class_status));
		click(done);
		assertEquals("该课程不能预约!可能是已被预约或驾校已关闭!", ok());
		// Clicking the completed slot must not start any screen.
		assertNull(shadowOf(AppContext.getInstance()).getNextStartedActivity());
	}
}
