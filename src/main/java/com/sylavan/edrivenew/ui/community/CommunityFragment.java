/*
 * Shows one community topic list, chosen by sub, in a pull-to-refresh expandable list. mPerList is
 * handed to the adapter at construction. Each reply is parsed into CommunityBean rows and appended
 * to mPerList, after mAdapter.clear() when it is page 1. The adapter posts user actions to
 * handler. Like and forward calls patch one row in place through the adapter; reviews open a new
 * screen and images open a full-screen popup.
 */
package com.sylavan.edrivenew.ui.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.CommunityReviewAdapter;
import com.sylavan.edrivenew.commbean.CommunityBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.NetImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社区话题列表。sub 为 1..5 时是科目一..科目四、灌水区，6 我的话题，7 我赞过的，8 我评论过的。
 * The first time the page is shown it loads page 1 and the user's likes; pull down reloads, pull up
 * loads the next page. Like, forward, review and image taps come from the adapter as messages 100,
 * 200, 300 and 400.
 */
@SuppressLint("ValidFragment")
public class CommunityFragment extends BasesFragment implements
		PullToRefreshBase.OnRefreshListener2<ExpandableListView> {

	/**
	 * Read back from the arguments in onCreateView, which overrides whatever the constructor set.
	 */
	private int sub;
	/**
	 * The next page to request; it advances only after a page has parsed.
	 */
	private int page = 1;
	/**
	 * Stays 0 until the first reply. A pull-up before then finds page 1 > 0 and only ends the
	 * refresh animation.
	 */
	private int totalPage = 0;
	private PullToRefreshExpandableListView mListView;
	private List<CommunityBean> mPerList = new ArrayList<CommunityBean>();
	private CommunityReviewAdapter mAdapter;

	/** Used when the system rebuilds the page; sub then comes back from the arguments. */
	public CommunityFragment() {
	}

	/**
	 * Storing sub in the arguments lets onCreateView find it even when the page is rebuilt through
	 * the empty constructor.
	 */
	public CommunityFragment(int sub) {
		this.sub = sub;
		Bundle args = new Bundle();
		args.putInt("sub", sub);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sub = getArguments().getInt("sub");
		View view = inflater.inflate(R.layout.community_fragment, null);
		mListView = (PullToRefreshExpandableListView) view.findViewById(R.id.community_list);
		mAdapter = new CommunityReviewAdapter(getActivity(), mPerList, handler);
		mListView.getRefreshableView().setAdapter(mAdapter);
		// BOTH enables pull-down (reload) and pull-up (next page).
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		return view;
	}

	@Override
	protected void lazyLoad() {
		// An empty list counts as not yet loaded, so a topic that returned no rows is requested
		// again each time the page becomes visible.
		if (mPerList.size() == 0) {
			queryAllCommunity(page);
			queryCommunityGoodTimes();
		}
	}

	@Override
	protected void invisible() {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// Only the request restarts at 1 here; the old rows stay until the page-1 reply has
		// parsed.
		page = 1;
		queryAllCommunity(page);
		queryCommunityGoodTimes();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// With totalPage 3, after page 3 parses page becomes 4, and the next pull-up only ends the
		// refresh animation.
		if (page > totalPage) {
			mListView.onRefreshComplete();
		} else {
			queryAllCommunity(page);
		}
	}

	private void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Message codes and bundle keys (subId, topic, bean, url) are the ones CommunityReviewAdapter
	 * sends.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			case 100:
				updateCommunityGoodTimes(data.getInt("subId"));
				break;
			case 200:
				addCommunityThemeRelay(data.getInt("subId"), data.getString("topic"));
				break;
			case 300:
				Intent intent = new Intent(getActivity(), CommunityLookupReviewActivity.class);
				intent.putExtra("bean", data.getSerializable("bean"));
				startActivity(intent);
				break;
			case 400:
				showMaxImg(data.getString("url"));
				break;
			}
		}
	};

	private void showMaxImg(String url) {
		View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.community_show_maximg, null);
		final PopupWindow pw = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		NetImage.displayImage((ImageView) menuView.findViewById(R.id.max_img), url, R.drawable.photo_bg);
		menuView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		// The list is only the anchor that supplies a window; the popup fills the screen.
		pw.showAtLocation(mListView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Page 1 replaces the list. Rows are read as in TopicFragment; "imgPath" is ';'-separated.
	 */
	private void queryAllCommunity(final int curpage) {
		NetApi.queryAllCommunity(getActivity(), new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject response, Object[] obj) {
				try {
					if (code == 0) {
						JSONObject jsonObj = response.getJSONObject("datalist");
						// totalPage arrives as a string and is parsed; a value that is not a
						// number jumps to the catch below.
						totalPage = Integer.parseInt(jsonObj.getString("totalPage"));
						JSONArray jsonArr = jsonObj.getJSONArray("rows");
						List<CommunityBean> rows = new ArrayList<CommunityBean>();
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject topicobj = jsonArr.getJSONObject(i);
							CommunityBean b = new CommunityBean();
							b.setForward(topicobj.optString("shareTimes"));
							b.setHeaderUrl(topicobj.optString("path"));
							b.setId(topicobj.getInt("id"));
							String imgstr = topicobj.optString("imgPath");
							// Without this check, an empty imgPath would split into one empty URL.
							// For example, "a.jpg;b.jpg" gives two URLs.
							b.setImgUrl(imgstr.equals("") ? null : imgstr.split(";"));
							b.setLove(topicobj.optString("goodTimes"));
							b.setPubDate(topicobj.optString("publishTime"));
							b.setReiview(topicobj.optString("reviewTimes"));
							b.setSub(topicobj.optInt("subject"));
							b.setTopic(topicobj.optString("title"));
							b.setUserName(topicobj.optString("name"));
							b.setType(topicobj.optInt("type"));
							b.setUserId(topicobj.optInt("userId"));
							// The server key is read exactly as spelled here.
							b.setFlag(topicobj.optInt("falg"));
							b.setRecommand(topicobj.optInt("recommand"));
							rows.add(b);
						}
						// Clearing waits until the page-1 reply has parsed, so a failed refresh
						// leaves the old rows showing.
						if (curpage == 1) {
							mAdapter.clear();
						}
						mPerList.addAll(rows);
						// Advances from the page actually requested: after page 2 parses, the next
						// pull-up asks for 3.
						page = curpage + 1;
						mAdapter.notifyDataSetChanged();
					} else {
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				// Ends the refresh animation on every success path, including a non-zero code and
				// a parse error.
				mListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int code, String msg, Object[] obj) {
				mListView.onRefreshComplete();
				showToast("获取数据失败！");
			}

			@Override
			public void onSessionFailure() {
				mListView.onRefreshComplete();
				super.onSessionFailure();
			}
		}, sub, curpage);
	}

	/**
	 * "data" lists the ids of the topics this user likes, comma-separated.
	 */
	private void queryCommunityGoodTimes() {
		NetApi.queryCommunityGoodTimes(getActivity(), new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				String data = jsonObj.optString("data");
				if (code == 0) {
					// An empty data string gives no liked ids rather than one empty id.
					mAdapter.addPersonGood(data.equals("") ? new String[0] : data.split(","));
				}
			}
		});
	}

	/**
	 * The server toggles the like and returns the new total.
	 */
	private void updateCommunityGoodTimes(final int subId) {
		NetApi.updateCommunityGoodTimes(getActivity(), new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				if (code == 0) {
					// Only the row with this id is updated, with the total the server returned.
					mAdapter.refreshGoodTimes(subId, jsonObj.optInt("goodTimes"));
				} else {
					showToast("操作失败！");
				}
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				showToast("操作失败！");
			}
		}, subId);
	}

	/**
	 * Once the server has counted the forward, the share chooser opens and the shown count goes up
	 * by one.
	 */
	private void addCommunityThemeRelay(final int subId, final String topic) {
		NetApi.addCommunityThemeRelay(getActivity(), new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				if (code != 0) {
					showToast("操作失败！");
					return;
				}
				CommunityLookupReviewActivity.shareMsg(getActivity(), "转发", topic, topic, null);
				for (CommunityBean b : mPerList) {
					if (b.getId() == subId) {
						// The forward count is kept as a string, so "5" becomes 6. Only the first
						// row with a matching id is changed.
						mAdapter.refreshForward(subId, Integer.parseInt(b.getForward()) + 1);
						break;
					}
				}
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				showToast("操作失败！");
			}
		}, subId);
	}
}
