/*
 * Shows one page of a student's lesson history in a list and reports the total page count back
 * through a PeiXunListener. The page number is fixed at construction as position plus one. Each
 * setUserVisibleHint call queries that page, and a code 0 reply is flattened into string maps and
 * appended to PeiXunAdapter.
 */
package com.sylavan.edrivenew.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PeiXunFragMent extends Fragment {
    /**
     * Starts at 1 and becomes the server's totalPage after each code 0 reply.
     */
    private int dataSize = 1;
    private ListView mlistview;
    private PeiXunAdapter madapter;
    List<Map<String, String>> list;
    private Context context;
    int page;
    private PeiXunListener pxlistener;
    /**
     * page is one-based: position 0 requests page 1.
     */
    public PeiXunFragMent(List<Map<String, String>> list,Context context,int poisision,PeiXunListener pxlistener) {
        this.list = list;
        this.context = context;
        this.page = poisision + 1;
        this.pxlistener = pxlistener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.peixunfragment, null);
        mlistview = (ListView) view.findViewById(R.id.peixuntongji_listview);
        madapter = new PeiXunAdapter(context);
        mlistview.setAdapter(madapter);
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        request(page);
        super.setUserVisibleHint(isVisibleToUser);
    }
    
    
    
    private void request(int currpage) {
        //获取历史列表
        NetApi.queryStuLessonAndDetailPage(getActivity(), new JsonResponseHandler() {
            
            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
                try {
                    
                    if(code == 0){
                        Log.i("sd", ""+jsonObj);
                        // getJSONObject throws if lessonList is missing, and the catch below only
                        // logs it; totalPage is reported through onBack before the rows are read.
                        JSONObject listObj = jsonObj.getJSONObject("lessonList");
                        int total = listObj.optInt("totalPage");
                        dataSize = total;
                        pxlistener.onBack(dataSize);
                        JSONArray objList = listObj.optJSONArray("rows");
                        List<Map<String, String>> ll = new ArrayList<Map<String, String>>();
                        // Each row becomes a map of strings; int fields are turned into text by
                        // string concatenation, so a missing id or status becomes "0".
                        for(int i = 0; i < objList.length(); i++){
                            JSONObject OBJ = objList.optJSONObject(i);
                            Map<String, String> map =new HashMap<String, String>();
                            map.put("date", OBJ.optString("lessonDate"));
                            map.put("timeFrame", OBJ.optString("timeFrame"));
                            map.put("lessonInfoId",""+ OBJ.optInt("lessonInfoId"));
                            map.put("cohName", OBJ.optString("coachName"));
                            map.put("status", ""+OBJ.optInt("status"));
                            map.put("cohId", ""+OBJ.optInt("cohId"));
                            ll.add(map);
                        }
                        setListDate(ll);
                   }
                    
                } catch (Exception e) {
                     e.printStackTrace();
                }
            }
            
            // Failures are ignored, leaving the list as it was.
            @Override
            public void onFailure(int code, String errorMessage, Object[] args) {
                
            }
            
            @Override
            public void onSessionFailure() {
                
                super.onSessionFailure();
            }
            
        }, currpage);
    }
    /**
     * Appends through addLists and redraws; a null list is skipped.
     */
    protected void setListDate(List<Map<String, String>> ll) {
        if(ll != null){
            madapter.addLists(ll);
            madapter.notifyDataSetChanged();
        }
        
    }
}
