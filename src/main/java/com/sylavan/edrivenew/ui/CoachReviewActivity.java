/*
 * Lists one coach's reviews page by page in a pull-to-refresh expandable list, with good, middle
 * and bad totals shown above it. onResume and a pull-down both clear the adapter, reset page to 1
 * and fetch. A pull-up fetches the page held in page unless it already exceeds totalPage. Each
 * successful response appends its rows, refreshes the totals and totalPage, and advances page by
 * one. The refresh indicator is closed on every outcome, so the list can be pulled again.
 */
package com.sylavan.edrivenew.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.SelfReviewListAdapter;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.bean.CoachReviewBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoachReviewActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
    private SelfReviewListAdapter adapter;
    private TextView goodRank,midRank,badRank;
    private ImageButton header_back;
    private PullToRefreshExpandableListView mPullRefreshListView;
    private List<CoachReviewBean> ll = new ArrayList<CoachReviewBean>();
    /**
     * page always holds the next page to request: it is reset to 1 before a fresh load and
     * incremented only after a page is parsed. totalPage comes from the latest response and is 0
     * until one arrives.
     */
    private int page,totalPage;
    private int cohId = 0;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_review);
        goodRank = (TextView)findViewById(R.id.goodRank);
        midRank = (TextView)findViewById(R.id.midRank);
        badRank = (TextView)findViewById(R.id.badRank);
        initview();
        // cohId is read after initview but before onResume, whose first fetch depends on it;
        // without the extra it stays 0.
        cohId = getIntent().getIntExtra("cohId", 0);
    }

    private void initview(){
        header_back=(ImageButton) findViewById(R.id.header_back);
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.yuyue_expandablelist);
        adapter = new SelfReviewListAdapter(this, ll,null);
        mPullRefreshListView.getRefreshableView().setAdapter(adapter);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(this);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Every group is collapsed before the rows are replaced or appended, so no group stays
        // expanded across the new data.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mPullRefreshListView.getRefreshableView().collapseGroup(i);
        }
        adapter.clear();
        page = 1;
        queryNewCoachEvalPage(cohId,page);
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mPullRefreshListView.getRefreshableView().collapseGroup(i);
        }
        // Example: with totalPage 3, after pages 1 to 3 have loaded page is 4, so the pull just
        // ends. Before any response totalPage is 0, so a pull-up only ends the refresh.
        if (page > totalPage) {
            mPullRefreshListView.onRefreshComplete();
        } else {
            queryNewCoachEvalPage(cohId,page);
        }
    }
    @Override
    public void onResume() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mPullRefreshListView.getRefreshableView().collapseGroup(i);
        }
        // Same reset as pull-down, so the list is rebuilt from page 1 each time the screen is
        // shown.
        adapter.clear();
        page = 1;
        queryNewCoachEvalPage(cohId,page);
        super.onResume();
    }

    private void queryNewCoachEvalPage(int cohId,int curpage){
        // The blocking dialog is shown only for a first-page load; later pages rely on the
        // pull-to-refresh indicator, although dismissDialog runs for every response.
        if (curpage == 1) {
            showDialog();
        }
        NetApi.queryNewCoachEvalPage(this, new JsonResponseHandler(){
            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
                if(code == 0){
                    try {
                        JSONObject obj= jsonObj.getJSONObject("count");
                        goodRank.setText(obj.optString("goodRank"));
                        midRank.setText(obj.optString("midRank"));
                        badRank.setText(obj.optString("badRank"));
                        JSONObject data = jsonObj.getJSONObject("list");
                        // totalPage arrives as a field read with getString and parsed, so a
                        // non-numeric value throws. The catch then leaves page unchanged, and a
                        // later pull-up asks for the same page again.
                        totalPage = Integer.parseInt(data.getString("totalPage"));
                        JSONArray jsonarray=data.getJSONArray("rows");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject object = jsonarray.getJSONObject(i);
                            CoachReviewBean sj = new CoachReviewBean();
                            sj.setId(object.optInt("cohId") );
                            sj.setContent(object.optString("body"));
                            sj.setReviewDate(object.optString("time"));
                            sj.setScore(object.optDouble("score") );
                            sj.setUsePhone(object.optString("phone"));
                            sj.setUserName(object.optString("name"));
                            adapter.addBean(sj);
                        }
                        adapter.notifyDataSetChanged();
                        // Advanced only after the whole page parsed, so the next pull-up requests
                        // the following page.
                        page += 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissDialog();
                mPullRefreshListView.onRefreshComplete();
            }
            @Override
            public void onFailure(int code, String errorMessage, Object[] args) {
                dismissDialog();
                mPullRefreshListView.onRefreshComplete();
                showToast("获取数据失败！");
            }
            @Override
            public void onSessionFailure() {
                dismissDialog();
                mPullRefreshListView.onRefreshComplete();
                super.onSessionFailure();
            }
        }, cohId, curpage);
    }
}
