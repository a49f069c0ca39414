/*
 * Shows a school's score and a paged, pull-to-refresh list of its comments, fetched through
 * NetApi.queryCommentsPage. The school id and score arrive as intent extras. initView draws the
 * header and requests page 1. Pull-down reloads page 1 and pull-up asks for the next page. The
 * page field tracks the last page requested and is rolled back when a later page fails, while
 * dataSize marks the row count at which paging stops; returning from the evaluation screen reloads
 * page 1.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.bean.CommentBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对学校的评论列表
 */
public class CommentsListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private CommentsAdapter mAdapter;
	private PullToRefreshListView mListView;
	/**
	 * Row count at which pull-up stops requesting. It starts at 1 and is set to the adapter's
	 * count once a later page comes back empty.
	 */
	int dataSize = 1;
	private List<CommentBean> mComments;
	int mSchoolId;
	private float mScore;
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments_list);
		// The launching intent must carry extras; a missing key reads as 0.
		mSchoolId = getIntent().getExtras().getInt("scId");
		mScore = getIntent().getExtras().getFloat("score");
		initView();

	}

	private void initView() {
		findViewById(R.id.title_left).setOnClickListener(this);
		((TextView) findViewById(R.id.title_text)).setText("驾校点评");

		((TextView) findViewById(R.id.school_rank_number)).setText(new StringBuilder(String.valueOf(mScore)).append("分").toString());
		 ((RatingBar) findViewById(R.id.school_rank)).setRating(mScore);

		ImageButton right = (ImageButton) findViewById(R.id.title_right);
		right.setVisibility(View.VISIBLE);
		right.setImageResource(R.drawable.write_subject);
		right.setOnClickListener(this);

		mListView = (PullToRefreshListView) findViewById(R.id.comment_list);
		// 为ListView设置适配器
		mAdapter = new CommentsAdapter(this);
		ListView actualListView = mListView.getRefreshableView();
		actualListView.setAdapter(mAdapter);

		// 设置刷新方式
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置数据监听器
		mListView.setOnRefreshListener(this);

		page = 1;
		loadData(page);
		// Puts the "pull up to load more" texts on the footer before any page has arrived.
		setLoadMoreText(false);
	}

	private void loadData(final int page) {
		NetApi.queryCommentsPage(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						JSONObject listObj = jsonObj.optJSONObject("data");
						JSONArray objList = listObj.optJSONArray("rows");

						// A missing "data" or "rows" throws inside the try and ends in the same
						// failure toast.
						mComments = CommentBean.parseListJson(objList.toString());

						setListDate(mComments);
						// An empty later page means there are no more rows. Recording the current
						// count makes the next pull-up stop in onPullUpToRefresh without sending a
						// request.
						if (page > 1 && mComments != null && mComments.isEmpty()) {
							dataSize = mAdapter.getCount();
							setLoadMoreText(true);
						}
					} else {
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				// Reached after a non-zero code or a parse error too, so the refresh indicator is
				// released either way.
				dismissDialog();
				mListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				// Rolls back only if no other request has changed the page since. Example: a
				// failed page 3 sets page to 2, so the next pull-up asks for 3 again. If a
				// pull-down already reset page to 1, it is left alone.
				if (page > 1 && CommentsListActivity.this.page == page) {
					CommentsListActivity.this.page = page - 1;
				}
				dismissDialog();
				mListView.onRefreshComplete();
				showToast("获取数据失败！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				mListView.onRefreshComplete();
				super.onSessionFailure();
			}
		}, page, mSchoolId);

	}

	private void setListDate(List<CommentBean> li) {
		if (mAdapter != null) {
			// Branches on the page field rather than on the page this response belongs to. Page 1
			// goes through addLists and later pages through addList.
			if (page == 1) {
				mAdapter.addLists(li);
				mAdapter.notifyDataSetChanged();
			} else {

				mAdapter.addList(li);
				mAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Changes only the end (pull-up) loading layout, so the pull-down labels keep their defaults.
	 */
	private void setLoadMoreText(boolean isDone) {
		if (isDone) {
			mListView.getLoadingLayoutProxy(false, true).setPullLabel("已加载全部");
			mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部");
			mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部");
		} else {
			mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
			mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
			mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载更多...");

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			Intent intent = new Intent(this, EvaluateSchoolActivity.class);
			intent.putExtra("scId", mSchoolId);
			// Request code 200 is the one matched in onActivityResult.
			startActivityForResult(intent, 200);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads page 1 for request 200 whatever the result code, a cancel included.
		if (requestCode == 200) {
			page = 1;
			loadData(page);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		page = 1;
		loadData(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Example: after page 3 came back empty, dataSize equals the count, so this only shows the
		// "all loaded" labels and ends the refresh.
		if (dataSize == mAdapter.getCount()) {
			setLoadMoreText(true);
			mListView.onRefreshComplete();
		} else {
			page++;
			loadData(page);
			setLoadMoreText(false);
		}
	}

}
