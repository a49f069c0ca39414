package com.sylavan.edrivenew.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sylavan.edrivenew.R;

import org.junit.Test;

/** J16: the official road-test booking page, from the home tile 考试预约. */
public class ExamWebTest extends ExamTest {

	@Test
	public void loadsTheOfficialBookingPage() {
		WebView web = (WebView) tile(R.id.exam_order).findViewById(R.id.webView);
		assertEquals("http://www.scjj.gov.cn:8638/index/user/login.aspx", shadowOf(web).getLastLoadedUrl());
	}
}
