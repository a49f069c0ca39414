package com.sylavan.edrivenew.theory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.train.ExercisesActicity;
import com.sylavan.edrivenew.ui.train.TheoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J19: wrong answers and favourites by chapter; an empty chapter shows 没有可做题目. */
public class WrongAndFavouriteTest extends TheoryTest {

	@Test
	public void wrongAnswersByChapter() throws Exception {
		// Question 104 is recorded as last answered wrong and 101 as last answered right; the
		// checks below expect the first chapter to show 0 and the second to hold one question, so
		// the right answer is not counted.
		answered(104, 0);
		answered(101, 1);
		TheoryActivity t = theory();
		ListView l = (ListView) go(t.findViewById(R.id.myerror)).get().findViewById(R.id.cuoti_list);
		assertTrue(waitFor(() -> l.getChildCount() == 2));
		assertEquals("0", ((TextView) l.getChildAt(0).findViewById(R.id.zj_child_count)).getText().toString());
		// With no questions, the tap must give the toast rather than start a screen.
		shadowOf(l).performItemClick(0);
		assertTrue(toast("没有可做题目"));
		shadowOf(l).performItemClick(1);
		// The intent from started() is built here directly, as the test needs the
		// ExercisesActicity type for e.
		ExercisesActicity e = Robolectric.buildActivity(ExercisesActicity.class, started()).setup().visible().get();
		assertTrue(waitFor(() -> "1/1".equals(text(e, R.id.lianxi_main_count))));
		assertNotNull(find(page(e, R.id.lianxi_viewpager, 0), "路口黄灯持续闪烁时，驾驶人应当怎样做？"));
	}

	@Test
	public void favouritesByChapter() throws Exception {
		// Unlike wrong answers, a favourite is a bankCollects row of student 1, with no result
		// fields.
		JsonObject c = new JsonObject();
		c.addProperty("studentId", 1);
		c.addProperty("qid", 102);
		server.store.insert("bankCollects", c);
		ListView l = (ListView) go(theory().findViewById(R.id.mysoucang)).get().findViewById(R.id.cuoti_list);
		assertTrue(waitFor(() -> l.getChildCount() == 2));
		assertEquals("1", ((TextView) l.getChildAt(0).findViewById(R.id.zj_child_count)).getText().toString());
		shadowOf(l).performItemClick(0);
		Intent i = started();
		// The favourites row starts the exercise screen with typename 6, and the test pins that
		// value.
		assertEquals(6, i.getIntExtra("typename", 0));
		ExercisesActicity e = Robolectric.buildActivity(ExercisesActicity.class, i).setup().visible().get();
		assertTrue(waitFor(() -> "1/1".equals(text(e, R.id.lianxi_main_count))));
		// On the screen opened from favourites, the view lianxi_linear3 stays hidden.
		assertEquals(View.GONE, e.findViewById(R.id.lianxi_linear3).getVisibility());
	}
}
