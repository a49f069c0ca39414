/*
 * Covers the home tab of the main screen for a logged-in student: the located city and its
 * colours, the banner that turns on its own, the city picker that filters by pinyin and reloads
 * the district list, and the tiles that each start one screen. home logs in with the given phone
 * and opens the main screen; the phone picks which seeded account, and so which tiles, the screen
 * gets. Activity starts are read back one at a time with started, so each click is checked before
 * the next one.
 */
package com.sylavan.edrivenew.schools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.AppTest;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.community.CommunityMainActivity;
import com.sylavan.edrivenew.ui.home.MyMainsActivity;
import com.sylavan.edrivenew.ui.judge.MyJudgeActivity;
import com.sylavan.edrivenew.ui.message.MessageActicity;
import com.sylavan.edrivenew.ui.reservation.test.TestReservationFirstActivity;
import com.sylavan.edrivenew.ui.reservation.test.TestReservationWebActivity;
import com.sylavan.edrivenew.ui.reservation.train.OldModeReservationTrainSelectActivity;
import com.sylavan.edrivenew.ui.reservation.train.ReservationSearchActivity;
import com.sylavan.edrivenew.ui.reservation.train.ReservationTrainSelectActivity;
import com.sylavan.edrivenew.ui.train.TheoryActivity;
import com.sylavan.edrivenew.ui.train.TrainBookActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

/** J05: the home tab of the main screen: located city, banner, city picker and tiles. */
public class HomeTest extends AppTest {

	private MyMainsActivity home(String phone) {
		login(phone);
		return open(MyMainsActivity.class, null);
	}

	@Test
	public void locatedCityBannerAndPickedCity() {
		MyMainsActivity m = home("13800138000");
		TextView addr = (TextView) m.findViewById(R.id.addr);
		// Waiting for the point row to reach three children lets the screen's loads finish before
		// the city text and colour are read.
		assertTrue(waitFor(() -> ((ViewGroup) m.findViewById(R.id.gallery_point_linear)).getChildCount() == 3));
		assertEquals("成都市", addr.getText().toString());
		// The semi-transparent orange marks a located city; after a city is picked by hand, the
		// same view turns black.
		assertEquals(Color.argb(200, 0xFF, 0x92, 0x43), addr.getCurrentTextColor());
		assertEquals(1f, shade(addr.getBackground()), 0.01f);
		assertTrue(waitFor(() -> AppContext.getInstance().outline != null));
		ViewPager banner = (ViewPager) m.findViewById(R.id.top_advertisement);
		// Five seconds of main-looper time let the banner advance by itself from page 0 to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, banner.getCurrentItem());

		click(addr);
		PopupWindow p = shadowOf(AppContext.getInstance()).getLatestPopupWindow();
		((TextView) p.getContentView().findViewById(R.id.signcar_search_list)).setText("chengdu");
		ListView list = (ListView) p.getContentView().findViewById(R.id.signcar_listview);
		assertEquals(1, list.getAdapter().getCount());
		// The list is emptied first so the wait below can only pass once picking the city has
		// filled it again with its three districts.
		AppContext.getInstance().list.clear();
		shadowOf(list).performItemClick(0);
		assertFalse(p.isShowing());
		assertEquals("成都市", addr.getText().toString());
		assertEquals(Color.BLACK, addr.getCurrentTextColor());
		assertTrue(waitFor(() -> AppContext.getInstance().list.equals(Arrays.asList("锦江区", "武侯区", "青羊区"))));
	}

	@Test
	public void tilesOpenTheirScreens() {
		MyMainsActivity m = home("13800138000");
		int[] tiles = { R.id.main_mess, R.id.train_order, R.id.test_order, R.id.exam_order, R.id.train_book,
				R.id.train_lesson, R.id.review, R.id.train_search, R.id.community };
		Class<?>[] screens = { MessageActicity.class, ReservationTrainSelectActivity.class, TestReservationFirstActivity.class,
				TestReservationWebActivity.class, TrainBookActivity.class, TheoryActivity.class, MyJudgeActivity.class,
				ReservationSearchActivity.class, CommunityMainActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			click(m.findViewById(tiles[i]));
			assertEquals(screens[i].getName(), started().getComponent().getClassName());
		}
	}

	/** A student bound to a coach books the old way and has no review, book or search tile. */
	@Test
	public void coachStudentTiles() {
		MyMainsActivity m = home("13800138001");
		for (int id : new int[] { R.id.review, R.id.train_book, R.id.train_search }) click(m.findViewById(id));
		// A null next start means none of the three taps started a screen for this account.
		assertNull(shadowOf(AppContext.getInstance()).getNextStartedActivity());
		click(m.findViewById(R.id.train_order));
		assertEquals(OldModeReservationTrainSelectActivity.class.getName(), started().getComponent().getClassName());
	}
}
