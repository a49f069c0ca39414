/*
 * Runs a timed exam screen. On start it resets the shared answer counters on AppContext, fetches
 * the question set for the project passed in the intent, and shows one question per ViewPager
 * page. A message with what 0 on the handler given to the pager adapter makes the listener advance
 * sx_currentpage, or open the submit dialog once past the last question. A sliding drawer shows a
 * numbered grid coloured from shunxulist, the per-question status list built when the questions
 * arrive. A 45-minute CountDownTimer shows the remaining time and keeps usetime, which is sent
 * with the answers when the user confirms submission, after which ResultActivity takes over.
 */
package com.sylavan.edrivenew.ui.train;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.ListBean;
import com.sylavan.edrivenew.interfaces.TestClickListener;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.ui.ResultActivity;
import com.sylavan.edrivenew.widget.CircleView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开始考试
 *
 */
public class TestActivity extends FragmentActivity {

    //对错和当前正确错误
    private TextView kaoshi_dacuo, kaoshi_dadui,kaoshi_time,kaoshi_discount,kaoshi_count;
    //侧屏的拖动图片，返回键
    private ImageView kaoshi_drawer_img,kaoshi_back;
    private SlidingDrawer kaoshi_slidingdrawer;
    private GridView kaoshi_grid;
    private LinearLayout kaoshi_open,kaoshi_linear;
    private ViewPager kaoshi_viewpager;
    /**
     * Pager adapter that receives the question maps once the request succeeds.
     */
    private TestPageAdapter madapter;
    /**
     * Question total from the server's count field; it stays 0 until the response arrives, so the
     * counter text, grid size and unanswered figure all depend on the request having finished.
     */
    private int count;
    private List<Map<String, String>> zjList;
    private ExercisesJsonUntil jsonUntil;
    private MyAdapter adapter;
    /**
     * Seconds elapsed since the timer started, rewritten on every tick and sent with the
     * submission.
     */
    private int usetime;
    /**
     * Exam start time formatted as yyyy-MM-dd HH:mm:ss, taken once in initview and sent with the
     * submission.
     */
    private String testtime;
    /**
     * Intent extras, 0 when absent; projectname selects the question bank and goes to
     * addTestRecord, typename goes into the submitted ListBean.
     */
    private int projectname , typename;
    /**
     * Set to the same list object as AppContext.shunxulist each time the drawer opens.
     */
    private List<Map<String, Integer>> li;
    boolean isChange = false;
    /* 记录当前位置*/
    int currentposition = 0;
    private CountTimer countdowntimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The exam is built afresh below, so the pages are not restored from saved state: they
        // are made by TestPageAdapter with the handler that only this screen holds.
        super.onCreate(null);
        setContentView(R.layout.kaoshi_activity);
        initview();

        // 2,700,000 ms is 45 minutes with a tick every 1000 ms; onTick derives usetime from 2700
        // seconds, so the two figures must change together.
        countdowntimer = new CountTimer(2700000, 1000);
        countdowntimer.start();
    }

    private void initview() {
        // The counters and list live on the shared AppContext, so they are reset before the pages
        // and the question list are built; otherwise a previous exam's answers would carry over.
        AppContext.getInstance().dacui = 0 ;
        AppContext.getInstance().dadui = 0 ;
        AppContext.getInstance().sx_currentpage = 1;
        AppContext.getInstance().shunxulist.clear();
        //获取当前时间
        Date da = new Date();
        //翻到下一题
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    listener.onclick(AppContext.getInstance().sx_currentpage);
                }
                super.handleMessage(msg);
            }
        };

        // Start time as text, e.g. 2024-style "yyyy-MM-dd HH:mm:ss" pattern with a 24-hour clock.
        SimpleDateFormat si = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        testtime = si.format(da);
        jsonUntil = new ExercisesJsonUntil();
        kaoshi_dacuo = (TextView) findViewById(R.id.kaoshi_dacuo);
        kaoshi_dadui = (TextView) findViewById(R.id.kaoshi_dadui);
        kaoshi_drawer_img = (ImageView) findViewById(R.id.kaoshi_drawer_img);
        kaoshi_slidingdrawer = (SlidingDrawer) findViewById(R.id.kaoshi_slidingdrawer);
        kaoshi_grid = (GridView) findViewById(R.id.kaoshi_grid);
        kaoshi_open = (LinearLayout) findViewById(R.id.kaoshi_open);
        kaoshi_back = (ImageView) findViewById(R.id.kaoshi_back);
        kaoshi_time = (TextView) findViewById(R.id.kaoshi_time);
        kaoshi_discount = (TextView) findViewById(R.id.kaoshi_discount);
        kaoshi_count = (TextView) findViewById(R.id.kaoshi_count);
        kaoshi_linear = (LinearLayout) findViewById(R.id.kaoshi_liner);



        kaoshi_viewpager = (ViewPager) findViewById(R.id.kaoshi_viewpager);
        // The handler given here is the only path by which a message reaches listener and advances
        // the exam.
        madapter = new TestPageAdapter(getSupportFragmentManager(),
                mHandler, this);
        kaoshi_viewpager.setAdapter(madapter);
        // A page reached by swiping becomes the current question, so its answer is recorded
        // under it.
        kaoshi_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AppContext.getInstance().sx_currentpage = position + 1;
                kaoshi_count.setText((position + 1) + "/" + count);
            }
        });

        // Each opening builds a new grid adapter from the current shunxulist and current page, so
        // the colours and the wrong/right totals reflect the answers recorded so far.
        kaoshi_slidingdrawer
                .setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
                    @Override
                    public void onDrawerOpened() {
                        li = AppContext.getInstance().shunxulist;
                        adapter = new MyAdapter(TestActivity.this, li, count, AppContext.getInstance().sx_currentpage);
                        kaoshi_grid.setAdapter(adapter);
                        kaoshi_dacuo.setText((AppContext.getInstance().dacui)
                                + "道");
                        kaoshi_dadui.setText(AppContext.getInstance().dadui
                                + "道");
                    }
                });

        kaoshi_drawer_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kaoshi_slidingdrawer.close();
            }
        });

        // Tapping this area asks for submission, the same dialog the back key and the end of the
        // last question open.
        kaoshi_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog();
            }
        });

        kaoshi_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kaoshi_slidingdrawer.open();

            }
        });

        // Read before rewuest, because the request sends projectname.
        projectname = getIntent().getIntExtra("projectname", 0);
        typename = getIntent().getIntExtra("typename", 0);
        // Runs last, after the pager adapter exists, since the response handler fills madapter and
        // the counter view.
        rewuest();
    }

    /**
     * 提示交卷后的dialog
     */
    protected void getDialog() {
        String str = null;
        // Questions neither wrong nor right count as unanswered, e.g. count 100 with 8 wrong and
        // 80 right gives 12, so the prompt names them.
        int cp = count - AppContext.getInstance().dacui - AppContext.getInstance().dadui;
        if (cp>0) {
            str = "你当前还有"+ cp+"道题未做,确认交卷吗?";
        }else{
            str = "确认交卷吗?";
        }

        // A custom layout is used inside an AlertDialog; the cancel button only dismisses it, the
        // confirm button submits.
        final AlertDialog bu = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View view = inflater.inflate(R.layout.jiaojuan_dialog, null);
        TextView contextTv=(TextView) view.findViewById(R.id.jiaojuan_content);
        Button bt1=(Button) view.findViewById(R.id.jj_qx);
        Button bt2=(Button) view.findViewById(R.id.jj_ok);
        contextTv.setText(str);

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bu.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The submission snapshot holds the current page, both counters, the whole
                // shunxulist status list and typename.
                ListBean bean = new ListBean();
                bean.setCurrentpage(AppContext.getInstance().sx_currentpage);
                bean.setDacui(AppContext.getInstance().dacui);
                bean.setDadui(AppContext.getInstance().dadui);
                bean.setList(AppContext.getInstance().shunxulist);
                bean.setTypename(typename);
                Gson gson = new Gson();
                // The TypeToken gives Gson the ListBean type, and the JSON string is what sendinfo
                // uploads.
                Type type = new TypeToken<ListBean>() { }.getType();
                String huidiao = gson.toJson(bean, type);
                sendinfo(huidiao);
                bu.dismiss();
            }
        });
        // Zero view spacing plus the padding and width set after show() make the dialog fill the
        // screen width; the window attributes only apply once the dialog is shown.
        bu.setView(view, 0, 0, 0, 0);
        bu.show();
        Window win = bu.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    /**
     * 交卷json
     *
     */
    protected void sendinfo(String str) {
        // Uploads the answer JSON with the start time, seconds used, project and number of correct
        // answers.
        NetApi.addTestRecord(this, new JsonResponseHandler() {

            @Override
            public void onSuccess(int code, JSONObject jsonObj,Object[] args) {
                try {
                    // On code 0 either branch opens ResultActivity with the correct count as score
                    // and usetime as time, then finishes this screen so back does not return to
                    // the exam.
                    if (code == 0) {
                        if (AppContext.getInstance().dadui > 90) {
                            Intent in = new Intent(TestActivity.this,ResultActivity.class);
                            in.putExtra("score", AppContext.getInstance().dadui);
                            in.putExtra("time", usetime);
                            startActivity(in);
                            finish();
                        } else {
                            Intent in = new Intent(TestActivity.this,ResultActivity.class);
                            in.putExtra("score", AppContext.getInstance().dadui);
                            in.putExtra("time", usetime);
                            startActivity(in);
                            finish();
                        }

                    } else {
                        Toast.makeText(TestActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int code, String errorMessage,Object[] args) {

            }

            @Override
            public void onSessionFailure() {
                super.onSessionFailure();
            }
        }, str, testtime, usetime , projectname , AppContext.getInstance().dadui);
    }

    /**
     * 请求题目
     *
     */
    private void rewuest() {

        // Fetches the question set for projectname; on code 0 the pager gets the parsed questions
        // and the status list is built.
        NetApi.queryBankInHundred(this, new JsonResponseHandler() {

            @Override
            public void onSuccess(int code, JSONObject jsonObj,Object[] args) {
                try {

                    if (code == 0) {
                        // A missing count field reads as 0.
                        count = jsonObj.optInt("count");
                        JSONArray ja = jsonObj.optJSONArray("data");
                        zjList = jsonUntil.getZJJsonMap(ja);
                        madapter.addList(zjList);
                        madapter.notifyDataSetChanged();
                        Log.i("count", new StringBuilder().append(count).toString());

                        // Shows the current page over the total, e.g. "1/100" right after loading.
                        kaoshi_count.setText(new StringBuilder().append(
                                AppContext.getInstance().sx_currentpage).append("/")
                                .append(count));

                        // One status map per question, in order: for question 3 with id 57 the map
                        // is {"ID57": -1, "3": 57}, so the grid can go from position to id to
                        // status; -1 is the status set here for an unanswered question.
                        for (int a = 1; a <= zjList.size(); a++) {
                            Map<String, Integer> map = new HashMap<String, Integer>();
                            map.put(
                                    "ID"
                                            + Integer.parseInt(zjList
                                            .get(a - 1).get("id")), -1);
                            map.put(
                                    new StringBuilder().append(a).toString(),
                                    Integer.parseInt(zjList.get(a - 1).get(
                                            "id")));
                            AppContext.getInstance().shunxulist.add(map);
                        }
                    } else {
                        Toast.makeText(TestActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int code, String errorMessage,Object[] args) {

            }

            @Override
            public void onSessionFailure() {
                super.onSessionFailure();
            }
        }, projectname);

    }

    /**
     * 为grid创建的对象
     *
     */
    class MyAdapter extends BaseAdapter {

        /**
         * lis is the status list from shunxulist; liss holds the labels 1..count; curentindex is
         * the 1-based current question.
         */
        private LayoutInflater inflater;
        private List<Map<String, Integer>> lis;
        private List<Integer> liss;
        int curentindex;

        public MyAdapter(Context context, List<Map<String, Integer>> lis,
                         int count, int curentindex) {
            inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

            this.lis = lis;
            // Labels 1..count, so the grid has count cells even if the status list is shorter.
            this.liss = getlist(count);
            this.curentindex = curentindex;

        }

        /**
         * 根据Grideview需要显示的数据，返回一个Arraylist
         */
        private List<Integer> getlist(int co) {
            List<Integer> ll = new ArrayList<Integer>();
            for (int a = 1; a <= co; a++) {
                ll.add(a);
            }
            return ll;
        }

        @Override
        public int getCount() {
            return liss.size();
        }

        @Override
        public Object getItem(int position) {
            return liss.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // A new cell is inflated on every call; the recycled view is not used.
            View view1 = inflater.inflate(R.layout.grideview_itemxml, null);
            CircleView grideview_tv = (CircleView) view1
                    .findViewById(R.id.grideview_tv);

            grideview_tv.setText("" + String.valueOf(liss.get(position)));
            grideview_tv.setBackgroundColor(Color.LTGRAY, 1);
            // Status map for this cell, looked up by position, so the grid relies on shunxulist
            // being in question order.
            Map<String, Integer> MAP = lis.get(position);

            // Two-step lookup: key position+1 gives the question id, then "ID"+id gives its
            // status, where 1 colours the number green and 0 red; e.g. cell 2 reads "3" → 57, then
            // "ID57".
            if (MAP.get("ID" + String.valueOf(MAP.get(new StringBuilder().append(position + 1).toString()))) == 1) {
                grideview_tv.setTextColor(Color.GREEN);
            } else if (MAP.get("ID"+ String.valueOf(MAP.get(new StringBuilder().append(position + 1).toString()))) == 0) {
                grideview_tv.setTextColor(Color.RED);
            } else if ((position+1) == curentindex) {
                grideview_tv.setTextColor(Color.GRAY);
            }
            return view1;
        }
    }

    /**
     * 计时器
     */
    class CountTimer extends CountDownTimer {
        /**
         * Countdown that both updates the clock label and keeps usetime.
         */
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the end of the countdown the label is set to 00:00.
            String str = "00:00";
            kaoshi_time.setText(str);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining milliseconds become elapsed seconds and mm:ss, e.g. 2,580,500 ms left
            // gives 2580 s, usetime 120, mm 43, ss 0, shown as "43:00".
            usetime = (int) (2700 - millisUntilFinished / 1000);
            int mm = (int) (millisUntilFinished / 1000 / 60);
            int ss = (int) ((millisUntilFinished / 1000) - mm * 60);

            String st1, st2;

            // Single digits get a leading zero, so 5 minutes 7 seconds shows "05:07".
            if (mm < 10) {
                st1 = "0" + mm;
            } else {
                st1 = new StringBuilder().append(mm).toString();
            }
            if (ss < 10) {
                st2 = "0" + ss;
            } else {
                st2 = new StringBuilder().append(ss).toString();
            }
            String str = st1 + ":" + st2;
            kaoshi_time.setText(str);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating the label after the screen is gone.
        if (countdowntimer != null) {
            countdowntimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the submit dialog instead of leaving the exam directly.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                getDialog();
            }
        }
        return false;
    }


    /*下一页,监听*/
    TestClickListener listener = new TestClickListener() {
        @Override
        public void onclick(int coun) {
            // The wrong-answer total shown here is read when the advance happens.
            kaoshi_discount.setText("已错" + AppContext.getInstance().dacui+ "题");
            AppContext.getInstance().sx_currentpage = coun+1;
            if(AppContext.getInstance().sx_currentpage > count){
                getDialog();
            }else{
                kaoshi_count.setText(new StringBuilder().append(AppContext.getInstance().sx_currentpage).append("/").append(count));
                // The pager is 0-based while sx_currentpage is 1-based, hence the minus one.
                kaoshi_viewpager.setCurrentItem(AppContext.getInstance().sx_currentpage-1);
            }

        }
    };


}
