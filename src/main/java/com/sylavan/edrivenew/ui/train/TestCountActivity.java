/*
 * Loads the user's past exam records for one project and shows them in a list. The request result
 * is turned into string maps with the score, the time taken as mm:ss and the test time, which
 * TestCountAdapter then displays. Each outcome of the request dismisses the progress dialog.
 */
package com.sylavan.edrivenew.ui.train;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 记录统计
 *
 */
public class TestCountActivity extends BaseActivity {
    private ListView kaoshitj_listview;
    private TestCountAdapter adapter;
    private ImageButton kaoshitj_back;
    /**
     * Intent extra, 0 when absent, sent with the record query.
     */
    private int  projectname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaoshitj);
        initview();
    }

    private void initview() {
        kaoshitj_back = (ImageButton) findViewById(R.id.kaoshitj_back);
        kaoshitj_listview = (ListView) findViewById(R.id.kaoshitj_list);
        adapter = new TestCountAdapter(this);
        kaoshitj_listview.setAdapter(adapter);
        projectname = getIntent().getIntExtra("projectname", 0);

        kaoshitj_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after the adapter is set on the list, so setData can fill it straight away.
        request();
    }

    /**
     * 请求数据
     */
    private void request() {
        // Queries past exam records for projectname; each outcome, success, failure or session
        // failure, dismisses the dialog.
        NetApi.queryTestLog(this, new JsonResponseHandler() {

            @Override
            public void onSuccess(int code, JSONObject jsonObj,Object[] args) {
                try {
                    if (code == 0) {
                        JSONArray ja = jsonObj.optJSONArray("data");
                        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                        // A missing data array makes ja null, so length() throws and the catch
                        // shows the failure toast.
                        for (int i = 0; i < ja.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            JSONObject jas = ja.optJSONObject(i);
                            int id = jas.optInt("id");
                            int testscore = jas.optInt("testscore");
                            String testtime = jas.optString("testtime");
                            int usetime = jas.optInt("usetime");
                            // Seconds used become minutes and seconds, e.g. 754 gives mm 12 and ss
                            // 34, shown as "12:34"; 65 gives "01:05" thanks to the leading zeros
                            // below.
                            int mm = usetime / 60;
                            int ss = usetime - mm * 60;
                            String st1, st2;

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
                            // All values are stored as strings, since TestCountAdapter reads them
                            // as text and parses testscore.
                            map.put("id", new StringBuilder().append(id).toString());
                            map.put("testscore", new StringBuilder().append(testscore).toString());
                            map.put("testtime", testtime);
                            map.put("usetime", new StringBuilder().append(st1).append(":").append(st2).toString());
                            list.add(map);
                        }
                        setData(list);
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
            public void onFailure(int code, String errorMessage,Object[] args) {
                dismissDialog();
                showToast("获取数据失败！");
            }

            @Override
            public void onSessionFailure() {
                dismissDialog();
                super.onSessionFailure();
            }
        },projectname);
    }

    /**
     * 填充数据
     *
     * @param lis
     */
    protected void setData(List<Map<String, String>> lis) {
        // addList replaces the adapter's rows with this list.
        adapter.addList(lis);
        adapter.notifyDataSetChanged();
    }
}
