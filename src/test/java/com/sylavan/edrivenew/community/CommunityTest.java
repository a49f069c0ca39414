/*
 * Exercises the community screens through their real widgets and the test server. Covered are
 * browsing by subject tab, paging with pull-to-refresh, publishing with pictures, a failed picture
 * upload, likes, forwarding, replies and the personal centre. The helpers find each pager page by
 * the fragment tag that FragmentPagerAdapter gives it. List rows are read by asking the adapter
 * for fresh group views, so results don't depend on scrolling or layout. Screens opened by a click
 * are started by hand from the intent the click recorded. Reply popups are reached through the
 * app's latest popup window.
 */
package com.sylavan.edrivenew.community;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.AppTest;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.community.CommunityFragment;
import com.sylavan.edrivenew.ui.community.CommunityLookupReviewActivity;
import com.sylavan.edrivenew.ui.community.CommunityMainActivity;
import com.sylavan.edrivenew.ui.community.CommunityPublishActivity;
import com.sylavan.edrivenew.ui.community.MyCommunityCenterActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J24-J27: the community, opened as the home tile 交流社区 opens it. */
public class CommunityTest extends AppTest {

	/**
	 * This topic is expected both on the subject-1 page and in the personal centre's lists.
	 */
	static final String T1 = "科目一刷了三遍题库，模拟考试终于过了95分";

	static CommunityMainActivity main(String phone) {
		login(phone);
		return open(CommunityMainActivity.class, null);
	}

	/**
	 * Starts the activity that the click recorded. T is taken from the caller's assignment, so a
	 * wrong type fails with a cast error.
	 */
	static <T extends Activity> T go(View v) throws Exception {
		click(v);
		return start(started());
	}

	static CommunityFragment page(FragmentActivity a, int position) {
		// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
		// pages. The result is null until that page has been created.
		return (CommunityFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mymains_pager + ":" + position);
	}

	static PullToRefreshExpandableListView ptr(View root, int id) {
		return (PullToRefreshExpandableListView) root.findViewById(id);
	}

	static ExpandableListView list(FragmentActivity a, int position) {
		return ptr(page(a, position).getView(), R.id.community_list).getRefreshableView();
	}

	/** The R.id.topic texts of the list's rows, as its adapter binds them. */
	static List<String> topics(ExpandableListView l) {
		List<String> t = new ArrayList<String>();
		ExpandableListAdapter a = l.getExpandableListAdapter();
		// Builds each group view anew from the adapter, so rows that are off screen are counted
		// too. The result is an empty list while no adapter is set.
		for (int i = 0; a != null && i < a.getGroupCount(); i++) t.add(text(a.getGroupView(i, false, null, l), R.id.topic));
		return t;
	}

	static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null when there is no dialog, when it was dismissed, or when it has no title
		// view.
		TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.title);
		return t == null ? null : t.getText().toString();
	}

	/** Opens the topic as its row's reply button does. */
	static CommunityLookupReviewActivity topic(CommunityMainActivity m, String title) throws Exception {
		ExpandableListView l = list(m, 0);
		// Waits for the row because page 0 loads its topics asynchronously. The row is then taken
		// as the parent of the matching text view.
		assertTrue(waitFor(() -> find(l, title) != null));
		View row = (View) find(l, title).getParent();
		CommunityLookupReviewActivity r = go(row.findViewById(R.id.review_click));
		// The reply list must hold exactly these two comments before the screen is returned.
		assertTrue(waitFor(() -> topics(replies(r)).equals(Arrays.asList("厉害，我也要多刷几遍", "请问用了多长时间？"))));
		return r;
	}

	static ExpandableListView replies(Activity r) {
		return ptr(r.getWindow().getDecorView(), R.id.yuyue_expandablelist).getRefreshableView();
	}

	/** Whether the picture at this place has been uploaded, as its progress bar shows. */
	static boolean uploaded(Activity p, int place) {
		// Picture views carry their place, 1, 2 and so on, as their view id. A full progress bar
		// means the upload reached the server.
		return ((ProgressBar) p.findViewById(place).findViewById(R.id.progress_horizontal)).getProgress() == 100;
	}

	/** Picks a picture from the album, as the add button's dialog asks. */
	void pick(CommunityPublishActivity p) throws Exception {
		// Item 1 of the add-picture dialog is the album choice. The picked file is a copy of a
		// test resource, returned as a RESULT_OK result with a file Uri.
		click(p.findViewById(R.id.add_pic));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		File f = File.createTempFile("pic", ".png");
		Files.copy(getClass().getResourceAsStream("/backend/files/attachment/community/c3.png"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	@Test
	public void browseBySubjectAndPage() {
		CommunityMainActivity m = main("13800138000");
		// Page 0 lists subject 1, newest topic first.
		assertTrue(waitFor(() -> topics(list(m, 0)).equals(Arrays.asList("扣分和罚款的题总是记混，大家有什么口诀吗？", T1))));
		// The rb5 tab switches to page 4, and only that tab's indicator view is shown.
		click(m.findViewById(R.id.rb5));
		assertTrue(waitFor(() -> topics(list(m, 4)).equals(Arrays.asList("成都哪个练车场人少一点？", "今天教练夸我了，开心"))));
		assertEquals(View.VISIBLE, m.findViewById(R.id.view5).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.view1).getVisibility());

		// Inserts 10 new subject-5 topics by user 2. A refresh must then show only these 10, the
		// newest first.
		for (int i = 0; i < 10; i++) {
			JsonObject t = new JsonObject();
			t.addProperty("userId", 2);
			t.addProperty("subject", 5);
			t.addProperty("title", "灌水" + i);
			server.store.insert("community", t);
		}
		ExpandableListView l = list(m, 4);
		pull(ptr(page(m, 4).getView(), R.id.community_list), 50, 1000);
		assertTrue(waitFor(() -> topics(l).size() == 10 && topics(l).get(0).equals("灌水9")));
		// Scrolls to the last of the 10 rows, so the longer pull that follows loads the next page.
		// That page holds the two older topics, giving 12 rows.
		l.setSelection(9);
		settle(100);
		pull(ptr(page(m, 4).getView(), R.id.community_list), 300, 10);
		assertTrue(waitFor(() -> topics(l).size() == 12));
	}

	/** A page that the system rebuilds shows its own subject again. */
	@Test
	public void recreatedPagesKeepTheirSubject() {
		login("13800138000");
		// Built by hand so that the activity can be recreated and its pages rebuilt by the system.
		ActivityController<CommunityMainActivity> c = Robolectric.buildActivity(CommunityMainActivity.class).setup().visible();
		assertTrue(waitFor(() -> topics(list(c.get(), 0)).size() == 2));
		c.recreate();
		assertTrue(waitFor(() -> topics(list(c.get(), 0)).equals(Arrays.asList("扣分和罚款的题总是记混，大家有什么口诀吗？", T1))));
	}

	@Test
	public void publishWithPicture() throws Exception {
		CommunityMainActivity m = main("13800138000");
		// Switches to the subject-2 page, which starts with two topics. It must later hold three
		// once the new topic is in.
		click(m.findViewById(R.id.rb2));
		assertTrue(waitFor(() -> topics(list(m, 1)).size() == 2));
		CommunityPublishActivity p = go(m.findViewById(R.id.header_right));
		type(p, R.id.title, "科目二倒库技巧");
		click(p.findViewById(R.id.choose_sub));
		// The subject dropdown opens as a popup, and its item 1 is 科目二.
		ListView subs = (ListView) shadowOf(AppContext.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.dropdownlist);
		shadowOf(subs).performItemClick(1);
		assertEquals("科目二", text(p.getWindow().getDecorView(), R.id.subView));

		pick(p);
		// Sending before the picture has finished uploading is held back with a notice dialog. Its
		// yes button only dismisses it.
		click(p.findViewById(R.id.header_right));
		assertEquals("图片正在上传......", dialog());
		ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
		assertTrue(waitFor(() -> uploaded(p, 1)));
		pick(p);
		assertTrue(waitFor(() -> uploaded(p, 2)));
		assertEquals(2, server.store.table("communityPics").size());
		// Closing picture 2 deletes it on the server and removes its view, leaving one stored
		// picture.
		click(p.findViewById(2).findViewById(R.id.close));
		assertTrue(waitFor(() -> server.store.table("communityPics").size() == 1));
		assertNull(p.findViewById(2));

		click(p.findViewById(R.id.header_right));
		assertTrue(waitFor(() -> "添加成功!".equals(dialog())));
		confirm(R.id.yesBtn);
		assertTrue(p.isFinishing());
		// The new topic is record 11, after the 10 topics already in the store. Its imgPath is the
		// uri of the one remaining picture.
		JsonObject t = server.store.find("community", 11);
		assertEquals(2, t.get("subject").getAsInt());
		assertEquals(server.store.table("communityPics").get(0).getAsJsonObject().get("uri").getAsString(), t.get("imgPath").getAsString());

		pull(ptr(page(m, 1).getView(), R.id.community_list), 50, 1000);
		ExpandableListView l = list(m, 1);
		assertTrue(waitFor(() -> topics(l).size() == 3 && topics(l).get(0).equals("科目二倒库技巧")));
		// The new top row must show its first picture slot.
		assertEquals(View.VISIBLE, l.getExpandableListAdapter().getGroupView(0, false, null, l).findViewById(R.id.img_0).getVisibility());
	}

	/** A picture whose upload fails is taken out and the user is told, so sending goes on. */
	@Test
	public void failedUploadIsTakenOutAndSaid() throws Exception {
		CommunityPublishActivity p = go(main("13800138000").findViewById(R.id.header_right));
		type(p, R.id.title, "科目二倒库技巧");
		// The API address is broken only around pick, so just that upload fails. It is restored
		// before anything else runs, so sending the topic still works.
		String url = Constants.API_URL;
		Constants.API_URL = url + "missing/";
		pick(p);
		Constants.API_URL = url;
		assertTrue(toast("上传失败，请重新选择图片"));
		// The failed picture must not stay on screen at place 1.
		assertNull(p.findViewById(1));
		click(p.findViewById(R.id.header_right));
		assertTrue(waitFor(() -> "添加成功!".equals(dialog())));
	}

	@Test
	public void readLikeForwardReply() throws Exception {
		// Uses the second account, so the like and reply actions act as another user.
		CommunityMainActivity m = main("13800138001");
		CommunityLookupReviewActivity r = topic(m, T1);
		ExpandableListView l = replies(r);
		// Opening comment 1 shows its single existing reply as a child row.
		l.expandGroup(0);
		assertTrue(waitFor(() -> find(l, "加油，错题本多看看") != null));
		// A reply through the second comment's 回复 while the first is open goes under the second.
		ExpandableListAdapter a = l.getExpandableListAdapter();
		click(a.getGroupView(1, false, null, l).findViewById(R.id.reply));
		View box = shadowOf(AppContext.getInstance()).getLatestPopupWindow().getContentView();
		((TextView) box.findViewById(R.id.content)).setText("两个月");
		click(box.findViewById(R.id.reply));
		assertTrue(waitFor(() -> a.getChildrenCount(1) == 1));
		assertEquals("两个月", text(a.getChildView(1, 0, true, null, l), R.id.content));
		assertEquals("加油，错题本多看看", text(a.getChildView(0, 0, true, null, l), R.id.content));

		// A like raises the count from 2 to 3 and switches the background to the clicked heart. A
		// second click takes the like back, again changing both.
		click(r.findViewById(R.id.love_click));
		assertTrue(waitFor(() -> text(r.getWindow().getDecorView(), R.id.love).equals("3")));
		assertEquals(R.drawable.good_love_click, shadowOf(r.findViewById(R.id.love_click).getBackground()).getCreatedFromResId());
		click(r.findViewById(R.id.love_click));
		assertTrue(waitFor(() -> text(r.getWindow().getDecorView(), R.id.love).equals("2")));
		assertEquals(R.drawable.good_love, shadowOf(r.findViewById(R.id.love_click).getBackground()).getCreatedFromResId());

		// Forwarding opens the system chooser and raises the share count to 4, both on screen and
		// on record 1.
		click(r.findViewById(R.id.forward_click));
		assertEquals(Intent.ACTION_CHOOSER, started().getAction());
		assertEquals("4", text(r.getWindow().getDecorView(), R.id.forward));
		assertEquals(4, server.store.find("community", 1).get("shareTimes").getAsInt());

		// The topic's review button reuses the same popup content view, so the earlier box
		// reference still works. A new comment raises the count to 5.
		click(r.findViewById(R.id.review_click));
		((TextView) box.findViewById(R.id.content)).setText("同意");
		click(box.findViewById(R.id.reply));
		assertTrue(waitFor(() -> topics(l).contains("同意")));
		assertEquals("5", text(r.getWindow().getDecorView(), R.id.review));
	}

	@Test
	public void emptyReplyIsRefused() throws Exception {
		CommunityLookupReviewActivity r = topic(main("13800138001"), T1);
		click(r.findViewById(R.id.review_click));
		View box = shadowOf(AppContext.getInstance()).getLatestPopupWindow().getContentView();
		((TextView) box.findViewById(R.id.content)).setText("  ");
		click(box.findViewById(R.id.reply));
		assertTrue(toast("评论内同不能为空"));
		assertEquals(8, server.store.table("communityReplies").size());
	}

	@Test
	public void myCommunityCentre() {
		// Each centre tab, rb1 to rb3, shows a different list of topics for this user, newest
		// first.
		login("13800138000");
		MyCommunityCenterActivity c = open(MyCommunityCenterActivity.class, null);
		assertTrue(waitFor(() -> topics(list(c, 0)).equals(Arrays.asList("今天教练夸我了，开心", "路考变道前记得打灯三秒", "倒车入库看后视镜的点位分享"))));
		click(c.findViewById(R.id.rb2));
		assertTrue(waitFor(() -> topics(list(c, 1)).equals(Arrays.asList("科目三灯光模拟考试顺序整理", T1))));
		click(c.findViewById(R.id.rb3));
		assertTrue(waitFor(() -> topics(list(c, 2)).equals(Arrays.asList("明天考科目四，求好运！", "坡道定点总是熄火怎么办", T1))));
	}
}
