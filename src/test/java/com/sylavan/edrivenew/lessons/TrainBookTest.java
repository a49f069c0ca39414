/*
 * Checks the syllabus web page: from the home tile it loads the outline page with fragment k2-3 on
 * the test server, and an unknown outlineId of 99 ends with a no-data toast.
 */
package com.sylavan.edrivenew.lessons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.train.TrainBookActivity;

import org.junit.Test;

/** J12: the syllabus page of the student's next lesson. */
public class TrainBookTest extends LessonTest {

	@Test
	public void syllabusOfNextLessonLoads() throws Exception {
		TrainBookActivity a = tap(home("13800138000").findViewById(R.id.train_book));
		// The WebView has no id and is looked up as the first child of the content view.
		WebView w = (WebView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// The URL is loaded asynchronously, so it is awaited before being compared.
		assertTrue(waitFor(() -> shadowOf(w).getLastLoadedUrl() != null));
		assertEquals(server.url() + "attachment/outline/outline.html#k2-3", shadowOf(w).getLastLoadedUrl());
	}

	@Test
	public void unknownOutlineHasNoData() throws Exception {
		login("13800138000");
		Intent i = new Intent();
		i.putExtra("outlineId", "99");
		open(TrainBookActivity.class, i);
		assertTrue(toast("没有数据！"));
	}
}
