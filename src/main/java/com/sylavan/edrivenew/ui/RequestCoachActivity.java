/*
 * Shows one coach's lessons for one day and lets the user book or cancel a subject/time slot.
 * onCreate fills the header from the shared AppContext coach and date, then request fetches the
 * lesson data and builds the expandable list. Taps in the list come back through the listener,
 * which opens a confirmation dialog; confirming sends a booking or cancel call, and on success the
 * whole fetch runs again so the list shows the new state. The coach bean and the current date are
 * read once in setDate, and every later network call depends on both of them being set.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.AppointmentSubExListApdater;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.bean.CoaLessonInfoBean;
import com.sylavan.edrivenew.bean.CoachBean;
import com.sylavan.edrivenew.bean.DateBean;
import com.sylavan.edrivenew.interfaces.TimeClassApointListener;
import com.sylavan.edrivenew.net.BitmapManager;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.StringUtils;
import com.sylavan.edrivenew.widget.CalendarUtil;
import com.sylavan.edrivenew.widget.CircleImageView;
import com.sylavan.edrivenew.widget.MassageListener;
import com.sylavan.edrivenew.widget.MessageDialog;

import org.json.JSONObject;

public class RequestCoachActivity extends BaseActivity {

    @InjectView(R.id.f_appoint_coachcar)
    public TextView coachCar;
    @InjectView(R.id.appoint_tv_time)
    public TextView time;
    @InjectView(R.id.f_appoint_photo)
    public CircleImageView coachHead;
    @InjectView(R.id.f_appoint_carnum)
    public TextView coachCarNumber;
    @InjectView(R.id.header_back)
    public ImageButton back;
    @InjectView(R.id.f_appoint_coachname)
    public TextView coachName;
    @InjectView(R.id.header_title)
    public TextView title;
    @InjectView(R.id.appoint_tv_week)
    public TextView week;
    @InjectView(R.id.appoint_expandablelist)
    public ExpandableListView list;

    /**
     * Indexed directly by subject, so the empty entry at 0 lets subject numbers 1 to 4 pick their
     * labels; subject 2 reads sub[2].
     */
    private String[] sub = new String[]{"", "科目一", "科目二", "科目三", "科目四"};
    /**
     * Indexed by timeType - 1, so timeType runs from 1 to 3; timeType 1 reads classtime[0].
     */
    private String[] classtime = new String[]{"上午", "下午", "晚上"};

    private CoachBean bean;
    private DateBean currentDateBean;

    BitmapManager bmpManager;

    private AppointmentSubExListApdater adapter;
    private CoaLessonInfoBean lessonInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apointment);
        // Must follow setContentView, because the injector looks up views in the layout that was
        // just set.
        ButterKnife.inject(this);
        // Runs before request, since request returns early unless setDate has filled bean and
        // currentDateBean.
        setDate();
        request();
    }

    private void setDate() {
        bean = AppContext.getInstance()._7DaysInfo.cohInfo;
        if (bean != null) {
            coachName.setText(bean.name);
            coachCar.setText(bean.carBrand);
            coachCarNumber.setText(bean.carNum);
            // The avatar is only loaded when a path exists; the bundled drawable serves as the
            // placeholder while the image loads.
            if (!StringUtils.isEmpty(bean.path)) {
                bmpManager = new BitmapManager(BitmapFactory.decodeResource(AppContext.getInstance().getResources(), R.drawable.photo_bg_t));
                bmpManager.loadBitmap(bean.path, coachHead);
            }
            // currentDateBean stays null when AppContext has no date, and it is never set when
            // bean is null; in both cases the week and time labels stay empty.
            if (AppContext.getInstance().dateBean != null)
                currentDateBean = AppContext.getInstance().dateBean;

            if (currentDateBean != null) {
                week.setText(CalendarUtil.getDayWeek(currentDateBean.getDateString()) + "");
                time.setText(currentDateBean.getDateStringZh());
            }
        }
    }

    /**
     * Called on create and after every successful booking or cancel; it shows a progress dialog
     * that every callback path closes again.
     */
    private void request() {
        if (bean == null || currentDateBean == null)
            return;
        showDialog();
        NetApi.queryCohLessonInfoCount(this, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
                try {
                    lessonInfoBean = (CoaLessonInfoBean) CoaLessonInfoBean.parseJson(jsonObj);
                    setListDate();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("获取数据失败！");
                }
                // Sits outside the try, so the progress dialog closes whether parsing succeeded or
                // threw.
                dismissDialog();
            }

            @Override
            public void onFailure(int code, String errorMessage, Object[] args) {
                dismissDialog();
                showToast("获取数据失败！");
            }

            // Closes the dialog first and then leaves session handling to the base handler.
            @Override
            public void onSessionFailure() {
                dismissDialog();
                super.onSessionFailure();
            }
        }, bean.id + "", currentDateBean.getDateString());
    }

    /**
     * Builds a new adapter on each call, so a refresh after booking or cancelling replaces the
     * list contents instead of updating them in place.
     */
    private void setListDate() {
        adapter = new AppointmentSubExListApdater(this, lessonInfoBean, listener);
        list.setAdapter(adapter);
        // Opens the first two groups, so the list needs at least two groups here.
        if (adapter.getGroupCount() >= 0) {
            list.expandGroup(0);
            list.expandGroup(1);
        }
    }

    @OnClick(R.id.header_back)
    public void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity and clears the activities
        // above it, and finish removes this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private MessageDialog mdialog;
    //设置监听
    private TimeClassApointListener listener = new TimeClassApointListener() {
        // A code of 0 means the slot is open and should be booked; any other code is treated as an
        // existing booking to cancel.
        @Override
        public void setOnClick(final int subject, final int timeType, final int code) {
            if (code == 0) {
                actionAppoint(subject, timeType);
            } else {
                actionCancel(subject, timeType);
            }
        }
    };

    //预约
    private void actionAppoint(final int subject, final int timeType) {
        // The message text uses the same subject and timeType indexing as the arrays above, so
        // subject 3 with timeType 2 shows sub[3] and classtime[1].
        mdialog = new MessageDialog(this, "您确定要预约以下练习时间吗？",
                "练习项目：" + sub[subject] + "\n练车时间：" + currentDateBean.getDateString() + " " + classtime[timeType - 1],
                false, new MassageListener() {
            @Override
            public void setCommitClick() {
                sendAppoint(subject, timeType);
            }

            @Override
            public void setCancelClick() {
            }
        });
        mdialog.show();
    }

    //取消
    private void actionCancel(final int subject, final int timeType) {
        // Asks for confirmation only; the network call waits until the user commits, and
        // cancelling the dialog does nothing.
        mdialog = new MessageDialog(this, "您确定取消预约的时间吗？", "", true, new MassageListener() {
            @Override
            public void setCommitClick() {
                cancelAppoint(subject, timeType);
            }

            @Override
            public void setCancelClick() {
            }
        });
        mdialog.show();
    }

    /**
     * Sends the coach id, the date, the subject and the timeType; success is decided by the
     * returned code, not just by the call completing.
     */
    private void sendAppoint(final int subject, final int timeType) {
        showDialog();
        NetApi.addLessonInfo(this, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
                dismissDialog();
                try {
                    // Only code 0 triggers the refresh; any other code leaves the list as it was.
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
        }, bean.id + "", currentDateBean.getDateString(), subject, timeType);
    }

    private void cancelAppoint(final int subject, final int timeType) {
        showDialog();
        // The argument order differs from addLessonInfo: subject, timeType and date, with no coach
        // id.
        NetApi.editLesssonInfoStatus(this, new JsonResponseHandler() {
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
        }, subject, timeType, currentDateBean.getDateString());
    }

    /**
     * Re-running the full fetch is how a booked or cancelled slot shows its new state.
     */
    private void updateDate(){
        request();
    }
}
