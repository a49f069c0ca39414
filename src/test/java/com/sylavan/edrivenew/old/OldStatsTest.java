/*
 * Covers the older statistics screens: training totals with their record pager and one lesson's
 * detail, and a rebuild on recreate. It also covers the empty case for the third phone's student,
 * the cost centre's paging and recharge detail, and the rating list. Screens are opened by tapping
 * the main screen's tiles and running the started activity through OldTheoryTest.go, which is
 * statically imported.
 */
package com.sylavan.edrivenew.old;

import static org.junit.Assert.*;
import static com.sylavan.edrivenew.old.OldTheoryTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The older training statistics with one lesson's detail, the cost centre, and the lesson-rating list. */
public class OldStatsTest extends OldTest {

	@Test
	public void trainingStatisticsAndLessonDetail() throws Exception {
		PeiXunTongJiActivity p = go(oldMain("13800138000").findViewById(R.id.menu_info));
		assertTrue(waitFor(() -> "120分钟".equals(text(p, R.id.pxtj_time))));
		assertEquals("18公里", text(p, R.id.pxtj_distence));
		// The tag follows FragmentPagerAdapter's page naming, android:switcher:pager id:position,
		// so this fetches page 0 without going through the adapter.
		Fragment f = p.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.px_pager + ":0");
		ListView lv = (ListView) f.getView().findViewById(R.id.peixuntongji_listview);
		assertTrue(waitFor(() -> lv.getChildCount() == 2));
		assertEquals("已评价", ((TextView) lv.getChildAt(1).findViewById(R.id.px_status)).getText().toString());
		PeiXunXiangQing x = go(lv.getChildAt(1));
		assertTrue(waitFor(() -> "李教练".equals(text(x, R.id.xiangqing_name))));
		assertEquals("60分钟", text(x, R.id.xiangqing_hour));
		assertEquals("8公里", text(x, R.id.xiangqing_juli));
		assertEquals("100", text(x, R.id.xiangqing_price));
		assertEquals(2, ((ListView) x.findViewById(R.id.xiangqing_listview)).getAdapter().getCount());
		click(x.findViewById(R.id.header_back));
		assertTrue(x.isFinishing());
		// Back must only finish the detail screen, with no further activity started.
		assertNull(shadowOf(AppContext.getInstance()).getNextStartedActivity());
	}

	/** Turning the screen rebuilds the statistics with their record pages. */
	@Test
	public void recreatedStatisticsShowTheirRecords() throws Exception {
		click(oldMain("13800138000").findViewById(R.id.menu_info));
		// The started intent is built into a controller so the test can call recreate on it.
		ActivityController<PeiXunTongJiActivity> c = Robolectric.buildActivity(PeiXunTongJiActivity.class, started()).setup().visible();
		// The record pager counts as loaded once some view under it shows the coach's name. After
		// recreate, c.get() is the new instance, so the same wait proves that the rebuilt pages
		// load again.
		assertTrue(waitFor(() -> find(c.get().findViewById(R.id.px_pager), "李教练") != null));
		c.recreate();
		assertTrue(waitFor(() -> find(c.get().findViewById(R.id.px_pager), "李教练") != null));
	}

	/** A student with no training yet: the totals show zero and the empty record pager stands. */
	@Test
	public void noTrainingYet() throws Exception {
		PeiXunTongJiActivity p = go(oldMain("13800138002").findViewById(R.id.menu_info));
		assertTrue(waitFor(() -> "0分钟".equals(text(p, R.id.pxtj_time))));
		// settle gives any late update time to land, so the zero page count is not read before the
		// records request finishes.
		settle(300);
		assertEquals(0, ((android.support.v4.view.ViewPager) p.findViewById(R.id.px_pager)).getAdapter().getCount());
	}

	/** 12 lessons paid: the 10 newest, the rest on pulling up, the 10 newest again on pulling down. */
	@Test
	public void costCentre() throws Exception {
		// Extra bookings are added before the screen opens so that the list runs past one page.
		book(10, -4);
		CostActivity c = go(oldMain("13800138000").findViewById(R.id.cost_center));
		// Both totals are shown as float text with one decimal place.
		assertEquals("200.0", text(c, R.id.coast_value));
		assertEquals("800.0", text(c, R.id.values));
		PullToRefreshListView pl = (PullToRefreshListView) c.findViewById(R.id.costs_list);
		pages(pl);
		CostXiangQingActivity x = go(c.findViewById(R.id.recharge_xiangqing));
		ListView rl = ((PullToRefreshListView) x.findViewById(R.id.cx_list)).getRefreshableView();
		// The recharge detail must hold exactly one data row. The adapter's count also includes
		// the pull-to-refresh header and footer views, so those are added in.
		assertTrue(waitFor(() -> rl.getAdapter().getCount() == 1 + rl.getHeaderViewsCount() + rl.getFooterViewsCount()));
	}

	@Test
	public void ratingListOpensTheForm() throws Exception {
		book(10, -4);
		PingJiaActivity p = go(oldMain("13800138000").findViewById(R.id.menu_pro));
		PullToRefreshListView pl = (PullToRefreshListView) p.findViewById(R.id.pingjia_list);
		pages(pl);
		ListView lv = pl.getRefreshableView();
		// Both states must be present: an unrated row offering 评价 and a rated row showing 已评价.
		assertTrue(waitFor(() -> find(lv, "评价") != null && find(lv, "已评价") != null));
		click(find(lv, "评价"));
		// Tapping the unrated row's button must open the rating detail screen.
		assertEquals("com.sylavan.edrivenew.ui.judge.MyJudgeDetailActivity", next());
	}
}
