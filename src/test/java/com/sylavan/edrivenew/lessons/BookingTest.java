/*
 * Books and cancels a coach's hourly slot as the school student. The select screen requires a
 * region before search opens the coach list. slots expands the first coach, and tapSlot taps a
 * cell by its status text and returns that cell's time. The first test sets the school's
 * dailyLimit to 1 so that a second booking is refused, then cancels the first; the second test
 * lowers the balance to 50 and opens the reservation screen directly with extras. Checks read the
 * bookings and students tables in the server store.
 */
package com.sylavan.edrivenew.lessons;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.home.MyMainsActivity;
import com.sylavan.edrivenew.ui.reservation.train.ReservationActivity;
import com.sylavan.edrivenew.ui.reservation.train.ReservationTrainSelectActivity;
import com.sylavan.edrivenew.util.TimeToll;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J07, J08: a school student books a coach's hourly slot and cancels it. */
public class BookingTest extends LessonTest {

	/** The coach list with the first coach's slots open. */
	private static View slots(ReservationActivity r) {
		ExpandableListView lv = ((PullToRefreshExpandableListView) r.findViewById(R.id.yuyue_expandablelist)).getRefreshableView();
		// The adapter may still be null while loading, so it is checked before the group count,
		// and expandGroup runs only once a group exists.
		assertTrue(waitFor(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() > 0));
		lv.expandGroup(0);
		// The 08:00-09:00 cell appearing shows that the expanded coach's slots have been drawn.
		assertTrue(waitFor(() -> find(lv, "08:00-09:00") != null));
		return lv;
	}

	/** Taps the slot showing this status; returns its time. */
	private static String tapSlot(View list, String status) {
		// The status text sits two levels below the cell, so two getParent calls reach the view
		// that holds ca_bg and item_class_time.
		View cell = (View) find(list, status).getParent().getParent();
		click(cell.findViewById(R.id.ca_bg));
		return ((TextView) cell.findViewById(R.id.item_class_time)).getText().toString();
	}

	@Test
	public void bookOverLimitAndCancel() throws Exception {
		// A limit of 1 booking per day makes the second 预约 further down this test fail with 已达上限.
		server.store.find("schools", 1).addProperty("dailyLimit", 1);
		MyMainsActivity m = home("13800138000");
		ReservationTrainSelectActivity sel = tap(m.findViewById(R.id.train_order));
		click(sel.findViewById(R.id.search));
		// Searching without a region gives only a toast; pick(0) then picks the first region and
		// pick(2) the third time entry.
		assertTrue(toast("请选择区域"));
		pick(0);
		click(sel.findViewById(R.id.choose_time));
		pick(2);
		ReservationActivity r = tap(sel.findViewById(R.id.search));
		View list = slots(r);
		assertNotNull(find(list, "学员: 王五"));
		assertTrue(shade(((View) find(list, "预约").getParent().getParent()).findViewById(R.id.ca_bg).getBackground()) > 0.6f);
		String time = tapSlot(list, "预约");
		// The booking confirm dialog must be laid out at least 280 wide.
		assertTrue(ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth() >= 280);
		confirm(R.id.dialog_msg_commit);
		assertTrue(toast("预约成功！"));
		// After success a second dialog leads to the outline screen, whose intent carries
		// outlineId "3".
		confirm(R.id.dagang_ok);
		Intent outline = started();
		assertEquals("3", outline.getStringExtra("outlineId"));
		assertTrue(waitFor(() -> find(r.findViewById(R.id.lessioncurrent), "已约:1课程") != null && find(list, "取消") != null));
		// The new booking is at index 4, so the store started with four bookings; the low-balance
		// test asserts the size stays 4.
		JsonObject b = (JsonObject) server.store.table("bookings").get(4);
		assertEquals(1, b.get("studentId").getAsInt());
		assertEquals(time, b.get("timeFrame").getAsString());
		assertEquals(700, server.store.find("students", 1).get("balance").getAsInt());

		tapSlot(list, "预约");
		confirm(R.id.dialog_msg_commit);
		assertTrue(toast("已达上限，不能再约课"));

		tapSlot(list, "取消");
		confirm(R.id.dialog_msg_commit);
		assertTrue(toast("取消成功！"));
		// b is the object held in the store, so the server's cancel shows through it as status 3
		// without a refetch.
		assertEquals(3, b.get("status").getAsInt());
		assertTrue(waitFor(() -> find(list, "取消") == null));
	}

	@Test
	public void lowBalanceOffersTopUp() throws Exception {
		server.store.find("students", 1).addProperty("balance", 50);
		home("13800138000");
		Intent i = new Intent();
		i.putExtra("subject", 2);
		i.putExtra("orderDate", new TimeToll().getTime().get(2));
		i.putExtra("place", "锦江区");
		i.putExtra("carType", "C1");
		ReservationActivity r = open(ReservationActivity.class, i);
		tapSlot(slots(r), "预约");
		confirm(R.id.dialog_msg_commit);
		assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "亲 您的帐户余额不足，请到驾校进行充值"));
		// No booking is added when the balance is too low.
		assertEquals(4, server.store.table("bookings").size());
	}
}
