/*
 * Shows a paged list of push messages with pull-to-refresh at both ends. Opening the screen or
 * pulling down requests page 1, and pulling up requests the next page. Each successful response
 * becomes a list of row maps handed to MessageAdapter, which replaces its rows for page 1 and
 * appends them otherwise. The shared field page holds the last page asked for, and the failure
 * handler can roll it back. A header button opens MyMainsActivity.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能:消息  
 * */
public class MessageActicity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{

	private PullToRefreshListView message_list;
	MessageAdapter adapter;
	private ImageButton message_me;
	/**
	 * page starts at 0 until initview sets it to 1. dataSize stays 1 here, and a pull-up stops
	 * loading when the adapter holds exactly that many rows.
	 */
	int page,dataSize=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity);
		initview();
	}


	private void initview() {
		message_list=(PullToRefreshListView) findViewById(R.id.message_list);
		message_me=(ImageButton) findViewById(R.id.message_me);
		adapter=new MessageAdapter(MessageActicity.this);
		message_list.getRefreshableView().setAdapter(adapter);
		// BOTH turns on the pull-down callback (reload) and the pull-up callback (next page) on
		// this listener.
		message_list.setMode(PullToRefreshBase.Mode.BOTH);
		message_list.setOnRefreshListener(this);
		message_me.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(MessageActicity.this,MyMainsActivity.class);
				startActivity(in);
			}
		});
		setLoadMoreText(false);
		page=1;
		request(page);
	}
	
	
	/**
	 * currpage is captured so the callbacks can compare it with the shared page field, which may
	 * have moved on by the time the response arrives.
	 */
	private void request(final int currpage) {
			NetApi.queryStuAllPushLogPage(this, new JsonResponseHandler() {
				@Override
				public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
					try {
						List<Map<String, String>> list=new ArrayList<Map<String,String>>();
						if(code==0){
							JSONObject data=jsonObj.optJSONObject("data");
							JSONArray rows=data.optJSONArray("rows");
							for(int i=0;i<rows.length();i++){
								Map<String, String> map=new HashMap<String, String>();
								JSONObject tent=rows.optJSONObject(i);
								String pcontent=tent.optString("pcontent");
								// pcontent holds a JSON string of its own. A malformed one throws
								// here, which goes to the catch below and shows the failure toast
								// for the whole batch.
								JSONObject PC=new JSONObject(pcontent);
								String content=PC.optString("content");
								String pushTime=tent.optString("pushTime");
								int type=tent.optInt("type");
								// Assumes pushTime starts with a yyyy-MM-dd date, then one
								// separator, then the time; a shorter string throws. The date is
								// parsed again only to get the full weekday name in the default
								// locale.
								String date=pushTime.substring(0, 10);
								SimpleDateFormat sdf=new SimpleDateFormat("EEEE");
								SimpleDateFormat sdff=new SimpleDateFormat("yyyy-MM-dd");
								Date dat=sdff.parse(date);
								String week=sdf.format(dat);
								String str = null;
								String times=pushTime.substring(11, pushTime.length());
								// Only type 3001 gets a title; any other type leaves title null in
								// the row.
								switch (type) {
								case 3001:
									str="系统消息";
									break;

								}
								map.put("xingqi", week);
								map.put("title", str);
								map.put("date", date);
								map.put("content", content);
								map.put("time", times);
								list.add(map);
								
							}
							setListDate(list);
						
						}else{
							showToast("获取数据失败！");
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("获取数据失败！");
					}
					// Both the success path and the caught-error path reach this, so the dialog
					// and the refresh indicator are cleared either way.
					dismissDialog();
					message_list.onRefreshComplete();
				}

				@Override
				public void onFailure(int code, String errorMessage, Object[] args) {
					// Example: a request for page 3 fails while page is still 3, so page drops to
					// 2 and the next pull-up asks for page 3 again. A failed page 1 leaves page
					// unchanged.
					if(currpage > 1 && page == currpage){
						page--;
					}
					dismissDialog();
					message_list.onRefreshComplete();
					showToast("获取数据失败！");
				}
				
				@Override
				public void onSessionFailure() {
					dismissDialog();
					message_list.onRefreshComplete();
					super.onSessionFailure();
				}

			}, currpage);
		
	}
	
	
	private void setLoadMoreText(boolean isDone) {
		if(isDone){
			message_list.getLoadingLayoutProxy(false, true).setPullLabel("已加载全部");
			message_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部");
			message_list.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部");
		}else{
			message_list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
			message_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
			message_list.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载更多...");
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page=1;
		request(page);
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
		// When the row count equals dataSize, the footer switches to the all-loaded text and the
		// indicator closes without sending a request.
		if(dataSize == adapter.getCount()){
			setLoadMoreText(true);
			message_list.onRefreshComplete();
		}else{
		page++;
		request(page);
		setLoadMoreText(false);
		}
	}
	
	
	private void setListDate(List<Map<String, String>> li) {
		if(adapter!=null){
			// Page 1 replaces the adapter's rows on a pull-down reload; later pages are appended.
			if(page==1){
		adapter.addLists(li);
		adapter.notifyDataSetChanged();
			}else{
				adapter.addList(li);
				adapter.notifyDataSetChanged();
			}
	}
	}
}
