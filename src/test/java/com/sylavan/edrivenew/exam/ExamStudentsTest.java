/*
 * Drives the 添加学员 flow on the mock-exam submit screen reached from the exam-order tile. Each test
 * opens that screen and then does one of three things: long-presses a linked student to delete it,
 * enters a new student through fill, or ticks linked students and confirms with header_right.
 * Assertions check the student_info rows on screen and the linkStudents table in the server store.
 * fill types a name, an ID card and a fixed phone and then taps 完成, so it needs the new-student
 * form to be showing.
 */
package com.sylavan.edrivenew.exam;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavan.edrivenew.R;

import org.junit.Test;

/** J14: the students of a mock-exam order (添加学员 on the submit screen). */
public class ExamStudentsTest extends ExamTest {

	@Test
	public void deletesALinkedStudentAndAddsANewOne() {
		Activity submit = submitScreen(tile(R.id.test_order));
		click(submit.findViewById(R.id.add_student));
		ListView people = (ListView) submit.findViewById(R.id.listview);
		// The list loads asynchronously, so the wait for two rows makes sure both linked students
		// are present before row 0 is long-pressed.
		assertTrue(waitFor(() -> people.getCount() == 2));
		// The long-click listener is called directly with position 0; ok() then returns the
		// confirm dialog's title and taps OK.
		people.getOnItemLongClickListener().onItemLongClick(people, people.getChildAt(0), 0, 0);
		assertEquals("确定删除该联系人?", ok());
		assertTrue(waitFor(() -> people.getCount() == 1));
		// One entry left in linkStudents shows that the delete reached the store, not only the
		// list.
		assertEquals(1, server.store.table("linkStudents").size());
		click(submit.findViewById(R.id.add_student));
		fill(submit, "王五", "510104199505051234");
		ViewGroup rows = (ViewGroup) submit.findViewById(R.id.student_info);
		// Only the new student appears, because the remaining linked student was never ticked.
		assertEquals(1, rows.getChildCount());
		assertEquals("王五", ((TextView) rows.getChildAt(0).findViewById(R.id.student_name)).getText().toString());
	}

	@Test
	public void refusesABadIdCardAndAFifthStudent() {
		Activity submit = submitScreen(tile(R.id.test_order));
		addLinked(submit, 2);
		click(submit.findViewById(R.id.add_student));
		click(submit.findViewById(R.id.add_student));
		// A 14-digit ID card is refused with a toast, and the form stays open, since the next fill
		// runs without reopening it.
		fill(submit, "王五", "51010419950505");
		assertTrue(toast("请输入正确的学员身份证号码"));
		fill(submit, "王五", "510104199505051234");
		click(submit.findViewById(R.id.add_student));
		click(submit.findViewById(R.id.add_student));
		fill(submit, "赵六", "510104199606061234");
		// Two linked students plus 王五 and 赵六 make four rows.
		assertEquals(4, ((ViewGroup) submit.findViewById(R.id.student_info)).getChildCount());
		click(submit.findViewById(R.id.add_student));
		// With four rows the next tap is refused at once with a toast, before any form opens.
		assertTrue(toast("你最多可以增加4个学员"));
	}

	@Test
	public void deletedTickedStudentIsNotPassedOn() {
		Activity submit = submitScreen(tile(R.id.test_order));
		click(submit.findViewById(R.id.add_student));
		ListView people = (ListView) submit.findViewById(R.id.listview);
		assertTrue(waitFor(() -> people.getCount() == 2));
		click(people.getChildAt(0).findViewById(R.id.select_student));
		click(people.getChildAt(1).findViewById(R.id.select_student));
		people.getOnItemLongClickListener().onItemLongClick(people, people.getChildAt(0), 0, 0);
		assertEquals("确定删除该联系人?", ok());
		assertTrue(waitFor(() -> people.getCount() == 1));
		click(submit.findViewById(R.id.header_right));
		ViewGroup rows = (ViewGroup) submit.findViewById(R.id.student_info);
		// Both rows were ticked before row 0 was deleted, yet only one row arrives, so a deleted
		// ticked student is dropped.
		assertEquals(1, rows.getChildCount());
		assertEquals("李娜", ((TextView) rows.getChildAt(0).findViewById(R.id.student_name)).getText().toString());
	}

	/** On the new-student form: name, ID card, phone 13800138000, 完成. */
	static void fill(Activity a, String name, String idCard) {
		type(a, R.id.student_name, name);
		type(a, R.id.student_idcard, idCard);
		type(a, R.id.student_phone, "13800138000");
		click(a.findViewById(R.id.header_right));
	}
}
