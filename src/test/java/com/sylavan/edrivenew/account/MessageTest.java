/*
 * Tests the message list, the logout on a missing session and push notices. The list test seeds
 * push logs into the server store, logs in, and then checks the paging: a first page of 10,
 * pull-up appending, and pull-down resetting. Rows are counted without the pull-to-refresh header
 * and footer views. Push notices are delivered through the push agent. The target of the resulting
 * notification's intent shows whether a tap would open login or the message list.
 */
package com.sylavan.edrivenew.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.AppTest;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.home.MyMainsActivity;
import com.sylavan.edrivenew.ui.login.LoginActivity;
import com.sylavan.edrivenew.ui.message.MessageActicity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;

/** J06 messages and push notices, J36 session expiry. */
public class MessageTest extends AppTest {

	@Test
	public void listShowsPushLogPagedAndPullUpAppends() {
		// Inserts 11 notices for student 1. Day numbers cycle with i % 9 + 1, so i = 10 gets
		// 2030-01-02, the date expected on the first row.
		for (int i = 0; i < 11; i++) {
			JsonObject p = new JsonObject();
			p.addProperty("studentId", 1);
			p.addProperty("type", 3001);
			p.addProperty("content", "通知" + i);
			p.addProperty("pushTime", "2030-01-0" + (i % 9 + 1) + " 08:00:00");
			server.store.insert("pushLogs", p);
		}
		login("13800138000");
		MessageActicity m = open(MessageActicity.class, null);
		ListView list = ((PullToRefreshListView) m.findViewById(R.id.message_list)).getRefreshableView();
		// The first load must stop at a page of 10 even though more logs exist.
		assertTrue(waitFor(() -> rows(list) == 10));
		// Lays the list out at a fixed size so that getChildAt returns real row views.
		list.layout(0, 0, 480, 4000);
		// The first row is 通知10, the last one inserted, so the list shows newest first. Type 3001
		// is shown with the title 系统消息.
		assertEquals("系统消息", text(list, R.id.message_item_title));
		assertEquals("通知10", text(list, R.id.message_item_content));
		assertEquals("2030-01-02", text(list, R.id.message_item_date));
		// 2030-01-02 falls on a Wednesday, and the weekday is shown in English.
		assertEquals("Wednesday", text(list, R.id.message_item_xq));
		assertEquals("08:00:00", text(list, R.id.message_item_time));
		// Pull-up loads the next page and appends it, bringing the total to 13 rows.
		m.onPullUpToRefresh(null);
		assertTrue(waitFor(() -> rows(list) == 13));
		// Pull-down reloads only the first page, so the count drops back to 10 instead of growing.
		m.onPullDownToRefresh(null);
		assertTrue(waitFor(() -> rows(list) == 10));
	}

	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A text of the first row. */
	private static String text(ListView list, int id) {
		// Reads a view in the first data row, skipping any header rows. The list must already be
		// laid out.
		return ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(id)).getText().toString();
	}

	@Test
	public void noSessionLogsOut() {
		// Opens the message screen with nobody logged in.
		MessageActicity m = open(MessageActicity.class, null);
		assertTrue(toast("验证失败，请重新登录"));
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(m.isFinishing());
		// The main screen, opened after the failed session, must close itself as well.
		MyMainsActivity main = open(MyMainsActivity.class, null);
		assertTrue(waitFor(main::isFinishing));
	}

	@Test
	public void pushNoticeOpensMessagesWhenLoggedIn() {
		// Before login, a notice must lead to the login screen.
		assertEquals(LoginActivity.class.getName(), pushTarget());
		login("13800138000");
		assertEquals(MessageActicity.class.getName(), pushTarget());
		// Notification id 2 is the one the push handler posts, and its title is the message's
		// title.
		Notification n = shadowOf(manager()).getNotification(2);
		assertEquals("新消息", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	private static NotificationManager manager() {
		return (NotificationManager) AppContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Delivers a fixed message through the push agent, then returns the class name that the
	 * content PendingIntent of notification 2 would start.
	 */
	private static String pushTarget() {
		UMessage msg = new UMessage();
		msg.title = "新消息";
		msg.text = "明天有课";
		PushAgent.getInstance(AppContext.getInstance()).deliver(msg);
		Notification n = shadowOf(manager()).getNotification(2);
		return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
	}
}
