/*
 * Checks the mock-exam order list and its two row actions. Four orders are seeded with different
 * statuses and must be shown newest first. From the rows, status 0 reads 点击支付, 1 reads 待考试, 4
 * reads 已过期, 2 reads 已完成, and a cancel turns 0 into 3 (已取消). Paying goes through the confirm
 * screen, and there the billing answer keeps the order unpaid.
 */
package com.sylavan.edrivenew.exam;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.reservation.test.TestReservationConfirmActivity;
import com.sylavan.edrivenew.ui.reservation.test.TestReservationDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J15: my mock-exam orders by status; cancel one, pay one (billing answers unpaid). */
public class ExamOrdersTest extends ExamTest {

	@Test
	public void listsOrdersByStatusAndCancels() {
		order(2);
		order(4);
		order(1);
		// Seeded last, this unpaid order is shown in row 0.
		JsonObject unpaid = order(0);
		login("13800138000");
		ExpandableListView list = list(open(TestReservationDetailActivity.class, null));
		assertTrue(waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 4));
		assertEquals("点击支付", status(list, 0, R.id.status1));
		assertEquals("待考试", status(list, 1, R.id.status1));
		assertEquals("已过期", status(list, 2, R.id.status2));
		assertEquals("已完成", status(list, 3, R.id.status1));
		// The student list opens a dialog naming the booked student. It is dismissed so the later
		// ok() calls see the cancel dialogs.
		click(list.getChildAt(0).findViewById(R.id.stuList));
		assertEquals("姓名：张伟", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();
		click(list.getChildAt(0).findViewById(R.id.status2));
		// The first dialog asks to confirm the cancel, and the second reports the result.
		ok();
		assertEquals("取消成功", ok());
		assertEquals("已取消", status(list, 0, R.id.status2));
		// The object returned when seeding is the stored record itself, so it shows the new status
		// 3.
		assertEquals(3, unpaid.get("status").getAsInt());
	}

	@Test
	public void paysThroughTheConfirmScreen() {
		order(0);
		login("13800138000");
		ExpandableListView list = list(open(TestReservationDetailActivity.class, null));
		click(list.getChildAt(0).findViewById(R.id.status1));
		Intent pay = started();
		assertEquals(TestReservationConfirmActivity.class.getName(), pay.getComponent().getClassName());
		Activity confirm = start(pay);
		assertEquals("合计：￥132.6", ((TextView) confirm.findViewById(R.id.confirm_total)).getText().toString());
		click(confirm.findViewById(R.id.confirm_pay));
		// Billing answers unpaid, so the order keeps status 0.
		assertEquals("未支付", ok());
		assertEquals(0, server.store.table("simOrders").get(0).getAsJsonObject().get("status").getAsInt());
	}

	/** Text of a status view of order row i, as the list draws it. */
	static String status(ExpandableListView list, int i, int id) {
		// Builds the group view anew from the adapter instead of reading a laid-out child.
		View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
