/*
 * Shows a paged, pull-to-refresh expandable list of coaches for the date and type held in
 * AppContext, and lets the student book or cancel lesson slots. Each coach is a group, and
 * expanding a group fetches that coach's time slots into its children. A slot tap goes through the
 * adapter's listener to a confirmation dialog, then to a booking or cancel request. On success
 * updateDate refreshes the list, the open coach's slots and the booked count and limit. The shared
 * state is coachList, which accumulates pages, the page counter, the cu/to counts and op, the open
 * group.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.AppCoachListApdater;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.bean.CoachBean;
import com.sylavan.edrivenew.bean.CoachListBean;
import com.sylavan.edrivenew.bean.DateBean;
import com.sylavan.edrivenew.bean.LessonTimeBean;
import com.sylavan.edrivenew.bean.ListLessonTimeBean;
import com.sylavan.edrivenew.interfaces.TimeClassSchoolListener;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.widget.MassageListener;
import com.sylavan.edrivenew.widget.MessageDialog;
import com.sylavan.edrivenew.widget.MessageDialogNew;

import org.json.JSONObject;

/**
 * Implementing OnRefreshListener2 lets the same activity receive separate pull-down and pull-up
 * callbacks from the list.
 */
public class RequestCoachListActivity extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
    @InjectView(R.id.header_back)
    public ImageButton back;
    @InjectView(R.id.lessiontotal)
    public TextView lessiontotal;
    @InjectView(R.id.appoint_tv_week)
    public TextView timeText;
    @InjectView(R.id.lessioncurrent)
    public TextView lessioncurrent;
    @InjectView(R.id.appoint_tv_time)
    public TextView subText;
    @InjectView(R.id.appoint_expandablelist)
    public PullToRefreshExpandableListView mPullRefreshListView;
    @InjectView(R.id.header_title)
    public TextView title;

    /**
     * Copied from AppContext in setDate. Every request reads its type and date string, so setDate
     * must run before request.
     */
    private DateBean currentDateBean;
    /**
     * Pages are merged in through addDate; its rows, currPage and hasDone drive the adapter, the
     * child clearing and the pull-up label.
     */
    private CoachListBean coachList = new CoachListBean();
    private AppCoachListApdater adapter;
    /**
     * Indexed directly by currentDateBean.type in showActionAppoint; position 0 is empty and
     * positions 1 to 4 hold labels, so a type of 2 picks the third entry.
     */
    private String[] sub = {"",  "科目一", "科目二",  "科目三", "科目四"};
    private MessageDialogNew mdialog;
    private MessageDialog mdialogC;

    /**
     * Next page to request: set to 1 on create and on pull-down, and incremented only after a page
     * has been parsed and shown.
     */
    private int page = 1;
    // index of the currently expanded coach group
    private int op;
    private String carType = "C1";

    /**
     * Overwritten by the limit response in requestmess; until it arrives these start values apply.
     * A booking is allowed only while cu + 1 <= to, so cu=2, to=3 passes (3 <= 3) and cu=3 is
     * refused.
     */
    int cu = 0;
    int to = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apocoalist);
        // Must follow setContentView so the views exist, and precede setDate, which writes to
        // title, subText and timeText.
        ButterKnife.inject(this);
        setDate();
        page = 1;
        request(page);
    }

    @OnClick(R.id.header_back)
    public void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and closes activities above it; finish
        // also closes this screen if it was not among them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Fetches the booked count and limit for the current date. On code 0 it stores them in cu and
     * to and shows them; any other code or a parse error shows a toast and keeps the previous
     * values. The loading dialog is dismissed on every path.
     */
    private void requestmess() {
        NetApi.bgetToat(this, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
                try {
                    if (code == 0) {
                        // optJSONObject yields null when "limit" is absent; the optInt call then
                        // throws and lands in the catch, which shows the failure toast.
                        JSONObject jo = jsonObj.optJSONObject("limit");

                        cu = jo.optInt("count");
                        to = jo.optInt("limit");
                        lessioncurrent.setText("已约:" + cu + "课程");
                        lessiontotal.setText("限约:" + to + "课程");
                    } else {
                        showToast("获取数据失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("获取数据失败！");
                }
                dismissDialog();
            }

            @Override
            public void onFailure(int code, String errorMessage, Object[] args) {
                dismissDialog();
                showToast("获取数据失败！");
            }

            @Override
            public void onSessionFailure() {
                dismissDialog();
                super.onSessionFailure();
            }
        }, "student/queryStulessonlimit", currentDateBean.getDateString());
    }

    /**
     * Only when AppContext holds a dateBean does this store it, fetch limits and fill the labels.
     * A type other than 2 or 3 leaves subText as the layout set it.
     */
    private void setDate() {
        title.setText("预约教练");
        if (AppContext.getInstance().dateBean != null) {
            currentDateBean = AppContext.getInstance().dateBean;
            requestmess();
            if (currentDateBean.type == 2)
                subText.setText("科目二");
            else if (currentDateBean.type == 3)
                subText.setText("科目三");
            timeText.setText(currentDateBean.getDateString());
        }

    }

    /**
     * The first call creates the adapter and wires the expand, mode and refresh listeners once;
     * every later call only refreshes data through reSetListDate.
     */
    private void setListDate() {
        if (adapter != null) {
            reSetListDate();
        } else {
            adapter = new AppCoachListApdater(this, coachList, listener);
            mPullRefreshListView.getRefreshableView().setAdapter(adapter);
            mPullRefreshListView.getRefreshableView().setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // Collapsing every other group keeps at most one coach open, so op always
                    // names the single expanded group whose slots were last requested.
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        if (groupPosition != i) {
                            mPullRefreshListView.getRefreshableView().collapseGroup(i);
                        }
                    }
                    adapter.getChild(groupPosition, 0);
                    getcoaDate(groupPosition);
                    op = groupPosition;
                }
            });

            // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
            // page.
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            mPullRefreshListView.setOnRefreshListener(this);

            // On the first build the footer always shows load-more labels regardless of hasDone;
            // later refreshes follow hasDone.
            setLoadMoreText(false);
        }

    }

    /**
     * When currPage is 1 (a reload from the start) the child slot lists loaded earlier are
     * cleared; on later pages they are kept.
     */
    private void reSetListDate() {

        setLoadMoreText(coachList.hasDone);

        adapter.setData();
        if (coachList.currPage == 1)
            adapter.claenChild();
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the parsed slots under group index and redraws the list.
     */
    private void setCoaTimeList(int index, ListLessonTimeBean timeBean) {
        adapter.setChild(index, timeBean);

        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter reports a slot tap with a code: 0 opens the booking dialog, any other value the
     * cancel dialog.
     */
    private TimeClassSchoolListener listener = new TimeClassSchoolListener() {

        @Override
        public void setOnClick(LessonTimeBean timeBean, CoachBean coach, int code) {
            if (code == 0) {
                showActionAppoint(timeBean, coach);
            } else {
                showActionCancel(timeBean, coach);
            }
        }
    };

    /**
     * Only the footer proxy, getLoadingLayoutProxy(false, true), is changed, so the pull-down
     * header labels stay as they are.
     */
    private void setLoadMoreText(boolean isDone) {
        if (isDone) {
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("已加载全部");
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部");
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部");

        } else {
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载更多...");
        }
    }

    private void showActionAppoint(final LessonTimeBean timeBean, final CoachBean coach) {
        mdialog = new MessageDialogNew(this, sub[currentDateBean.type], coach.toString(),
                currentDateBean.getDateString() + "   " + timeBean.duringDate, timeBean.money + "",
                AppContext.getInstance().outline != null ? AppContext.getInstance().outline.project : null,
                new MassageListener() {

                    @Override
                    public void setCommitClick() {
                        // Balance is checked before the limit. For example, with balance 100 and
                        // price 120, the balance dialog opens and no request is sent.
                        if (AppContext.getInstance().studentBean.balance < timeBean.money) {
                            showMoney();
                        } else {
                            Log.i("cu", cu + "");
                            Log.i("to", to + "");

                            if (cu + 1 <= to) {
                                actionAppoint(timeBean, coach.id);
                            } else {
                                Toast.makeText(RequestCoachListActivity.this, "已达上限，不能再约课", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void setCancelClick() {
                    }
                });
        mdialog.show();
    }

    /**
     * Asks for confirmation; only the commit button sends the cancel request.
     */
    private void showActionCancel(final LessonTimeBean timeBean, final CoachBean coach) {
        mdialogC = new MessageDialog(this, "您确定取消预约的时间吗？", "", true, new MassageListener() {

            @Override
            public void setCommitClick() {
                actionCancel(timeBean, coach.id);
            }

            @Override
            public void setCancelClick() {
            }
        });
        mdialogC.setCancelHide();
        mdialogC.setCryicon(false);
        mdialogC.show();
    }

    /**
     * Informational only: both buttons do nothing beyond closing the dialog.
     */
    private void showMoney() {
        mdialogC = new MessageDialog(this, "", "亲 您的帐户余额不足，请到驾校进行充值", true, new MassageListener() {

            @Override
            public void setCommitClick() {
            }

            @Override
            public void setCancelClick() {
            }
        });
        mdialogC.setCancelHide();
        mdialogC.setCryicon(true);
        mdialogC.show();
    }

    /**
     * The loading dialog appears only for page 1, so pulling up for more does not block the
     * screen. onRefreshComplete runs on every outcome so the pull indicator always stops.
     */
    private void request(int currpage) {
        if (currpage == 1)
            showDialog();
        NetApi.queryDirectCoachPage(this, new JsonResponseHandler() {

            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
                try {
                    if (code == 0) {
                        JSONObject listObj = jsonObj.getJSONObject("coachList");
                        CoachListBean newList = (CoachListBean) CoachListBean.parseJson(listObj);
                        coachList.addDate(newList);
                        setListDate();
                        // On failure page is not advanced, so the next pull-up asks for the same
                        // page again.
                        page++;
                    } else {
                        showToast("获取数据失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("获取数据失败！");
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
        }, currentDateBean.type, currpage, null,carType);
    }

    /**
     * index must be within coachList.rows; the coach id is read from that row before the request.
     */
    private void getcoaDate(final int index) {
        showDialog();
        int id = coachList.rows.get(index).id;
        NetApi.queryCoachlessonTimeStatus(this, new JsonResponseHandler() {

            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
                try {
                    // Returns early here, so the dismissDialog after the try is skipped and only
                    // this one runs.
                    if (code != 0) {
                        showToast("获取数据失败，请稍后再试！");
                        dismissDialog();
                        return;
                    }
                    Log.i("jo", jsonObj + "");
                    ListLessonTimeBean listTime = (ListLessonTimeBean) ListLessonTimeBean.parseJson(jsonObj);
                    setCoaTimeList(index, listTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("获取数据失败，请稍后再试！");
                }
                dismissDialog();
            }

            @Override
            public void onFailure(int code, String errorMessage, Object[] args) {
                dismissDialog();
                showToast("获取数据失败，请稍后再试！");
            }

            @Override
            public void onSessionFailure() {
                dismissDialog();
                super.onSessionFailure();
            }
        }, id + "", currentDateBean.getDateString(), currentDateBean.type);
    }

    /**
     * The outline id and invalidlessonId are sent as strings when AppContext has an outline,
     * otherwise as null.
     */
    private void actionAppoint(final LessonTimeBean timeBean, int coachId) {
        showDialog();
        String outlineS = null;
        String lessonID = null;
        if (AppContext.getInstance().outline != null) {
            outlineS = AppContext.getInstance().outline.outlineId + "";
            lessonID = AppContext.getInstance().outline.invalidlessonId + "";
        }
        NetApi.addStulessonTime(this, new JsonResponseHandler() {

            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
                // The dialog is dismissed before updateDate, which may show it again through
                // getcoaDate.
                dismissDialog();
                try {
                    if (code == 0) {
                        showToast("预约成功！");
                        updateDate();
                    } else {
                        showToast("预约失败，请稍后再试！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("预约失败，请稍后再试！");
                }
            }

            @Override
            public void onFailure(int code, String errorMessage, Object[] args) {
                dismissDialog();
                showToast("操作失败，请稍后再试！");
            }

            @Override
            public void onSessionFailure() {
                dismissDialog();
                super.onSessionFailure();
            }
        }, coachId + "", currentDateBean.getDateString(), timeBean.duringDate, timeBean.money + "",
                currentDateBean.type + "", outlineS, lessonID, timeBean.overtime);
    }

    /**
     * Sends the same coach, date, slot, type and price fields as a booking, with type before
     * price, to change the slot's status.
     */
    private void actionCancel(final LessonTimeBean timeBean, int coachId) {
        showDialog();
        NetApi.updateStulessonTimeSattus(this, new JsonResponseHandler() {

            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
                dismissDialog();
                try {
                    if (code == 0) {
                        showToast("取消成功！");
                        updateDate();
                    } else {
                        showToast("操作失败，请稍后再试！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("操作失败，请稍后再试！");
                }
            }

            @Override
            public void onFailure(int code, String errorMessage, Object[] args) {
                dismissDialog();
                showToast("操作失败，请稍后再试！");
            }

            @Override
            public void onSessionFailure() {
                dismissDialog();
                super.onSessionFailure();
            }
        }, coachId + "", currentDateBean.getDateString(), timeBean.duringDate, currentDateBean.type + "",
                timeBean.money + "");
    }

    /**
     * Collapses all groups and restarts at page 1; that first page makes reSetListDate clear the
     * children.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mPullRefreshListView.getRefreshableView().collapseGroup(i);
        }
        page = 1;
        request(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mPullRefreshListView.getRefreshableView().collapseGroup(i);
        }
        // Once hasDone is set no request is sent; the refresh is simply ended.
        if (coachList.hasDone) {
            mPullRefreshListView.onRefreshComplete();
        } else {
            request(page);
        }
    }

    /**
     * setListDate may clear children when currPage is 1, so getcoaDate runs after it to refill the
     * open group op. requestmess then reloads cu and to so the next limit check uses the new
     * count.
     */
    private void updateDate() {
        setListDate();
        getcoaDate(op);
        requestmess();
    }

}
