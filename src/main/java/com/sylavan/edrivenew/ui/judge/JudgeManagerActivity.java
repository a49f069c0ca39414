/*
 * Paged list of a student's lesson evaluations with pull-to-refresh at both ends. Each onResume
 * and each pull-down reloads page 1, while a pull-up asks for the next page until the list holds
 * as many rows as the server's reported total. Replies are turned into string maps and handed to
 * the adapter: page 1 goes through addLists and later pages go through addList. The page field is
 * shared by the pull handlers and the failure callback, which steps it back when a later page
 * fails to load.
 */
package com.sylavan.edrivenew.ui.judge;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.JudgeManagerAdapter;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.widget.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JudgeManagerActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{
	private ImageButton header_back;
	private PullToRefreshListView pingjia_list;
	private JudgeManagerAdapter adapter;
	/**
	 * Holds the server's total row count. Starting at 1 means a pull-up made before any data
	 * arrives, with an empty adapter, still issues a request.
	 */
	private int dataSize = 1;
	private MessageDialog mdialogC;
	int op;
	int page;
	int types=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinjia_activity);
		initview();
	}
	private void initview(){
		header_back = (ImageButton) findViewById(R.id.header_back);
		pingjia_list = (PullToRefreshListView) findViewById(R.id.pingjia_list);
		adapter = new JudgeManagerAdapter(this, 0);
		pingjia_list.getRefreshableView().setAdapter(adapter);
		pingjia_list.setMode(PullToRefreshBase.Mode.BOTH);
		pingjia_list.setOnRefreshListener(this);
		// Defaults to 1 when the extra is absent. Both the header back button and the hardware
		// back key call finish only when types is 1.
		types=getIntent().getIntExtra("types", 1);
		header_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			if(types==1){
				finish();
			}
			}
		});}
	
	@Override
	protected void onResume() {
		// Resetting page means a return to this screen always reloads from the first page, and its
		// reply takes the page-1 branch of setListDate.
		page = 1;
		request(page);
		super.onResume();
	}
	private void request(final int currpage){
		NetApi.queryOrderEvalPage(this, new JsonResponseHandler() {
			public void onSuccess(int code, JSONObject jsonObj, java.lang.Object[] args) {
				try {
					if(code==0){
						Log.i("CO", ""+code);
						JSONObject obj;
						int size = jsonObj.optInt("size");
						int total = jsonObj.optInt("total");
						dataSize = total;
						JSONObject listObj = jsonObj.getJSONObject("data");
						int begin = listObj.optInt("begin");
						int pagem = listObj.optInt("page");
						JSONArray objList = listObj.optJSONArray("rows");
						List<Map<String, String>> ll = new ArrayList<Map<String, String>>();
						// A missing rows array makes objList null. The call then throws, and the
						// catch below shows the failure toast.
						for(int i=0;i<objList.length();i++){
							obj= objList.optJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("date", obj.optString("lessonDate"));
							map.put("timeFrame", obj.optString("timeFrame"));
							map.put("cohName", obj.optString("cohName"));
							// Numbers are stored as strings because the adapter rows are String
							// maps. A missing number becomes "0", since optInt defaults to 0.
							map.put("status", obj.optInt("status")+"");
							map.put("cohId", obj.optInt("cohId")+"");
							map.put("dagang",obj.optString("project"));
							map.put("outlineId",obj.optInt("outlineId")+"");
							map.put("id",obj.optInt("id")+"");
							ll.add(map);
						}
						setListDate(ll);
					}else{
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				// These run after both the success path and the caught-error path, so the refresh
				// indicator is released either way.
				dismissDialog();
				pingjia_list.onRefreshComplete();
			};
			
			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				// The rollback happens only while page still equals the failed request's page, so
				// a newer request, such as a pull-down that reset page to 1, is not undone. Page 1
				// is never rolled back.
				if(currpage>1&&page==currpage){
					page = currpage - 1;
				}
				dismissDialog();
				pingjia_list.onRefreshComplete();
				showToast("获取数据失败！");				
			}
			
			@Override
			public void onSessionFailure() {
				dismissDialog();
				pingjia_list.onRefreshComplete();
				super.onSessionFailure();
			}
		}, currpage);
	}
	private void setLoadMoreText(boolean isDone){
		if(isDone){
			pingjia_list.getLoadingLayoutProxy(false, true).setPullLabel("已加载全部");
			pingjia_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部");
			pingjia_list.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部");
		}else{
			pingjia_list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
			pingjia_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
			pingjia_list.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载更多...");
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		request(page);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// With a total of 25 and 25 rows shown, the footer switches to its finished labels and the
		// refresh ends without a request. With 20 rows shown, page advances and the next page is
		// fetched.
		if(dataSize==adapter.getCount()){
			setLoadMoreText(true);
			pingjia_list.onRefreshComplete();
		}else{
			// The page advances before the request, and a failed load rolls it back to the
			// previous number.
			page += 1;
			request(page);
			setLoadMoreText(false);
		}
	}
	private void setListDate(List<Map<String, String>> ll){
		if(adapter != null){
			// The branch depends on the current value of the shared page field, not on the page
			// number that was requested.
			if(page==1){
				adapter.addLists(ll);
				adapter.notifyDataSetChanged();
			}else{
				adapter.addList(ll);
				adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * 监听返回--是否退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The key event is passed on to super.onKeyDown whether or not finish was called.
				if(types==1){
					finish();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
