/*
 * Checks the older main screen for a school student (first phone) and a coach-bound one (second
 * phone). The first gets four pager pages and the second three. Each tile must start its own
 * activity, logout must finish every open screen, and a recreate must restore the fragments with
 * their views. An avatar crop result must change the stored picture path. Each test begins with
 * oldMain, which logs in and opens the screen, and reads the following started activity through
 * next().
 */
package com.sylavan.edrivenew.old;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The older main screen, its tabs as chosen for a school or a coach-bound student, and the avatar change. */
public class OldMainTest extends OldTest {

	@Test
	public void schoolStudentTilesAndMeTab() {
		MyMainsActivity m = oldMain("13800138000");
		assertEquals(4, ((ViewPager) m.findViewById(R.id.mymains_pager)).getAdapter().getCount());
		// Each pair is a view id name, resolved at run time with getIdentifier, and the class
		// under the ui package that tapping it must start. The id name is also the assert message,
		// so a failure names the tile.
		String[][] tiles = {{"lilun", "LiLunsActivity"}, {"yuyue_main", "YuYueGuanLi"}, {"chaxun", "ChaXunGuanLi"},
				{"baodian", "JSAndroidActivity"}, {"pingjia", "judge.MyJudgeActivity"}, {"main_mess", "message.MessageActicity"},
				{"self_main", "SelfActivity"}, {"menu_pro", "PingJiaActivity"}, {"menu_info", "PeiXunTongJiActivity"},
				{"yuyue", "reservation.train.MyNewReservationActivity"}, {"cost_center", "CostActivity"}, {"menu_hospital", "SettingActivity"}};
		for (String[] t : tiles) {
			click(m.findViewById(m.getResources().getIdentifier(t[0], "id", m.getPackageName())));
			assertEquals(t[0], "com.sylavan.edrivenew.ui." + t[1], next());
		}
		assertEquals("张三", ((TextView) m.findViewById(R.id.center_name)).getText().toString());
		assertEquals("800.0", ((TextView) m.findViewById(R.id.center_money)).getText().toString());
	}

	/** Logging out in the settings leaves only the login screen, whatever screens were open. */
	@Test
	public void logoutLeavesOnlyTheLoginScreen() throws Exception {
		MyMainsActivity m = oldMain("13800138000");
		PeiXunTongJiActivity p = OldTheoryTest.go(m.findViewById(R.id.menu_info));
		SettingActivity s = OldTheoryTest.go(m.findViewById(R.id.menu_hospital));
		click(s.findViewById(R.id.setting_logout));
		// LoginActivity must be the next start. All three screens, main, statistics and settings,
		// must be finishing, not just the settings screen.
		assertEquals(com.sylavan.edrivenew.ui.login.LoginActivity.class.getName(), next());
		assertTrue(m.isFinishing() && p.isFinishing() && s.isFinishing());
	}

	/** A rotation recreates the screen: it comes back with its tabs shown, for a school and a coach-bound student. */
	@Test
	public void recreatedScreenComesBackWithItsTabs() {
		// Each entry holds the phone, the name the screen must show and the expected fragment
		// count: four for the school student and three for the coach-bound one.
		String[][] students = {{"13800138000", "张三", "4"}, {"13800138001", "李四", "3"}};
		for (String[] s : students) {
			login(s[0]);
			// setup runs create through resume. recreate then destroys the activity and builds a
			// new instance, which c.get() returns, so m refers to the rebuilt screen.
			ActivityController<MyMainsActivity> c = Robolectric.buildActivity(MyMainsActivity.class).setup().visible();
			c.recreate();
			MyMainsActivity m = c.get();
			ViewPager p = (ViewPager) m.findViewById(R.id.mymains_pager);
			// After recreation the fragment manager must hold exactly one fragment per page, each
			// with a view, so no page comes back empty.
			assertEquals(Integer.parseInt(s[2]), m.getSupportFragmentManager().getFragments().size());
			for (Fragment f : m.getSupportFragmentManager().getFragments()) assertNotNull(f.getView());
			assertTrue(waitFor(() -> s[1].equals(((TextView) m.findViewById(R.id.center_name)).getText().toString())));
			// rb4 must select the last page: index 3 with four pages, index 2 with three.
			click(m.findViewById(R.id.rb4));
			assertEquals(p.getAdapter().getCount() - 1, p.getCurrentItem());
		}
	}

	@Test
	public void coachBoundStudentTabs() {
		MyMainsActivity m = oldMain("13800138001");
		ViewPager p = (ViewPager) m.findViewById(R.id.mymains_pager);
		assertEquals(3, p.getAdapter().getCount());
		// For the coach-bound student, page 1 is OldYuyueFragment.
		assertTrue(((MyMainsAdapter) p.getAdapter()).getItem(1) instanceof OldYuyueFragment);
		click(m.findViewById(R.id.yuyue_main));
		assertEquals(OldGuanLi.class.getName(), next());
		click(m.findViewById(R.id.baodian));
		click(m.findViewById(R.id.menu_info));
		assertEquals("com.sylavan.edrivenew.ui.train.OldModeTrainCountActivity", next());
		click(m.findViewById(R.id.yuyue));
		assertEquals("com.sylavan.edrivenew.ui.reservation.train.MyOldReservationActivity", next());
	}

	@Test
	public void avatarChangeUploadsTheCroppedPicture() {
		MyMainsActivity m = oldMain("13800138000");
		// Page 3 is the fragment that receives the avatar result.
		Fragment self = ((MyMainsAdapter) ((ViewPager) m.findViewById(R.id.mymains_pager)).getAdapter()).getItem(3);
		// The crop result carries its picture as an 8x8 Bitmap in the data extra.
		Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// The result is delivered straight to the fragment's onActivityResult with RESULT_OK.
		self.onActivityResult(0x2201, Activity.RESULT_OK, crop);
		// Success is seen on the server: student 1's stored path must move away from its prior
		// value.
		assertTrue(waitFor(() -> !row("students", 1).get("path").getAsString().equals("/attachment/head/1.png")));
	}
}
