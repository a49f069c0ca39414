/*
 * Shows the logged-in student's avatar, name and phone, with lesson records for km2 and km3
 * grouped below in an expandable list. initview reads the student from AppContext, then requests
 * the bound coach's log info by coachId. onSuccess parses the two sections into row lists and
 * totals, and reSetData hands them to the adapter as two groups, km2 first and km3 second. The
 * types extra decides whether the header back button and the back key call finish().
 */
package com.sylavan.edrivenew.ui.train;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.OldModeTrainCountAdapter;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.bean.StudentBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.NetUtil;
import com.sylavan.edrivenew.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OldModeTrainCountActivity extends BaseActivity {

	private ImageButton header_back;
	private CircleImageView old_tj_img;
	private TextView old_tj_name;
	private TextView old_tj_num;
	private ExpandableListView old_tj_list;
	private OldModeTrainCountAdapter adapter;
	private int coaId;
	/**
	 * Defaults to 1, so when a caller sends no types, the header back button finishes the screen.
	 */
	private int types;
    /**
     * These totals are written in onSuccess and read in reSetData; the parse order sets both
     * before reSetData is called.
     */
    int km2Count;
    int km3Count;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oldtongji);
		initview();
	}
	
	private void initview() {
		this.types=getIntent().getIntExtra("types", 1);
		header_back=(ImageButton)findViewById(R.id.header_back);
		old_tj_img=(CircleImageView)findViewById(R.id.old_tj_img);
		old_tj_name=(TextView)findViewById(R.id.old_tj_name);
		old_tj_num=(TextView)findViewById(R.id.old_tj_num);
		old_tj_list=(ExpandableListView)findViewById(R.id.old_tj_list);
		
		StudentBean bean=AppContext.getInstance().studentBean;
		// The image URL is Constants.API_URL_I joined with the student's path, and the drawable is
		// passed as the default image.
		NetUtil.requestLoadImage(old_tj_img, Constants.API_URL_I+bean.path, R.drawable.self_head);
		old_tj_name.setText(bean.name);
		old_tj_num.setText(bean.phone);
		header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(types==1){
				finish();
				}
			}
		});
        coaId=bean.coachId;
        adapter=new OldModeTrainCountAdapter(this);
        old_tj_list.setAdapter(adapter);
		request(coaId);
	}
	
	private void request(int id) {
		NetApi.queryStuBindCoachLogInfo(this, new JsonResponseHandler(){
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					Log.i("code", code+"");
					// Only code 0 is parsed. If km2Info, km3Info or their listInfo arrays are
					// missing, the opt calls return null and the next access throws, which the
					// catch turns into the failure toast.
					if (code==0) {
						Map<String,String> map=null;
						List<Map<String,String>> list2=new ArrayList<Map<String,String>>();
						List<Map<String,String>> list3=new ArrayList<Map<String,String>>();
						JSONObject jo=jsonObj.optJSONObject("km2Info");
						km2Count=jo.optInt("totalCount");
						JSONArray ja2=jo.optJSONArray("listInfo");
						// Each lesson becomes a string map; for example
						// {"id":7,"status":1,"timeType":2} gives "id"->"7", "status"->"1",
						// "timeType"->"2". getJSONObject throws if an element is not an object.
						for(int a=0;a<ja2.length();a++){
							JSONObject ja=ja2.getJSONObject(a);
							map=new HashMap<String, String>();
							map.put("id", ja.optInt("id")+"");
							map.put("lessonDate", ja.optString("lessonDate"));
							map.put("status", ja.optInt("status")+"");
							map.put("timeType", ja.optInt("timeType")+"");
							list2.add(map);
						}
						JSONObject jo1=jsonObj.optJSONObject("km3Info");
						km3Count=jo1.optInt("totalCount");
						JSONArray ja3=jo1.optJSONArray("listInfo");
						for(int b=0;b<ja3.length();b++){
							JSONObject ja=ja3.getJSONObject(b);
							map=new HashMap<String, String>();
							map.put("id",ja.optInt("id")+"");	
							map.put("lessonDate",ja.optString("lessonDate"));
							map.put("status", ja.optInt("status")+"");
							map.put("timeType", ja.optInt("timeType")+"");
							list3.add(map);
						}
						reSetData(list2,list3);
					}else{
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
			
		},id);
	}

	/**
	 * Group 0 is km2 and group 1 is km3; kmCount uses the same order, so each group's total lines
	 * up with its rows.
	 */
	protected void reSetData(List<Map<String, String>> list2,
			List<Map<String, String>> list3) {
		List<List<Map<String,String>>> li=new ArrayList<List<Map<String,String>>>();
		li.add(list2);
		li.add(list3);
		int[] kmCount=new int[]{km2Count,km3Count};
		adapter.addList(li, kmCount);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish() is called here only when types is 1; the event still goes to super.onKeyDown in
		// every case.
		if(event.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_BACK){
			if(types==1){
			finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
