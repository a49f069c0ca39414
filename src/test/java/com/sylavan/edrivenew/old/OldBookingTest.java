/*
 * Drives the older booking screens for two students. Each test opens the booking list, picks a
 * day, expands the first day group and taps the slot marked 预约. It then confirms the dialog and
 * checks the success toast. find and slot are the shared helpers: find walks a view tree for a
 * view with a given id and text, and slot expands a group and polls until the group's first child
 * row holds such a view. OldTabsTest and OldestTest reuse slot for the same lists on other
 * screens.
 */
package com.sylavan.edrivenew.old;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.*;

import org.junit.Test;

/** The older booking: any coach for a school student, the own coach for a coach-bound one. */
public class OldBookingTest extends OldTest {

	/** The first view under v with this id whose text is text. */
	static View find(View v, int id, String text) {
		// The id is checked first, so the && short-circuit means only views carrying this id are
		// cast to TextView. The walk is pre-order in child order, so the first match found wins.
		if (v.getId() == id && ((TextView) v).getText().toString().equals(text)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), id, text);
				if (f != null) return f;
			}
		}
		// null when neither v nor any descendant matches, which lets slot's wait keep polling.
		return null;
	}

	/** Opens a group as a person taps it and waits for a slot showing this text. */
	static View slot(ExpandableListView l, int group, int id, String text) {
		l.expandGroup(group);
		ExpandableListAdapter a = l.getExpandableListAdapter();
		View[] v = new View[1];
		// Only child 0 of the group is checked, and it is built afresh on each poll with a null
		// convertView, so the match must be in the group's first row. The one-element array
		// carries the found view out of the lambda, which cannot assign a local.
		assertTrue(waitFor(() -> a.getChildrenCount(group) > 0 && (v[0] = find(a.getChildView(group, 0, false, null, l), id, text)) != null));
		return v[0];
	}

	@Test
	public void schoolStudentBooksACoachSlot() {
		oldMain("13800138000");
		YuYueGuanLi y = open(YuYueGuanLi.class, null);
		ExpandableListView l = ((PullToRefreshExpandableListView) y.findViewById(R.id.yuyue_expandablelist)).getRefreshableView();
		assertTrue(waitFor(() -> l.getExpandableListAdapter() != null && l.getExpandableListAdapter().getGroupCount() > 0));
		// Date list index 1, the item after the first.
		day(y.getWindow().getDecorView(), R.id.appoint_tv_time, R.id.yuyue_fram, 1);
		// The status label sits two levels below the row that owns ca_bg, so getParent twice
		// climbs to that row and the tap lands on the slot's background, not on the label.
		click(((View) slot(l, 0, R.id.item_class_status, "预约").getParent().getParent()).findViewById(R.id.ca_bg));
		confirm(R.id.dialog_msg_commit);
		assertTrue(toast("预约成功！"));
	}

	@Test
	public void coachBoundStudentBooksOwnCoach() {
		oldMain("13800138001");
		OldGuanLi g = open(OldGuanLi.class, null);
		ExpandableListView l = (ExpandableListView) g.findViewById(R.id.old_guanli_list);
		assertTrue(waitFor(() -> l.getExpandableListAdapter() != null && l.getExpandableListAdapter().getGroupCount() > 0));
		day(g.getWindow().getDecorView(), R.id.old_spinner, R.id.old_framelayout, 1);
		// On this screen the match is the class_btn button itself, so it is tapped directly.
		click(slot(l, 0, R.id.class_btn, "预约"));
		confirm(R.id.gl_ok_ok);
		assertTrue(toast("预约成功！"));
	}
}
