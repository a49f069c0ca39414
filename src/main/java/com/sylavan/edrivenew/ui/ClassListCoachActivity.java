/*
 * Shows the student's name, phone and photo from app-wide state, with a title chosen by a mode
 * flag read at creation, and lets the user cancel a booked time slot. onCreate inflates the
 * layout, injects the views, reads the mode and fills the header through setDate. A list-row click
 * reaches actionCancel through the listener, which asks for confirmation. cancelAppoint then sends
 * the request and, on success, returns to MainActivity. The back button goes to MainActivity in
 * the same way.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.ClassListCoachApdater;
import com.sylavan.edrivenew.adapter.TimeClassApointListener;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.bean.CoachBean;
import com.sylavan.edrivenew.bean.LessonlistCoachBean;
import com.sylavan.edrivenew.bean.StudentBean;
import com.sylavan.edrivenew.net.BitmapManager;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.StringUtils;
import com.sylavan.edrivenew.widget.CircleImageView;
import com.sylavan.edrivenew.widget.MassageListener;
import com.sylavan.edrivenew.widget.MessageDialog;

import org.json.JSONObject;

public class ClassListCoachActivity extends BaseActivity {

    @InjectView(R.id.header_back) public ImageButton back;
    @InjectView(R.id.appoint_tv_week) public TextView week;
    @InjectView(R.id.header_title) public TextView title;
    @InjectView(R.id.f_appoint_photo) public CircleImageView headView;
    @InjectView(R.id.appoint_expandablelist) public ExpandableListView list;
    @InjectView(R.id.f_appoint_coachname) public TextView coachName;
    @InjectView(R.id.f_appoint_coachcar) public TextView coachPhone;
    @InjectView(R.id.appoint_tv_time) public TextView time;

    private CoachBean bean;
    private StudentBean stuBean;
    private ClassListCoachApdater adapter;

    private LessonlistCoachBean lessonInfoBean;

    private String[] sub={"","科目一","科目二","科目三","科目四",};
    private String[] classtime={"上午","下午","晚上"};

    private int index=0;

    private MessageDialog mdialog;
    BitmapManager bmpManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Be sure to call the super class.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_coach);
        // Injection must come after setContentView because the lookups search the layout just set;
        // until it runs, every @InjectView field is null.
        ButterKnife.inject(this);

        // classActivityType from the app singleton picks the title in setDate: 2 gives the
        // study-hours statistics title, and any other value gives the appointment statistics
        // title.
        index= AppContext.getInstance().classActivityType;

        setDate();
        request();
    }

    private void setDate(){
        if(index==2){
            title.setText("我的学时统计");
        }else{
            title.setText("我的预约统计");
        }
        Log.i("coinfo",""+AppContext.getInstance()._7DaysInfo.cohInfo);
        // The student's name, phone and photo are filled in only when the seven-day coach info is
        // non-null; otherwise these views keep whatever the layout defines.
        bean = AppContext.getInstance()._7DaysInfo.cohInfo;
        if(bean!=null) {
            stuBean = AppContext.getInstance().studentBean;

            coachName.setText(stuBean.name);
            coachPhone.setText(stuBean.phone);

            // A load starts only for a non-empty path; the manager is built with the photo_bg
            // drawable decoded from resources, and loadBitmap targets headView.
            if (!StringUtils.isEmpty(stuBean.path)) {
                bmpManager = new BitmapManager(BitmapFactory.decodeResource(AppContext.getInstance().getResources(), R.drawable.photo_bg));
                bmpManager.loadBitmap(stuBean.path, headView);//显示图片
            }
        }
    }

    private void request(){
        showDialog();
    }

    /**
     * Builds a new adapter from lessonInfoBean and the cancel listener on each call, and expands
     * group 0 only when at least one group exists.
     */
    private void setListDate(){
        adapter = new ClassListCoachApdater(this,lessonInfoBean,listener );
        list.setAdapter(adapter);
        if(adapter.getGroupCount()>0)
            list.expandGroup(0);
    }


    private TimeClassApointListener listener = new TimeClassApointListener(){
        // Rows report subject, timeType and failSubject, but only the first two are passed on for
        // cancelling.
        public void setOnClick(int subject,int timeType,int failSubject){
            actionCancel( subject, timeType);
        }
    };


    /**
     * 取消操作
     */
    private void actionCancel(final int subject, final int timeType) {
        // The cancel callback does nothing, so dismissing leaves the booking as it was; only
        // commit calls cancelAppoint with the captured subject and timeType.
        mdialog=new MessageDialog(this,"您确定取消预约的时间吗？", "", true, new MassageListener(){
            @Override
            public void setCancelClick() {

            }
            @Override
            public void setCommitClick() {
                cancelAppoint(subject,timeType);
            }
        });
        mdialog.show();
    }

    private void cancelAppoint(int subject,int timeType){
        // The progress dialog shown here is dismissed first in the success, failure and
        // session-failure callbacks alike.
        showDialog();
        NetApi.editLesssonInfoStatus(this,new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
                dismissDialog();
                try{
                    // Only code 0 counts as cancelled and leads to updateDate; any other code, or
                    // an exception while handling the reply, shows the same retry message.
                    switch (code) {
                        //获取成功
                        case 0:
                            showToast("取消成功！");
                            updateDate();
                            break;
                        default:
                            showToast("操作失败，请稍后再试！");
                            break;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    showToast("操作失败，请稍后再试！");
                }

            }
            @Override
            public void onFailure(int code, String errorMessage, Object[] args){
                dismissDialog();
                showToast("操作失败，请稍后再试！");
            }
            @Override
            public void onSessionFailure(){
                dismissDialog();
                super.onSessionFailure();
            }
        },subject,timeType,AppContext.getInstance().oldClassListDate);
    }

    /**
     * After a successful cancel the list is not refreshed in place; the screen leaves for
     * MainActivity exactly as the back button does.
     */
    private void updateDate(){
        toMain();
    }

    @OnClick(R.id.header_back)
    public void toMain(){
        Intent i = new Intent(this,MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the
        // task so it is reused rather than stacked again; finish() also ends this screen.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
