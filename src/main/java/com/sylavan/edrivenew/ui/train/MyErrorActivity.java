/*
 * Shows a list of chapters for one subject, each with a count of either wrong answers or collected
 * questions, and opens exercises for a chapter when it is tapped. The type and subject come from
 * the launching intent. initview picks the title and which query runs: type 5 calls request and
 * type 6 calls requestss. Both queries append one string map per chapter to the shared list field
 * and pass it to setData, which feeds the adapter. Item clicks read count and id back from that
 * same list by row position.
 */
package com.sylavan.edrivenew.ui.train;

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
import com.sylavan.edrivenew.ui.CuoTiAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyErrorActivity extends BaseActivity {

	private ListView cuoti_list;
	private ImageButton cuoti_back;
	private TextView cuoti_title;
	private CuoTiAdapter adapter;
	private int typename;
	private int projectname;
	/**
	 * The response handlers append to this list and the item click listener reads rows from it by
	 * position; each entry holds "id", "count" and "name" as strings.
	 */
	private List<Map<String,String>> list = new ArrayList<Map<String,String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cuoti_activity);
		initview();
	}

	private void initview() {
		// Both extras default to 0, which matches neither branch below, so no title is set and no
		// query runs; the adapter is still attached, empty.
		this.typename=getIntent().getIntExtra("typename", 0);
		this.projectname=getIntent().getIntExtra("projectname", 0);
		cuoti_back=(ImageButton)findViewById(R.id.cuoti_back);
		cuoti_title=(TextView)findViewById(R.id.cuoti_title);
		cuoti_list=(ListView)findViewById(R.id.cuoti_list);
		cuoti_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// For example, typename 5 with projectname 4 sets the subject-four title and queries
		// chapter counts through request(); a projectname other than 1 or 4 keeps the layout's
		// title but still runs the query.
		if(typename==5){
			if(projectname==1){
				cuoti_title.setText("科目一错题");
			}else if(projectname==4){
				cuoti_title.setText("科目四错题");
			}
			request();
		}else if(typename==6){
			if(projectname==1){
				cuoti_title.setText("科目一收藏");
			}else if(projectname==4){
				cuoti_title.setText("科目四收藏");
			}
			requestss();
		}
		adapter=new CuoTiAdapter(MyErrorActivity.this);
		cuoti_list.setAdapter(adapter);
		cuoti_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// count was stored as a string, so it is parsed back here; a chapter whose JSON
				// had "count":0 shows a toast instead of opening exercises. The chapter extra is
				// passed as the id string, not an int.
				if(Integer.parseInt(list.get(position).get("count"))>0){
				Intent inn=new Intent(MyErrorActivity.this, ExercisesActicity.class);
				inn.putExtra("typename", MyErrorActivity.this.typename);
				inn.putExtra("projectname", MyErrorActivity.this.projectname);
				inn.putExtra("chapter", list.get(position).get("id"));
				startActivity(inn);
				}else{
					Toast.makeText(MyErrorActivity.this, "没有可做题目", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Queries per-chapter counts for the current projectname and turns the "data" array into rows
	 * for the adapter.
	 */
	private void request() {
		NetApi.queryErrorChapCount(this, new JsonResponseHandler(){

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				// Only code 0 counts as success; any other code, or an exception while reading
				// "data", shows the same failure toast, and dismissDialog runs in each of these
				// paths.
				if (code==0) {
					try {
						Map<String,String> map=null;
						JSONArray ja=jsonObj.optJSONArray("data");
						// An entry like {"id":3,"count":12,"name":"a"} becomes "id"->"3",
						// "count"->"12", "name"->"a"; optInt gives 0 for a missing field, so a
						// missing count makes that row show the toast in onItemClick.
						for(int i=0;i<ja.length();i++){
							map=new HashMap<String, String>();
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
					} catch (Exception e) {
						e.printStackTrace();
						showToast("获取数据失败！");
					}
				}else{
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
				// Closes the dialog first, then leaves the session handling to the base handler.
				dismissDialog();
				super.onSessionFailure();
			}
		},projectname);
	}
	
	/**
	 * Parses the response exactly as request() does, but for the collect chapter query; both
	 * methods append to the same list field.
	 */
	private void requestss() {
		NetApi.queryCollectChapCount(this, new JsonResponseHandler(){

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				if (code==0) {
					try {
						Map<String,String> map=null;
						JSONArray ja=jsonObj.optJSONArray("data");
						for(int i=0;i<ja.length();i++){
							map=new HashMap<String, String>();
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
					} catch (Exception e) {
						e.printStackTrace();
						showToast("获取数据失败！");
					}
				}else{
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
	 * Hands the whole list to the adapter, then refreshes the ListView so the new rows are drawn.
	 */
	protected void setData(List<Map<String, String>> lis) {
		adapter.addList(lis);
		adapter.notifyDataSetChanged();
	}
}
