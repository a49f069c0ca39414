/*
 * Shows the user's exam history. The int extra "projectname" (0 if absent) is sent to
 * NetApi.queryTestLog. Each element of the reply's "data" array becomes a string map with id,
 * testscore, testtime, and usetime formatted as mm:ss. The finished list is handed to
 * KaoShiTJAdapter for the ListView. A nonzero status, a parse exception and a request failure all
 * end in the same toast.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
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

public class KaoShiTJActivity extends BaseActivity {
    private ImageButton kaoshitj_back;
    private ListView kaoshitj_listview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaoshitj);
        initview();
    }

    private KaoShiTJAdapter adapter;
    private int projectname;
    private void initview() {
        kaoshitj_back = (ImageButton) findViewById(R.id.kaoshitj_back);
        kaoshitj_listview = (ListView) findViewById(R.id.kaoshitj_list);
        // The adapter is attached before request() runs, so setData always has a target when the
        // reply arrives.
        adapter = new KaoShiTJAdapter(this);
        kaoshitj_listview.setAdapter(adapter);

        projectname = getIntent().getIntExtra("projectname", 0);

        // Returns to ShiTiTongJiActivity, reusing an existing instance, and finishes this one.
        kaoshitj_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in =new Intent(KaoShiTJActivity.this,ShiTiTongJiActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(in);
                finish();
            }
        });
        request();

    }
    private void request(){


        NetApi.queryTestLog(this, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject obj, Object[] objects) {
                try {
                    // Only status 0 counts as success here; any other code shows the failure toast
                    // and leaves the list unchanged.
                    if(statusCode != 0) {
                        showToast("获取数据失败！");
                    } else {
                        // optJSONArray returns null when "data" is missing or not an array;
                        // ja.length() then throws, and the catch below turns that into the same
                        // toast.
                        JSONArray ja = obj.optJSONArray("data");
                        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                        for (int i = 0; i < ja.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            JSONObject jas = ja.optJSONObject(i);
                            int id = jas.optInt("id");
                            // optInt yields 0 for missing or non-numeric fields, so testscore is
                            // always an integer string, which KaoShiTJAdapter depends on when it
                            // parses the score.
                            int testscore = jas.optInt("testscore");
                            String testtime = jas.optString("testtime");
                            int usetime = jas.optInt("usetime");
                            // Splits seconds into minutes and remainder and zero-pads each below
                            // 10. Example: 125 gives mm 2 and ss 5, shown as "02:05". Minutes are
                            // not capped, so 6000 seconds shows "100:00".
                            int mm = usetime / 60;
                            int ss = usetime- mm * 60;
                            String st1;
                            if (mm < 10){
                                st1 = "0"+mm;
                            } else {
                                st1 = mm + "";
                            }
                            String st2;
                            if (ss < 10){
                                st2 = "0"+ss;
                            } else {
                                st2 = ss + "";
                            }
                            map.put("id", id+"");
                            map.put("testscore", testscore + "");
                            map.put("testtime", testtime);
                            map.put("usetime", st1+":"+st2);
                            list.add(map);
                        }
                        setData(list);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast("获取数据失败！");
                }

                // Runs after both the success path and the caught-exception path.
                dismissDialog();
            }

            @Override
            public void onFailure(int statusCode, String content, Object[] objects) {
                dismissDialog();
                showToast("获取数据失败！");
            }

            @Override
            public void onSessionFailure() {
                dismissDialog();
                // Dismisses the dialog before handing the session failure to the base handler.
                super.onSessionFailure();
            }
        },projectname);
    }

    /**
     * KaoShiTJAdapter.addList clears before adding, so each call replaces the rows shown.
     */
    protected void setData(List<Map<String, String>> lis) {
        adapter.addList(lis);
        adapter.notifyDataSetChanged();
    }



}
