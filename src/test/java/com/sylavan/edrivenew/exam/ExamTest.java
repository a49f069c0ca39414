package com.sylavan.edrivenew.exam;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.AppTest;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.home.MyMainsActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Helpers of the mock-exam tests: the home tiles, dialogs and the booking path. */
public abstract class ExamTest extends AppTest {

	/** A person taps the screen: lists show no selected row. */
	@Before
	public void touchMode() {
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
	}

	/** Logs in as the school student and taps a home tile; returns the screen it starts. */
	static Activity tile(int id) {
		login("13800138000");
		Activity main = open(MyMainsActivity.class, null);
		click(main.findViewById(id));
		return start(started());
	}

	/** Text of the dialog shown last, after a tap on its OK button. */
	static String ok() {
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		String text = ((TextView) d.findViewById(R.id.title)).getText().toString();
		click(d.findViewById(R.id.yesBtn));
		return text;
	}

	/** The pull-to-refresh list of a screen, once it has rows. */
	static ExpandableListView list(Activity a) {
		ExpandableListView l = ((PullToRefreshExpandableListView) a.findViewById(R.id.yuyue_expandablelist)).getRefreshableView();
		waitFor(() -> l.getExpandableListAdapter().getGroupCount() > 0);
		return l;
	}

	/** On 模考预约 (first step): picks the first place, searches, opens the first car and takes its first slot; returns the submit screen. */
	static Activity submitScreen(Activity first) {
		waitFor(() -> AppContext.getInstance().examList.size() > 0);
		click(first.findViewById(R.id.choose_place));
		pick(0);
		click(first.findViewById(R.id.search));
		Activity second = start(started());
		ExpandableListView cars = list(second);
		cars.expandGroup(0);
		waitFor(() -> second.findViewById(R.id.index01) != null && second.findViewById(R.id.index01).getTag() != null);
		click(second.findViewById(R.id.index01));
		ok();
		return start(started());
	}

	/** On the submit screen: 添加学员, ticks the first n linked students, 完成. */
	static void addLinked(Activity submit, int n) {
		click(submit.findViewById(R.id.add_student));
		ListView people = (ListView) submit.findViewById(R.id.listview);
		waitFor(() -> people.getCount() > 0);
		for (int i = 0; i < n; i++) click(people.getChildAt(i).findViewById(R.id.select_student));
		click(submit.findViewById(R.id.header_right));
	}

	/** An order of student 1 on car 1 today, held in the stand-in as submitSimOrder keeps it. */
	JsonObject order(int status) {
		JsonObject o = new JsonObject();
		int n = server.store.table("simOrders").size() + 2;
		o.addProperty("studentId", 1);
		o.addProperty("placeId", 1);
		o.addProperty("carId", 1);
		o.addProperty("orderDate", LocalDate.now().toString());
		o.addProperty("orderIndex", n);
		o.addProperty("orderSub", "2");
		o.addProperty("orderType", "C1");
		o.addProperty("money", "120");
		o.addProperty("status", status);
		o.addProperty("insertTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		o.add("student", JsonParser.parseString("[{id:'1',name:'张伟',idCard:'510104199001011234',phone:'13800000001'}]"));
		server.store.insert("simOrders", o).addProperty("orderId", "20260101000" + n);
		return o;
	}
}
