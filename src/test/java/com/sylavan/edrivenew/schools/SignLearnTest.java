/*
 * Exercises the tab that shows the schools near the located city, as map children and in a pop-up
 * list filed under a pinyin initial. signLearnTab logs in, opens the main screen, waits for the
 * location, switches to the tab and waits for the two seeded schools. It stores the screen and map
 * in fields that each test reads afterwards. The location is moved by system properties, which
 * locationBack clears after every test so the next one starts from the default.
 */
package com.sylavan.edrivenew.schools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavan.edrivenew.AppConfig;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.AppTest;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.SchoolDetailActivity;
import com.sylavan.edrivenew.ui.home.MyMainsActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J28: schools near the located city, on the map and in the list. */
public class SignLearnTest extends AppTest {

	private MyMainsActivity m;
	private ViewGroup map;

	/** Opens the tab once the home tab has the located city, and waits for the two seeded schools. */
	private void signLearnTab() {
		login("13800138000");
		m = open(MyMainsActivity.class, null);
		// The wait's result is not asserted; it only gives the home tab time to set the location
		// before the tab is opened.
		waitFor(() -> AppConfig.location == 1);
		click(m.findViewById(R.id.home_tab2));
		map = (ViewGroup) m.findViewById(R.id.bmapView);
		assertTrue(waitFor(() -> map.getChildCount() == 2));
	}

	private static void assertOpensSchool(int id, float distance) {
		Intent i = started();
		assertEquals(SchoolDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getIntExtra("id", 0));
		// A tolerance of one lets a whole expected number match a distance such as 3026.5.
		assertEquals(distance, i.getFloatExtra("distance", 0), 1);
	}

	@After
	public void locationBack() {
		System.clearProperty("stub.location.lat");
		System.clearProperty("stub.location.lng");
	}

	@Test
	public void schoolsNearTheLocatedCity() {
		// Beside 天府驾校 (2), 3 km from 蓉城驾校 (1): the server sends the nearer first.
		System.setProperty("stub.location.lat", "30.63");
		System.setProperty("stub.location.lng", "104.07");
		signLearnTab();
		assertEquals("成都市", text(m.getWindow().getDecorView(), R.id.signcar_left));
		// Child 1 is 蓉城驾校 because the server sends the nearer school first; tapping it opens its
		// pop-up.
		click(map.getChildAt(1));
		assertEquals("蓉城驾校", text(map, R.id.school_pop_name));
		assertEquals("距离我 : 3.03km", text(map, R.id.school_pop_distance));
		// The pop-up from the tap above is now the map's third child, and tapping it opens school
		// 1.
		click(map.getChildAt(2));
		assertOpensSchool(1, 3027);

		click(m.findViewById(R.id.signcar_right));
		ListView list = (ListView) shadowOf(AppContext.getInstance()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.signcar_listview);
		// R is the pinyin initial of 蓉, which places the farther school ahead of 天府驾校 in the list.
		assertEquals("R", text(list.getChildAt(0), R.id.catalog));
		assertEquals("蓉城驾校", text(list.getChildAt(0), R.id.driving_name));
		assertEquals("3.03km", text(list.getChildAt(0), R.id.driving_distance));
		assertEquals("天府驾校", text(list.getChildAt(1), R.id.driving_name));
		// The zero distance is shown as 0.0m with the same prefix as the map pop-up, unlike the
		// 3.03km row above.
		assertEquals("距离我 : 0.0m", text(list.getChildAt(1), R.id.driving_distance));
		shadowOf(list).performItemClick(1);
		assertOpensSchool(2, 0);
	}

	@Test
	public void searchSchool() {
		signLearnTab();
		AutoCompleteTextView search = (AutoCompleteTextView) m.findViewById(R.id.signcar_search);
		search.requestFocus();
		search.setText("府");
		assertTrue(waitFor(() -> search.getAdapter().getCount() == 1));
		// The suggestion tapped: Robolectric gives the window no focus, so the list does not drop down.
		search.getOnItemClickListener().onItemClick(null, search.getAdapter().getView(0, null, map), 0, 0);
		assertEquals("天府驾校", text(map, R.id.school_pop_name));
		// After a pick, the search box is emptied.
		assertEquals("", search.getText().toString());
	}

	/** The school list files and finds a school by the pinyin of any character of its name. */
	@Test
	public void schoolListByPinyin() {
		// The rename happens before the tab opens, so the list is built with 鸿运驾校, whose initial H
		// puts it at the top.
		server.store.find("schools", 2).addProperty("name", "鸿运驾校");
		signLearnTab();
		click(m.findViewById(R.id.signcar_right));
		View pop = shadowOf(AppContext.getInstance()).getLatestPopupWindow().getContentView();
		ListView list = (ListView) pop.findViewById(R.id.signcar_listview);
		assertEquals("H", text(list.getChildAt(0), R.id.catalog));
		assertEquals("鸿运驾校", text(list.getChildAt(0), R.id.driving_name));
		((TextView) pop.findViewById(R.id.signcar_search_list)).setText("hong");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("鸿运驾校", ((com.sylavan.edrivenew.bean.SchoolDelBean) list.getAdapter().getItem(0)).name);
	}

	/** A city picked on the tab that has no schools. */
	@Test
	public void noSchools() {
		signLearnTab();
		click(m.findViewById(R.id.signcar_left));
		View pop = shadowOf(AppContext.getInstance()).getLatestPopupWindow().getContentView();
		((TextView) pop.findViewById(R.id.signcar_search_list)).setText("wuhan");
		shadowOf((ListView) pop.findViewById(R.id.signcar_listview)).performItemClick(0);
		assertTrue(toast("暂无数据"));
		// With no schools, the map has no children at all.
		assertEquals(0, map.getChildCount());
		assertEquals("武汉市", text(m.getWindow().getDecorView(), R.id.signcar_left));
		// Reset so the toast checked next can only come from the list button.
		ShadowToast.reset();
		click(m.findViewById(R.id.signcar_right));
		assertTrue(toast("暂无数据"));
	}
}
