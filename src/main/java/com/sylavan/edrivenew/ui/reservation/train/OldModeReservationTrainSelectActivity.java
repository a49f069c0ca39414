/*
 * Shows the student's assigned coach and, for one chosen date, that coach's lesson slots for
 * subjects two and three, and lets the student book or cancel a slot. initview builds the views
 * and setDate selects the first date from TimeToll and calls request, which asks the server for
 * that coach and date. parse turns the reply into per-subject lists, limits and totals, and
 * setData hands them to OldGuanLiAdapter. The adapter reports row taps through listener, which
 * opens a booking or cancel dialog; confirming calls actionAppoint or actionCancel, and a success
 * there calls request again to refresh. The field timeStr holds the selected date and is shared by
 * the date picker, the query and both dialogs.
 */
package com.sylavan.edrivenew.ui.reservation.train;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.OldGuanLiAdapter;
import com.sylavan.edrivenew.adapter.SpinnerAdapter;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.bean.CoachBean;
import com.sylavan.edrivenew.interfaces.ManagerListener;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.ui.CoachActivity;
import com.sylavan.edrivenew.util.NetUtil;
import com.sylavan.edrivenew.util.TimeToll;
import com.sylavan.edrivenew.widget.MessageDialog;
import com.sylavan.edrivenew.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OldModeReservationTrainSelectActivity extends BaseActivity {
    /**
     * Taken from the student record in AppContext; used for the slot query, for booking and as the
     * extra passed to the coach profile screen.
     */
    private int coachId;

    private TextView cname, carname;
    private TextView carnum;

    /**
     * A TextView that acts as a drop-down label; its text always mirrors timeStr.
     */
    private TextView old_spinner;
    private ExpandableListView expanlist;
    private OldGuanLiAdapter adapter;
    /**
     * Container into which the temporary date ListView is added and from which it is removed.
     */
    private FrameLayout old_framelayout;
    private TimeToll timeToll;
    /**
     * Date strings from TimeToll; index 0 is the default selection, so setDate needs at least one
     * entry or time.get(0) throws.
     */
    private List<String> time;
    private SpinnerAdapter timeadapter;
    private String timeStr;

    /**
     * The open date picker; null until the label is first tapped, then rebuilt on every tap.
     */
    private ListView listview;

    private RoundImageView old_header_img;
    private ImageButton header_back;

    private MessageDialog mdialogC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_guanli);
        initview();
    }

    private void initview() {
        // Read once here, so the student record must already be filled in before this screen
        // opens.
        coachId = AppContext.getInstance().studentBean.coachId;

        old_framelayout = (FrameLayout) findViewById(R.id.old_framelayout);

        old_header_img = (RoundImageView) findViewById(R.id.old_header_img);// 头像
        header_back = (ImageButton) findViewById(R.id.header_back);

        cname = (TextView) findViewById(R.id.coach_name);// 名字
        carname = (TextView) findViewById(R.id.car_name);// 车辆类型
        carnum = (TextView) findViewById(R.id.car_num);// 车辆编号

        old_spinner = (TextView) findViewById(R.id.old_spinner);
        expanlist = (ExpandableListView) findViewById(R.id.old_guanli_list);
        // The adapter gets listener, which is the only path by which slot taps come back to this
        // activity.
        adapter = new OldGuanLiAdapter(this, listener);

        expanlist.setAdapter(adapter);
        expanlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // 组位置 0 对应科目二，1 对应科目三
                if (groupPosition + 2 != AppContext.getInstance().studentBean.schedule) {
                    // Returning true consumes the click so the group never expands; e.g. schedule
                    // 3 and group 0 gives 0 + 2 = 2, which is not 3, so the toast shows and the
                    // group stays shut.
                    Toast.makeText(OldModeReservationTrainSelectActivity.this, "科目进度与所选科目不一致,不能进行约课", Toast.LENGTH_SHORT).show();
                    return true;
                }

                // Returning false lets ExpandableListView expand or collapse the matching group as
                // usual.
                return false;
            }

        });

        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMain();
            }
        });
        old_header_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(OldModeReservationTrainSelectActivity.this, CoachActivity.class);
                // The coach profile screen reads the id under the key "cohId".
                in.putExtra("cohId", coachId);
                startActivity(in);
            }
        });

        timeToll = new TimeToll();
        time = timeToll.getTime();
        timeadapter = new SpinnerAdapter(this, time);

        // setDate also fires the first request, so slots load without any user action.
        setDate();
    }

    private void setDate() {
        timeStr = time.get(0);
        old_spinner.setText(time.get(0));
        old_spinner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removing the previous list first keeps repeated taps on the label from stacking
                // several pickers in the frame.
                if (listview != null) {
                    old_framelayout.removeView(listview);
                }
                // White marks the picker as open; the item click listener sets the label back to
                // translucent grey.
                old_spinner.setBackgroundColor(Color.WHITE);
                listview = new ListView(OldModeReservationTrainSelectActivity.this);
                listview.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                listview.setBackgroundColor(Color.WHITE);
                old_framelayout.addView(listview);
                timeadapter = new SpinnerAdapter(OldModeReservationTrainSelectActivity.this, time);
                listview.setAdapter(timeadapter);
                listview.setOnItemClickListener(itemClickListener);
            }
        });
        request();
    }

    /**
     * Handles a date pick: position indexes the same time list the SpinnerAdapter was built from,
     * so the chosen text becomes timeStr.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            timeStr = time.get(position);
            old_spinner.setText(time.get(position));
            old_spinner.setBackgroundColor(Color.argb(100, 240, 240, 240));
            // Reloads slots for the new date before the picker is taken away.
            request();
            old_framelayout.removeView(listview);
        }
    };

    /**
     * 取消约课
     *
     * @param subject  科目
     * @param typeType 时间段
     * @param date     日期
     */
    private void actionCancel(int subject, int typeType, String date) {
        // Every callback below dismisses this progress dialog, including the session failure path.
        showDialog();
        NetApi.editLesssonInfoStatus(this, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
                dismissDialog();
                try {
                    // Code 0 means the cancel took effect; the list is reloaded so the freed slot
                    // shows.
                    if (code == 0) {
                        showToast("取消成功！");
                        request();
                    } else {
                        // Every nonzero code is reported with the 24-hour cancellation message,
                        // whatever the server's reason.
                        showToast("必须提交24小时取消！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据异常，请稍后再试！");
                }
            }

            @Override
            public void onFailure(int code, String errorMessage, Object[] args) {
                dismissDialog();
                showToast("网络异常，请稍后再试！");
            }

            @Override
            public void onSessionFailure() {
                dismissDialog();
                super.onSessionFailure();
            }
        }, subject, typeType, date);
    }

    /**
     * Builds the booking confirmation dialog that shows subject, date and time range before
     * anything is sent.
     */
    protected void getYYDialog(final int project, final int timetype, final String timeStr) {// 预约

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.guanli_yuyue_dialog, null);
        Button bt1 = (Button) v.findViewById(R.id.gl_ok_ok);
        Button bt2 = (Button) v.findViewById(R.id.gl_ok_qx);

        TextView project_tv = (TextView) v.findViewById(R.id.gaunli_yuyue_dialog_project);
        TextView date_tv = (TextView) v.findViewById(R.id.gaunli_yuyue_dialog_date);
        TextView time_tv = (TextView) v.findViewById(R.id.gaunli_yuyue_dialog_time);

        // Only 2 and 3 get a subject label; any other project leaves str null.
        String str = null;
        if (project == 2) {
            str = "科目二";
        } else if (project == 3) {
            str = "科目三";
        }
        project_tv.setText(str);
        date_tv.setText(timeStr);
        // Time types 1 to 4 map to four three-hour blocks, e.g. timetype 3 shows 15:00-18:00; any
        // other value passes null.
        String tis = null;
        if (timetype == 1) {
            tis = "08:00-11:00";
        } else if (timetype == 2) {
            tis = "12:00-15:00";
        } else if (timetype == 3) {
            tis = "15:00-18:00";
        } else if (timetype == 4) {
            tis = "18:00-21:00";
        }
        time_tv.setText(tis);

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 确定预约
                // Sends the booking with the coach id field, then closes the dialog at once
                // without waiting for the reply.
                actionAppoint(project, timetype, timeStr, coachId);

                dialog.dismiss();
            }

        });

        bt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {// 退出
                dialog.dismiss();
            }
        });
        // Zero spacing plus the zero decor padding below lets the inflated layout reach the dialog
        // edges.
        dialog.setView(v, 0, 0, 0, 0);
        dialog.show();
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        // Width and height are set on the window after show(), so the dialog spans the full screen
        // width.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

    }

    /**
     * Builds the cancel confirmation dialog; unlike the booking dialog it shows no slot details.
     */
    protected void getQxDialog(final int project, final int timetype, final String timeStr) {// 取消

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.guanli_qx_dialog, null);

        Button bt1 = (Button) v.findViewById(R.id.gl_qx_ok);
        Button bt2 = (Button) v.findViewById(R.id.gl_qx_qx);
        bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {// 确定取消

                // Reads the activity's timeStr field at click time rather than the parameter of
                // the same name; listener passes that field, so both hold the selected date.
                actionCancel(project, timetype, OldModeReservationTrainSelectActivity.this.timeStr);

                dialog.dismiss();
            }

        });
        bt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {// 退出
                dialog.dismiss();
            }
        });
        dialog.setView(v, 0, 0, 0, 0);
        dialog.show();
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    /**
     * 预约
     *
     * @param project  科目
     * @param timetype 时间段
     * @param timeStr  日期
     * @param coachId  教练id
     */
    private void actionAppoint(int project, int timetype, String timeStr, int coachId) {
        // Callbacks below call dismissDialog, which also ends any progress dialog still showing
        // from an earlier call.
        NetApi.addLessonInfo(this, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
                try {
                    if (code == 0) {
                        showToast("预约成功！");
                        // A successful booking reloads the slot list so counts and the student's
                        // own bookings update.
                        request();
                    } else {
                        showToast("预约失败，请稍后再试！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("预约失败，请稍后再试！");
                }
                dismissDialog();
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
        }, coachId, timeStr, project, timetype);
    }

    private void request() {
        // Queries slot data for the current coach and the date in timeStr.
        NetApi.queryCohLessonInfoCount(this, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
                // A nonzero code hides the slot list and shows an error, so slots from another
                // day are not offered for the selected date.
                if (code == 0) {
                    try {
                        // Any exception thrown while reading the reply, such as a missing object
                        // in parse, lands in the catch below and only shows a toast.
                        parse(jsonObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取数据失败！");
                    }
                } else {
                    expanlist.setVisibility(View.INVISIBLE);
                    showToast("获取数据失败！");
                }
                // Runs after both branches, so a reload started by a cancel or booking always ends
                // its progress dialog.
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
        }, coachId + "", timeStr);
    }

    /**
     * Converts the reply into coach details, per-subject slot entries, per-slot limits, totals and
     * the student's own bookings, then passes them to setData.
     */
    protected void parse(JSONObject jsonObj) {
        List<Map<String, Integer>> list2 = new ArrayList<Map<String, Integer>>();
        List<Map<String, Integer>> list3 = new ArrayList<Map<String, Integer>>();

        // optJSONObject returns null if cohInfo is absent, and the next line then throws into
        // request's catch.
        JSONObject jo = jsonObj.optJSONObject("cohInfo");
        CoachBean bean = new CoachBean();
        bean.carBrand = jo.optString("carBrand");
        bean.carNum = jo.optString("carNum");
        bean.id = jo.optInt("id");
        bean.name = jo.optString("name");
        bean.path = jo.optString("path");
        bean.phone = jo.optString("phone");
        bean.score = jo.optInt("score");
        bean.trainSubject = jo.optString("trainSubject");
        bean.trainType = jo.optString("trainType");

        JSONObject jp = jsonObj.optJSONObject("less");

        JSONArray ja = jp.optJSONArray("lessonCount");

        // count4 and count5 add up the counts for subjects 2 and 3; entries with any other subject
        // are dropped, e.g. {2,1}, {2,2}, {3,1} give count4 3 and count5 1.
        int count4 = 0, count5 = 0;
        for (int i = 0; i < ja.length(); i++) {
            Map<String, Integer> map = new HashMap<>();
            JSONObject jj = ja.optJSONObject(i);
            int subject = jj.optInt("subject");
            int count = jj.optInt("count");
            int timeType = jj.optInt("timeType");

            map.put("subject", subject);
            map.put("count", count);
            map.put("timeType", timeType);

            if (subject == 2) {
                list2.add(map);
                count4 = count4 + count;
            } else if (subject == 3) {
                count5 = count5 + count;
                list3.add(map);
            }
        }

        // Limits are read in the order AM, MM, PM, EV for each subject; li2 then li3 go into
        // lilst, matching the subject order of ll in setData.
        JSONObject jc = jp.optJSONObject("lessonLimit");
        List<List<Integer>> lilst = new ArrayList<List<Integer>>();
        List<Integer> li2 = new ArrayList<Integer>();
        List<Integer> li3 = new ArrayList<Integer>();
        li2.add(jc.optInt("km2AM"));
        li2.add(jc.optInt("km2MM"));
        li2.add(jc.optInt("km2PM"));
        li2.add(jc.optInt("km2EV"));
        li3.add(jc.optInt("km3AM"));
        li3.add(jc.optInt("km3MM"));
        li3.add(jc.optInt("km3PM"));
        li3.add(jc.optInt("km3EV"));

        lilst.add(li2);
        lilst.add(li3);
        // Totals of the four limits per subject, e.g. limits 2, 2, 2, 2 give count2 8.
        int count2 = jc.optInt("km2AM") + jc.optInt("km2MM") + jc.optInt("km2PM") + jc.optInt("km2EV");
        int count3 = jc.optInt("km3AM") + jc.optInt("km3MM") + jc.optInt("km3PM") + jc.optInt("km3EV");
        // The adapter gets these by position: limit totals for subjects two and three, then count
        // totals for two and three.
        int[] in = {count2, count3, count4, count5};

        // The student's own entries, reduced to subject and time type.
        JSONArray jl = jsonObj.optJSONArray("stuLessonInfo");
        List<Map<String, Integer>> lil = new ArrayList<Map<String, Integer>>();
        for (int j = 0; j < jl.length(); j++) {
            JSONObject jk = jl.optJSONObject(j);
            Map<String, Integer> ma = new HashMap<String, Integer>();
            ma.put("subject", jk.optInt("subject"));
            ma.put("timeType", jk.optInt("timeType"));
            lil.add(ma);
        }
        setData(bean, list2, list3, lilst, lil, in);
    }

    private void setData(CoachBean bean, List<Map<String, Integer>> list2,
                         List<Map<String, Integer>> list3, List<List<Integer>> li,
                         List<Map<String, Integer>> lil, int[] in) {// 设置数据
        // Index 0 holds subject two and index 1 subject three, matching the group positions
        // checked in onGroupClick.
        List<List<Map<String, Integer>>> ll = new ArrayList<List<Map<String, Integer>>>();
        ll.add(list2);
        ll.add(list3);
        cname.setText(bean.name);
        carname.setText(bean.carBrand);
        carnum.setText(bean.carNum);

        // Stores the coach's train subject in AppContext, where other screens can read it.
        AppContext.getInstance().trainSubject = bean.trainSubject;

        // The image path is added to the API base; self_head is the placeholder.
        NetUtil.requestLoadImage(old_header_img, Constants.API_URL_I + bean.path, R.drawable.self_head);
        adapter.addlist(ll, li, lil, in);
        adapter.notifyDataSetChanged();
        // Shows the list again in case an earlier failed query hid it.
        expanlist.setVisibility(View.VISIBLE);
    }

    void toMain() {
        finish();
    }

    /**
     * Receives slot taps from the adapter: co 0 opens the cancel dialog, co 1 opens the booking
     * dialog, and any other value does nothing; the date passed is always the current timeStr.
     */
    ManagerListener listener = new ManagerListener() {

        @Override
        public void onClick(int co, int project, int timetype) {

            if (co == 0) {// 取消
                getQxDialog(project, timetype, timeStr);
            } else if (co == 1) {// 预约
                getYYDialog(project, timetype, timeStr);
            }
        }
    };
}
