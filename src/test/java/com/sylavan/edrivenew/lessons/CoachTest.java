/*
 * Opens the profile for cohId 1 as the school student and checks the score, name, rate and level
 * it loads. The call button must start an ACTION_CALL intent for the coach's number. Touching
 * review starts the review list, which is opened from that started intent and checked for two
 * review bodies and for the good, middle and bad counts.
 */
package com.sylavan.edrivenew.lessons;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.CoachActivity;
import com.sylavan.edrivenew.ui.CoachReviewActivity;

import org.junit.Test;

/** J09: a coach's profile, its reviews and the call button. */
public class CoachTest extends LessonTest {

	@Test
	public void profileReviewsAndCall() throws Exception {
		login("13800138000");
		Intent i = new Intent();
		i.putExtra("cohId", 1);
		CoachActivity c = open(CoachActivity.class, i);
		TextView count = (TextView) c.findViewById(R.id.coach_count);
		// The profile loads asynchronously, so the other fields are read only after the score text
		// has arrived.
		assertTrue(waitFor(() -> "3.9分".equals(count.getText().toString())));
		assertEquals("李教练", ((TextView) c.findViewById(R.id.self_name)).getText().toString());
		assertEquals("50%", ((TextView) c.findViewById(R.id.coach_avr)).getText().toString());
		assertEquals("教练级别：二级教练", ((TextView) c.findViewById(R.id.coach_level)).getText().toString());

		click(c.findViewById(R.id.coach_btn));
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());

		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (1, 1) is enough to make review start its activity; started()
		// then picks up the intent.
		c.findViewById(R.id.review).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		CoachReviewActivity r = open(CoachReviewActivity.class, started());
		assertTrue(waitFor(() -> find(r.findViewById(R.id.yuyue_expandablelist), "讲解很细，纠正及时。") != null));
		assertNotNull(find(r.findViewById(R.id.yuyue_expandablelist), "车有点旧，教得还行。"));
		// Counts of 1 good, 1 middle and 0 bad match the two reviews found above.
		assertEquals("1", ((TextView) r.findViewById(R.id.goodRank)).getText().toString());
		assertEquals("1", ((TextView) r.findViewById(R.id.midRank)).getText().toString());
		assertEquals("0", ((TextView) r.findViewById(R.id.badRank)).getText().toString());
	}
}
