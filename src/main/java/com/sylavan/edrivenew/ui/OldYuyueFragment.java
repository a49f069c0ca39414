/*
 * Shows a coach's header info and a per-subject, per-slot lesson table for one date picked from a
 * text-view dropdown, and lets the student book or cancel a slot. Picking a date sets the shared
 * timeStr field and calls request(), whose reply goes through parse() into setData(), which fills
 * the header views and hands the lists to OldGuanLiAdapter. The adapter reports taps through the
 * GuanLiListener field, which opens a confirm dialog. Confirming calls actionAppoint or
 * actionCancel, and a code 0 reply calls request() again so the table reloads for the same
 * timeStr. onCreateView must run first, since every later step uses the views and adapter it
 * creates.
 */
package com.sylavan.edrivenew.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.SpinnerAdapter;
import com.sylavan.edrivenew.bean.CoachBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.NetUtil;
import com.sylavan.edrivenew.util.TimeToll;
import com.sylavan.edrivenew.widget.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OldYuyueFragment extends Fragment {

    private TextView cname;
    private TextView carname;
    private TextView carnum;
    /**
     * Strings from TimeToll.getTime(); each is both a dropdown row and the date value sent to the
     * server, and setDate reads index 0, so the list must not be empty.
     */
    private List<String> time;
    private ImageView old_header_img;
    private ImageButton header_back;
    private TextView old_spinner;
    /**
     * Date currently shown and queried; request(), the dialogs and the booking and cancel calls
     * all read it, so it must be set before any of them run.
     */
    private String timeStr;
    /**
     * Dropdown list built on each tap of old_spinner; kept so the previous one can be removed from
     * old_framelayout.
     */
    private ListView listview;
    private FrameLayout old_framelayout;
    private ExpandableListView expanlist;
    private SpinnerAdapter timeadapter;
    private OldGuanLiAdapter adapter;
    private MessageDialog mdialogC;
    /**
     * Read from AppContext's student bean in onCreateView and sent with queries and bookings.
     */
    private int coachId;
    private MyMainsActivity myMainsActivity;
    private TimeToll timeToll;

    public OldYuyueFragment() {
    }

    /**
     * Stores the activity reference; the no-argument constructor leaves it null.
     */
    public OldYuyueFragment(MyMainsActivity myMainsActivity) {
        this.myMainsActivity = myMainsActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.old_guanli, null);
        // coachId is read here, before setDate() starts the first request() that sends it.
        coachId = AppContext.getInstance().studentBean.coachId;
        old_framelayout = (FrameLayout) view.findViewById(R.id.old_framelayout);
        old_header_img = (ImageView) view.findViewById(R.id.old_header_img);
        header_back = (ImageButton) view.findViewById(R.id.header_back);
        cname = (TextView) view.findViewById(R.id.coach_name);
        carname = (TextView) view.findViewById(R.id.car_name);
        carnum = (TextView) view.findViewById(R.id.car_num);
        old_spinner = (TextView) view.findViewById(R.id.old_spinner);
        expanlist = (ExpandableListView) view.findViewById(R.id.old_guanli_list);
        // The adapter is created and attached before setDate(), because the request started there
        // ends in adapter.addlist.
        adapter = new OldGuanLiAdapter(getActivity(), listener);
        expanlist.setAdapter(adapter);
        header_back.setVisibility(View.GONE);
        timeToll = new TimeToll();
        time = timeToll.getTime();
        setDate();
        return view;
    }

    /**
     * Starts on the first entry of time, wires the dropdown, then issues the first query.
     */
    private void setDate() {
        timeStr = time.get(0);
        old_spinner.setText(time.get(0));
        old_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing any earlier list first means repeated taps never stack two dropdowns in
                // the frame.
                if (listview != null) {
                    old_framelayout.removeView(listview);
                }
                old_spinner.setBackgroundColor(Color.WHITE);
                listview = new ListView(getActivity());
                listview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
                listview.setBackgroundColor(Color.WHITE);
                old_framelayout.addView(listview);
                timeadapter = new SpinnerAdapter(getActivity(), time);
                listview.setAdapter(timeadapter);
                listview.setOnItemClickListener(lis);
            }
        });
        request();
    }

    /**
     * Selection-style handler: sets timeStr from the selected position and reloads, without
     * changing old_spinner's text.
     */
    AdapterView.OnItemSelectedListener listeners = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            timeStr = time.get(arg2);
            request();
        }

        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };
    /**
     * Row tap in the dropdown: updates timeStr and the label, gives the label a translucent grey
     * background (alpha 100), reloads, then removes the list.
     */
    AdapterView.OnItemClickListener lis = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            timeStr = time.get(position);
            old_spinner.setText(time.get(position));
            old_spinner.setBackgroundColor(Color.argb(100, 240, 240, 240));
            request();
            old_framelayout.removeView(listview);
        }
    };
    /**
     * co 0 opens the cancel dialog and co 1 the booking dialog, both for the current timeStr; any
     * other co value does nothing.
     */
    GuanLiListener listener = new GuanLiListener() {
        @Override
        public void onClick(int co, int project, int timetype) {
            if (co == 0) {
                getQxDialog(project, timetype, timeStr);
            } else if (co == 1) {
                getYYDialog(project, timetype, timeStr);
            }

        }

    };

    /**
     * Booking confirm dialog; its OK button books the slot for the fragment's coachId and the
     * given date, and the other button only closes it.
     */
    protected void getYYDialog(int project, int timetype, String timeStr) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.guanli_yuyue_dialog, null);
        Button bt1 = (Button) v.findViewById(R.id.gl_ok_ok);
        Button bt2 = (Button) v.findViewById(R.id.gl_ok_qx);
        TextView project_tv = (TextView) v.findViewById(R.id.gaunli_yuyue_dialog_project);
        TextView date_tv = (TextView) v.findViewById(R.id.gaunli_yuyue_dialog_date);
        TextView time_tv = (TextView) v.findViewById(R.id.gaunli_yuyue_dialog_time);
        String str = null;
        // Only project 2 or 3 gets a label; any other value leaves str null.
        if (project == 2) {
            str = "科目二";
        } else if (project == 3) {
            str = "科目三";
        }
        project_tv.setText(str);
        date_tv.setText(timeStr);
        String tis = null;
        // timetype values 1 to 4 map to four fixed time ranges, e.g. 3 shows 15:00-18:00; other
        // values leave tis null.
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
        bt1.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionAppoint(project, timetype, timeStr, coachId);
                dialog.dismiss();
            }
        });
        bt2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(v, 0, 0, 0, 0);
        dialog.show();
        // Done after show(): zero decor padding plus MATCH_PARENT width make the dialog span the
        // screen width.
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    /**
     * Cancel confirm dialog; OK calls actionCancel with the fragment's timeStr field, since the
     * timeStr2 parameter is not used inside.
     */
    protected void getQxDialog(int project, int timetype, String timeStr2) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.guanli_qx_dialog, null);
        Button bt1 = (Button) v.findViewById(R.id.gl_qx_ok);
        Button bt2 = (Button) v.findViewById(R.id.gl_qx_qx);
        bt1.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionCancel(project, timetype, timeStr);
                dialog.dismiss();
            }
        });
        bt2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Sends the booking; on code 0 it refreshes through request() so the table shows the new
     * state, while any other code, a thrown exception or a failure callback shows a toast.
     */
    private void actionAppoint(int project, int timetype, String timeStr, int coachId) {
        NetApi.addLessonInfo(getActivity(), new JsonResponseHandler() {

            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
                try {
                    if (code == 0) {
                        Toast.makeText(getActivity(), "预约成功", Toast.LENGTH_SHORT).show();
                        request();
                    } else {
                        Toast.makeText(getActivity(), "预约失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "预约失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage, Object[] args) {
                Toast.makeText(getActivity(), "预约失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSessionFailure() {
                super.onSessionFailure();
            }

        }, coachId, timeStr, project, timetype);
    }

    /**
     * Same flow as actionAppoint but through editLesssonInfoStatus, which is sent subject, slot
     * type and date without coachId.
     */
    private void actionCancel(int subject, int typeType, String date) {
        NetApi.editLesssonInfoStatus(getActivity(), new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
                try {
                    if (code == 0) {
                        Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
                        request();
                    } else {
                        Toast.makeText(getActivity(), "取消失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "取消失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage, Object[] args) {
                Toast.makeText(getActivity(), "取消失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSessionFailure() {
                super.onSessionFailure();
            }

        }, subject, typeType, date);
    }

    // 条件时间查询余下的课程
    private void request() {
        // coachId is sent as a string; a non-zero code, a failure callback or any exception thrown
        // in parse() ends in the same toast.
        NetApi.queryCohLessonInfoCount(getActivity(), new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
                try {
                    if (code == 0) {
                        parse(jsonObj);
                    } else {
                        Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage, Object[] args) {
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSessionFailure() {
                super.onSessionFailure();
            }

        }, "" + coachId, timeStr);
    }

    /**
     * Turns the query reply into the header bean and the adapter's lists. If cohInfo, less or
     * lessonLimit is missing, optJSONObject gives null and the next call throws, which request()
     * catches and reports with a toast.
     */
    protected void parse(JSONObject jsonObj) {
        List<Map<String, Integer>> list2 = new ArrayList<Map<String, Integer>>();
        List<Map<String, Integer>> list3 = new ArrayList<Map<String, Integer>>();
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
        int count4 = 0;
        int count5 = 0;
        // Splits lessonCount by subject and sums the counts; e.g. entries {subject 2, count 1},
        // {subject 3, count 2}, {subject 2, count 2} give list2 two maps, count4 3 and count5 2.
        // Other subjects are dropped.
        for (int i = 0; i < ja.length(); i++) {
            Map<String, Integer> map = new HashMap<String, Integer>();
            JSONObject jj = ja.optJSONObject(i);
            int subject = jj.optInt("subject");
            int count = jj.optInt("count");
            int timeType = jj.optInt("timeType");
            map.put("subject", subject);
            map.put("count", count);
            map.put("timeType", timeType);
            if (subject == 2) {
                list2.add(map);
                count4 += count;
            } else if (subject == 3) {
                list3.add(map);
                count5 += count;
            }
        }
        JSONObject jc = jp.optJSONObject("lessonLimit");
        List<List<Integer>> lilst = new ArrayList<List<Integer>>();
        List<Integer> li2 = new ArrayList<Integer>();
        List<Integer> li3 = new ArrayList<Integer>();
        // Each subject gets its four limits in the order AM, MM, PM, EV; lilst holds them at index
        // 0 for subject 2 and index 1 for subject 3.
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
        // Totals of the limits; e.g. km2AM 2, km2MM 3, km2PM 0, km2EV 1 give li2 [2, 3, 0, 1] and
        // count2 6. Missing keys count as 0 through optInt.
        int count2 = jc.optInt("km2AM") + jc.optInt("km2MM") + jc.optInt("km2PM")
            + jc.optInt("km2EV");
        int count3 = jc.optInt("km3AM") + jc.optInt("km3MM") + jc.optInt("km3PM")
            + jc.optInt("km3EV");

        // The adapter gets this order: subject 2 limit total, subject 3 limit total, then the
        // summed lessonCount counts for subjects 2 and 3.
        int[] in = { count2, count3, count4, count5 };
        JSONArray jl = jsonObj.optJSONArray("stuLessonInfo");
        List<Map<String, Integer>> lil = new ArrayList<Map<String, Integer>>();
        // Collects only the subject and timeType pairs from stuLessonInfo, without counts.
        for (int i = 0; i < jl.length(); i++) {
            JSONObject jk = jl.optJSONObject(i);
            Map<String, Integer> ma = new HashMap<String, Integer>();
            ma.put("subject", jk.optInt("subject"));
            ma.put("timeType", jk.optInt("timeType"));
            lil.add(ma);
        }
        setData(bean, list2, list3, lilst, lil, in);
    }

    private void setData(CoachBean bean, List<Map<String, Integer>> list2,
            List<Map<String, Integer>> list3, List<List<Integer>> lilst,
            List<Map<String, Integer>> lil, int[] in) {
        // Index 0 holds subject 2 entries and index 1 subject 3, matching the order of lilst.
        List<List<Map<String, Integer>>> ll = new ArrayList<List<Map<String, Integer>>>();
        ll.add(list2);
        ll.add(list3);
        cname.setText(bean.name);
        carname.setText(bean.carBrand);
        carnum.setText(bean.carNum);
        // The image address is Constants.API_URL_I followed by the coach's path, with
        // R.drawable.self_head passed along.
        NetUtil.requestLoadImage(old_header_img,
            new StringBuilder(String.valueOf(Constants.API_URL_I)).append(bean.path).toString(),
            R.drawable.self_head);
        // notifyDataSetChanged() after addlist makes the list redraw with the new data.
        adapter.addlist(ll, lilst, lil, in);
        adapter.notifyDataSetChanged();
    }

}
