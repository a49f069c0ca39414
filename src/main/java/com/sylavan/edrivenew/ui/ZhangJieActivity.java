/*
 * Lists the practice chapters for the subject given by the "projectname" extra; 1 and 4 set their
 * own titles. Each onResume requests the chapter list for that subject. Every "data" entry becomes
 * a map of name, count and chapter strings, which setData keeps in Lists and passes to the
 * adapter. Tapping a row starts ExercisesActicity with the subject, the "typename" extra and that
 * row's chapter.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.ui.train.ExercisesActicity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhangJieActivity extends BaseActivity {
	private ImageButton zj_back;
	private TextView zj_title;
	private ListView zj_lv;
	int projectname;
	int typename;
	List<Map<String, String>> Lists;
	private MyZhangJieAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhangjie_activity);
		initview();
	}
	
	private void initview(){
		zj_back=(ImageButton)findViewById(R.id.zj_back);
		zj_title=(TextView)findViewById(R.id.zj_title);
		zj_lv=(ListView)findViewById(R.id.zj_lv);
		
		// Both extras default to 0 when missing. For any value other than 1 or 4 the layout's own
		// title is kept.
		projectname=getIntent().getIntExtra("projectname", 0);
		typename=getIntent().getIntExtra("typename", 0);
		
		if (projectname==1) {
			zj_title.setText("科目一章节练习");
		}else if (projectname==4) {
			zj_title.setText("科目四章节练习");
		}
		adapter=new MyZhangJieAdapter(this);
		zj_lv.setAdapter(adapter);

		
		zj_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back starts a LiLunsActivity rather than finishing this screen.
				Intent in=new Intent(ZhangJieActivity.this, LiLunsActivity.class);
				startActivity(in);
			}
		});
		
		zj_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in=new Intent(ZhangJieActivity.this, ExercisesActicity.class);
				in.putExtra("projectname", projectname);
				in.putExtra("typename", typename);
				// Lists stays null until the first successful response. The chapter is stored as a
				// String, so ExercisesActicity receives it as a String extra, not an int.
				in.putExtra("chapter", Lists.get(position).get("chapter"));
				startActivity(in);
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, including the first after onCreate, so the list is fetched again
		// whenever the screen comes back.
		request();
		super.onResume();
	}
	
	/**
	 * Every outcome ends with dismissDialog. Code 0 with a readable "data" array fills the list;
	 * any other code, a missing "data" (null, so length() throws) or a parse error shows the
	 * failure toast.
	 */
	private void request() {
		NetApi.queryChapAndSec(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code==0) {
						Log.i("jsonObj", ""+jsonObj);
						List<Map<String, String>> grouplist = new ArrayList<Map<String,String>>();
						JSONArray data=jsonObj.optJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							Map<String, String> groupmap = new HashMap<String, String>();
							JSONObject object=data.optJSONObject(i);
							// optInt yields 0 for a missing chapter or count. The values are
							// stored as strings, e.g. chapter 3 becomes "3".
							int chapter=object.optInt("chapter");
							int count=object.optInt("count");
							String name=object.optString("name");
							groupmap.put("name", name);
							groupmap.put("count", count+"");
							groupmap.put("chapter", chapter+"");
							grouplist.add(groupmap);
						}
						setData(grouplist);
					}else {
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
		},projectname);
	}
	/**
	 * Lists keeps the latest response so item clicks can map a row position to its chapter.
	 */
	private void setData(List<Map<String, String>> groupList) {
		this.Lists=groupList;
		adapter.addList(groupList);
		adapter.notifyDataSetChanged();
	}
}
