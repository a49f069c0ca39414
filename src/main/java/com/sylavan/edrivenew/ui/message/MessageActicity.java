/*
 * Shows the user's push messages as a paged list with pull-down refresh and pull-up load-more.
 * request fetches one page and turns each row into a map keyed xingqi, title, date, content and
 * time. setListDate then replaces the adapter's data when page is 1 and appends otherwise. page
 * holds the latest requested page and is rolled back when a request fails. Once a later page comes
 * back empty, dataSize stores the item count, and pull-up stops requesting while the count is
 * unchanged.
 */
package com.sylavan.edrivenew.ui.message;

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
 * 消息
 */
public class MessageActicity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{
	private ImageButton message_me;
	private PullToRefreshListView message_list;
	MessageAdapter adapter;
    int page;
    /**
     * -1 means the end has not been seen; it cannot equal a real item count, so the first pull-up
     * always requests.
     */
    int dataSize = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity);
		initview();
	}

	private void initview() {
		message_list = (PullToRefreshListView) findViewById(R.id.message_list);
		message_me = (ImageButton) findViewById(R.id.message_me);
		adapter = new MessageAdapter(this);
		message_list.getRefreshableView().setAdapter(adapter);
		message_list.setMode(PullToRefreshBase.Mode.BOTH);
		message_list.setOnRefreshListener(this);
		message_me.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		setLoadMoreText(false);
		page = 1;
		request(page);
	}
	
	/**
	 * Undoes the page++ only when the failed request is still the latest and is beyond page 1;
	 * e.g. page 3 fails while page is 3, so page drops to 2 and the next pull-up asks for 3 again.
	 * If a pull-down has reset page to 1 meanwhile, nothing changes.
	 */
	private void rollBackPage(int currpage) {
		if (currpage > 1 && page == currpage) {
			page--;
		}
	}

	private void request(final int currpage) {
		NetApi.queryStuAllPushLogPage(this, new JsonResponseHandler(){
			@Override
			public void onSuccess(int code, org.json.JSONObject jsonObj,
					Object[] args) {
				try{
					List<Map<String,String>> list = new ArrayList<Map<String,String>>();
				if(code == 0){
					JSONObject data = jsonObj.optJSONObject("data");
					JSONArray rows = data.optJSONArray("rows");
					for (int i = 0; i < rows.length(); i++) {
						Map<String,String> map = new HashMap<String, String>();
						JSONObject row = rows.optJSONObject(i);
						String pcontent = row.optString("pcontent");
						// pcontent holds a JSON document as a string; if it does not parse, the
						// exception reaches the catch below and the whole page is dropped.
						JSONObject pc = new JSONObject(pcontent);
						String content = pc.optString("content");
						String pushTime = row.optString("pushTime");
						int type = row.optInt("type");
						// Takes the first 10 characters of pushTime as the date and everything
						// from index 11 as the time, skipping one separator; a shorter string
						// throws and is handled by the catch.
						String date = pushTime.substring(0, 10);
						// EEEE gives the full weekday name in the default locale.
						SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
						SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd");
						Date dat = sdff.parse(date);
						String week = sdf.format(dat);
						String title = null;
						String times = pushTime.substring(11, pushTime.length());
						// Only type 3001 gets a title; any other type stores a null title.
						switch (type) {
						case 3001:
							title = "系统消息";
							break;

						default:
							break;
						}
						map.put("xingqi", week);
						map.put("title", title);
						map.put("date", date);
						map.put("content", content);
						map.put("time", times);
						list.add(map);
					}
					// setListDate reads the field page, not currpage, to decide between replacing
					// and appending.
					setListDate(list);
				}else{
					rollBackPage(currpage);
					showToast("获取数据失败！");
				}
				}catch(Exception e){
					e.printStackTrace();
					rollBackPage(currpage);
					showToast("获取数据失败！");
				}
				// Runs after both the success and the caught-error paths, so the spinner and pull
				// indicator always stop.
				dismissDialog();
				message_list.onRefreshComplete();
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				rollBackPage(currpage);
				dismissDialog();
				message_list.onRefreshComplete();
				showToast("获取数据失败！");
			}

			@Override
			public void onSessionFailure() {
				rollBackPage(currpage);
				dismissDialog();
				message_list.onRefreshComplete();
				super.onSessionFailure();
			}
			
		}, currpage);
	}
	
    private void setLoadMoreText(boolean isDone) {
        if (isDone) {
            message_list.getLoadingLayoutProxy(false, true).setPullLabel("已加载全部");
            message_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部");
            message_list.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部");

        } else {
            message_list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
            message_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
            message_list.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载更多...");
        }
    }
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		request(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Equal counts mean the last pull-up returned nothing new, so no request is sent and the
        // labels say everything is loaded.
        if (dataSize == adapter.getCount()) {
            setLoadMoreText(true);
            message_list.onRefreshComplete();

        } else {

            // The page is advanced before the request; rollBackPage reverts it if the request
            // fails.
            page++;
            request(page);
            setLoadMoreText(false);

        }
	}
	private void setListDate(List<Map<String ,String >> li) {
		if (adapter != null) {
			// A first page replaces the list and clears the end marker, so a refresh can load more
			// again.
			if (page == 1) {
				dataSize = -1;
				setLoadMoreText(false);
				adapter.addLists(li);
				adapter.notifyDataSetChanged();
			} else {
				if (li.isEmpty()) {
					// The count at the moment an empty page arrives becomes the end marker that
					// onPullUpToRefresh compares against.
					dataSize = adapter.getCount();
					setLoadMoreText(true);
				}
				adapter.addList(li);
				adapter.notifyDataSetChanged();
			}
		}

	}
	
	
}
