/*
 * Opens the school screen for seeded schools and checks what it shows and starts: the distance,
 * the review count, the enrolment dialog that writes to the test server, the rating screen and the
 * picture viewer. school is shared with the review tests. It logs in and opens school 1 as the map
 * does, with its id and a distance in metres. It then waits until the name arrives from the
 * server, so callers can read loaded fields at once.
 */
package com.sylavan.edrivenew.schools;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sylavan.edrivenew.AppTest;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.EvaluateSchoolActivity;
import com.sylavan.edrivenew.ui.ImagesActivity;
import com.sylavan.edrivenew.ui.SchoolDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J30 and the school screen: opened from the map with the school's id and distance; each school shows its own pictures. */
public class SchoolDetailTest extends AppTest {

	static SchoolDetailActivity school() {
		login("13800138000");
		SchoolDetailActivity a = open(SchoolDetailActivity.class, new Intent().putExtra("id", 1).putExtra("distance", 3026.5f));
		TextView name = (TextView) a.findViewById(R.id.school_name);
		assertTrue(waitFor(() -> "蓉城驾校".equals(name.getText().toString())));
		return a;
	}

	@Test
	public void enrol() {
		SchoolDetailActivity a = school();
		// 3026.5 metres shows as 3.03 km: 3026.5 / 1000 = 3.0265, rounded to two places.
		assertEquals("距离我 : 3.03km", ((TextView) a.findViewById(R.id.school_distance)).getText().toString());
		assertEquals("2条评价", ((TextView) a.findViewById(R.id.school_comments)).getText().toString());
		click(a.findViewById(R.id.school_sign));
		Dialog d = ShadowDialog.getLatestDialog();
		TextView name = (TextView) d.findViewById(R.id.user_name);
		assertEquals("张三", name.getText().toString());
		// Clearing the pre-filled name tests the empty-input rule: the toast appears and the
		// dialog stays open.
		name.setText("");
		click(d.findViewById(R.id.dialog_ok));
		assertTrue(toast("输入不能为空"));
		assertTrue(d.isShowing());
		name.setText("李四");
		((TextView) d.findViewById(R.id.user_msg)).setText("周末班");
		click(d.findViewById(R.id.dialog_ok));
		assertTrue(toast("报名成功"));
		// The enrolment is read back from the test server's store, with the name and message as
		// last typed in the dialog.
		JsonObject e = server.store.table("enrolments").get(0).getAsJsonObject();
		assertEquals("李四", e.get("name").getAsString());
		assertEquals("周末班", e.get("content").getAsString());
		assertEquals(1, e.get("schoolId").getAsInt());
	}

	@Test
	public void evaluateAndPictures() {
		SchoolDetailActivity a = school();
		click(a.findViewById(R.id.school_evaluate));
		Intent e = started();
		assertEquals(EvaluateSchoolActivity.class.getName(), e.getComponent().getClassName());
		assertEquals(1, e.getIntExtra("scId", 0));
		ViewGroup imgs = (ViewGroup) a.findViewById(R.id.school_imgs);
		assertEquals(3, imgs.getChildCount());
		// Tapping the second picture opens the viewer on it, shown as page 2 of 3 since positions
		// start at 0.
		click(imgs.getChildAt(1));
		Intent i = started();
		assertEquals(ImagesActivity.class.getName(), i.getComponent().getClassName());
		ImagesActivity p = open(ImagesActivity.class, i);
		assertEquals("2/3", ((TextView) p.findViewById(R.id.page_number)).getText().toString());

		SchoolDetailActivity b = open(SchoolDetailActivity.class, new Intent().putExtra("id", 2));
		ViewGroup other = (ViewGroup) b.findViewById(R.id.school_imgs);
		// The name wait makes sure school 2 has loaded, so the count reflects its two pictures
		// rather than school 1's three.
		assertTrue(waitFor(() -> "天府驾校".equals(text(b, R.id.school_name))));
		assertEquals(2, other.getChildCount());
	}
}
