/*
 * Lists the chapters of one subject with a question count for each, and opens the exercise screen
 * for a chapter that has any questions. initview reads the mode and subject from the Intent, sets
 * the header title, sends one of two count requests and binds the adapter. Both response handlers
 * turn the "data" array into string maps holding id, count and name. They append these to the
 * shared list and hand that list to the adapter through setData. Item clicks read the same list by
 * position, in the order the maps were received.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 错题列表
 */
public class CuoTiActivity extends BaseActivity{

	private ListView cuoti_list;
	private TextView cuoti_title;
	private ImageButton cuoti_back;
	private CuoTiAdapter adapter;
	/**
	 * Read from the Intent, 0 when absent; values other than 5 and 6 send no request and leave the
	 * list empty.
	 */
	private int typename;
	/**
	 * Subject number passed to both requests and to the exercise screen; only 1 and 4 get a title
	 * here.
	 */
	private int projectname;
	/**
	 * All values are stored as strings, so count has to be parsed back to an int when a row is
	 * clicked.
	 */
	private List<Map<String, String>> list=new ArrayList<Map<String, String>>();	//章节列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cuoti_activity);
		initview();
	}

	private void initview() {
		typename=getIntent().getIntExtra("typename", 0);			//类型：5错题，6收藏
		projectname=getIntent().getIntExtra("projectname", 0);	    //当前科目
		cuoti_back=(ImageButton) findViewById(R.id.cuoti_back);
		cuoti_title=(TextView) findViewById(R.id.cuoti_title);
		cuoti_list=(ListView) findViewById(R.id.cuoti_list);
		cuoti_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts LiLunsActivity as a new screen; this activity is not finished here.
				Intent in=new Intent(CuoTiActivity.this,LiLunsActivity.class);
				startActivity(in);
			}
		});
		
		if (typename==5) {	//错题
			if (projectname==1) {	//科目一
				cuoti_title.setText("科目一错题");
			}else if (projectname==4) {
				cuoti_title.setText("科目四错题");
			}
            request();//科目错题各章数据
		}else if (typename==6) {	//收藏
			if (projectname==1) {	//科目一
				cuoti_title.setText("科目一收藏");
			}else if (projectname==4) {
				cuoti_title.setText("科目四收藏");
			}
			requestss();
		}
		adapter=new CuoTiAdapter(this);
		cuoti_list.setAdapter(adapter);
		cuoti_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// count comes from optInt, so a chapter with no count field holds "0" and gets the
				// toast. Example: id 3 with count 12 opens the exercises with chapter "3", while
				// count 0 only shows the toast.
				if (Integer.parseInt(list.get(position).get("count")) > 0) {
					Intent inn=new Intent(CuoTiActivity.this,ExercisesActicity.class);
					inn.putExtra("typename", typename);
					inn.putExtra("projectname", projectname);
					// The chapter is sent as the string form of the id, not as an int.
					inn.putExtra("chapter", list.get(position).get("id"));
					startActivity(inn);
				} else {
					Toast.makeText(CuoTiActivity.this, "没有可做题目", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	//错题
	private void request(){

		JsonResponseHandler ha = new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						// optInt and optString fill in 0 and an empty name for missing keys; any
						// exception while reading shows the failure toast instead.
						JSONArray ja=jsonObj.optJSONArray("data");
						for (int i = 0; i < ja.length(); i++) {
							Map<String, String> map=new HashMap<String, String>();
							JSONObject jas=ja.optJSONObject(i);
							int id=jas.optInt("id");
							int count=jas.optInt("count");
							String name=jas.optString("name");
							map.put("id", id+"");
							map.put("count", count+"");
							map.put("name", name);
							list.add(map);
						}
						setData(list);
					}else {
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				// The dialog is dismissed after success, error code or exception alike.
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
		};
		// Fetches wrong-question counts per chapter for the subject; requestss mirrors this with
		// the saved-question endpoint and the same parsing.
		NetApi.queryErrorChapCount(this, ha, projectname);
	}
	//收藏
	private void requestss(){

		JsonResponseHandler ha = new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						JSONArray ja=jsonObj.optJSONArray("data");
						for (int i = 0; i < ja.length(); i++) {
							Map<String, String> map=new HashMap<String, String>();
							JSONObject jas=ja.optJSONObject(i);
							int id=jas.optInt("id");
							int count=jas.optInt("count");
							String name=jas.optString("name");
							map.put("id", id+"");
							map.put("count", count+"");
							map.put("name", name);
							list.add(map);
						}
						setData(list);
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
		};
		NetApi.queryCollectChapCount(this, ha, projectname);
	
	}
  
	
    /**
     * Hands the shared list to the adapter and redraws it; this is the same list object that item
     * clicks index into.
     */
    protected void setData(List<Map<String, String>> lis) {
    	adapter.addList(lis);
    	adapter.notifyDataSetChanged();
	}
}
