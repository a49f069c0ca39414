/*
 * Checks the splash screen's countdown and advert image and the main screen's two-tab bar. The tab
 * test reads which fragment is on screen by walking the fragment manager. It treats the first
 * fragment of a class as shown only when that fragment has a view and its user-visible hint is
 * set. The rotation test builds the activity by hand so that it can be recreated, then repeats a
 * tab switch on the rebuilt instance.
 */
package com.sylavan.edrivenew.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavan.edrivenew.AppTest;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.home.HomeFragment;
import com.sylavan.edrivenew.ui.home.MyMainsActivity;
import com.sylavan.edrivenew.ui.home.SignLearnFragment;
import com.sylavan.edrivenew.ui.login.FirstShow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J01: the splash shows the school's advert and counts down before enter works; the main screen's tab bar switches its two pages. */
public class SplashMainTest extends AppTest {

	@Test
	public void splashEnablesEnterAfterCountdown() {
		// The enter button stays disabled for the whole countdown. It is still disabled at 1
		// second and becomes enabled only when 0 seconds is shown.
		FirstShow f = open(FirstShow.class, null);
		TextView time = (TextView) f.findViewById(R.id.time), enter = (TextView) f.findViewById(R.id.enter);
		assertFalse(enter.isEnabled());
		assertTrue(waitFor(() -> "倒计时：1秒".equals(time.getText().toString())));
		assertFalse(enter.isEnabled());
		assertTrue(waitFor(enter::isEnabled));
		assertEquals("倒计时：0秒", time.getText().toString());
		ImageView img = (ImageView) f.findViewById(R.id.img);
		// Waits until the img view holds a drawable 360 pixels wide.
		assertTrue(waitFor(() -> img.getDrawable().getIntrinsicWidth() == 360));
	}

	@Test
	public void tabBarSwitchesPages() {
		login("13800138000");
		MyMainsActivity m = open(MyMainsActivity.class, null);
		ViewPager pager = (ViewPager) m.findViewById(R.id.home_pager);
		TextView tab1 = (TextView) m.findViewById(R.id.home_tab1), tab2 = (TextView) m.findViewById(R.id.home_tab2);
		// The selected tab's text takes main_color, so each switch is checked through the colour
		// of the tab that was clicked.
		int main = m.getResources().getColor(R.color.main_color);
		assertEquals(main, tab1.getCurrentTextColor());
		click(tab2);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(main, tab2.getCurrentTextColor());
		assertTrue(shown(m, SignLearnFragment.class));
		click(tab1);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(main, tab1.getCurrentTextColor());
		assertTrue(shown(m, HomeFragment.class));
	}

	/** A rotation recreates the main screen: it comes back on its home page, and its tab bar still switches to the map. */
	@Test
	public void recreatedScreenComesBackWithItsTabs() {
		login("13800138000");
		// The controller is kept so that recreate can be called on the same activity.
		ActivityController<MyMainsActivity> c = Robolectric.buildActivity(MyMainsActivity.class).setup().visible();
		ViewGroup points = (ViewGroup) c.get().findViewById(R.id.gallery_point_linear);
		// Three gallery points appear once the home page has loaded its data. Waiting for them
		// ensures the recreate happens after loading.
		assertTrue(waitFor(() -> points.getChildCount() == 3));
		c.recreate();
		MyMainsActivity m = c.get();
		// Exactly two fragments after the rebuild means the pages were reused, not added a second
		// time.
		assertEquals(2, m.getSupportFragmentManager().getFragments().size());
		assertTrue(shown(m, HomeFragment.class));
		click(m.findViewById(R.id.home_tab2));
		assertEquals(1, ((ViewPager) m.findViewById(R.id.home_pager)).getCurrentItem());
		assertTrue(shown(m, SignLearnFragment.class));
	}

	/**
	 * Only the first fragment of the given class is checked; a later one of the same class is
	 * ignored.
	 */
	private static boolean shown(MyMainsActivity m, Class<?> cls) {
		for (Fragment f : m.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) return f.getView() != null && f.getUserVisibleHint();
		}
		return false;
	}
}
