/*
 * Shows the user's not-yet-started training lessons in a pull-to-refresh list and lets the user
 * cancel one. Pulling down resets page to 1 and fetches again. Pulling up asks for the next page
 * unless the adapter already holds as many rows as the server's total. Each successful response is
 * turned into string maps and handed to the adapter through setListDate. A row's cancel click
 * reaches listener, which stores the row position in op and opens a confirm dialog. Confirming
 * calls updateTrainLessonInfo with the lesson id, and only on code 0 does setdate pass op to the
 * adapter and redraw.
 */
package com.sylavan.edrivenew.ui.reservation.train;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.ChaKanAdapter;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.interfaces.SearchLiListener;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 集训管理查看Activity
 * @ClassName: ReservationSearchActivity
 */
public class ReservationSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{

	private PullToRefreshListView chaxun_list; // 查看预约的list列表
	private ImageButton tong_book_me; // 返回上一层Activity
	private ChaKanAdapter adapter;// 查看预约的适配器
	/**
	 * Row position from the latest cancel click, read by setdate once the cancel request succeeds.
	 */
	int op;
	int page;// 当前页
	/**
	 * Starts at 1 and is replaced by the server's total on each successful page; onPullUpToRefresh
	 * compares it with the adapter count to decide whether more pages exist.
	 */
	int dataSize=1;// 数据总数
	/**
	 * Handed to ChaKanAdapter in initview, so the adapter reports each cancel click here with the
	 * lesson id and row position.
	 */
	SearchLiListener listener=new SearchLiListener() {
		
		/* 
		 * 重写接口中的方法
		 */
		@Override
		public void onClick(int id,int po) {
			op=po;
			getQxDialog(id);
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaxun_guanli);
		initview();

	}

	private void initview() {
		tong_book_me = (ImageButton) findViewById(R.id.tong_book_me);
		// 初始化list列表
		chaxun_list = (PullToRefreshListView) findViewById(R.id.chaxun_list);
		adapter = new ChaKanAdapter(ReservationSearchActivity.this,listener);
		// 关联适配器
		chaxun_list.getRefreshableView().setAdapter(adapter);
		// BOTH enables the pull-down callback (reload from page 1) and the pull-up callback (next
		// page).
		chaxun_list.setMode(PullToRefreshBase.Mode.BOTH);
		chaxun_list.setOnRefreshListener(this);
		setLoadMoreText(false);
		tong_book_me.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回上一层Activity
				finish();

			}
		});
		// The first load runs here; later loads come only from the two refresh callbacks.
		page=1;
		request(page);
		
	}
	
	/**
	 * 弹出取消菜单的详细方法
	 */
	protected void getQxDialog(final int id) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View v = factory.inflate(
				R.layout.guanli_qx_dialog, null);
		Button bt1 = (Button) v.findViewById(R.id.gl_qx_ok);
		Button bt2 = (Button) v.findViewById(R.id.gl_qx_qx);
		bt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				// The id is captured from getQxDialog's argument, so each dialog cancels the
				// lesson it was opened for.
				actionCancel(id);
				dialog.dismiss();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				dialog.dismiss();
			}
		});
		// The custom layout is set with no spacing, and after show() the window gets 20px side
		// padding and full parent width.
		dialog.setView(v, 0, 0, 0, 0);
		dialog.show();

		Window win = dialog.getWindow();
		win.getDecorView().setPadding(20, 0, 20, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);

	}
	/**
	 * 取消预约
	 * @param id
	 */
	private void actionCancel(final int id) {
		// Every callback below calls dismissDialog, so the progress dialog closes on success,
		// failure and session failure.
		showDialog();
		NetApi.updateTrainLessonInfo(this, new JsonResponseHandler() {
			
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dismissDialog();
				try{
					// Any nonzero code, like an exception while handling the reply, shows the same
					// failure toast and leaves the list unchanged.
					if(code==0){
						showToast("取消成功！");
						// 重新设置数据
						setdate();	
					}else{
						showToast("操作失败，请稍后再试！");
					}
				}catch (Exception e) {
					e.printStackTrace();
					showToast("操作失败，请稍后再试！");
				}
			}
			
			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				showToast("操作失败，请稍后再试！");
			}
			
			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}

			
		}, id);
	}

	/**
	 * 取消预约完成之后
	 */
	protected void setdate() {
		// 记录取消的位置并刷新列表
		adapter.setPosition(op);
		adapter.notifyDataSetChanged();

	}

	/**
	 * 请求网络数据
	 */
	private void request(final int currpage) {
		NetApi.LessonNotStartPage(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code==0) {
						// The reply nests paging data under lessonList; only total and rows are
						// used.
						JSONObject listObj = jsonObj.getJSONObject("lessonList");
						
						//每页的记录数
						listObj.optInt("size");
						//查询的记录总数
						int total = listObj.optInt("total");
						dataSize=total;
						//当前位置
						listObj.optInt("begin");
						//当前页
						listObj.optInt("page");
						JSONArray objList = listObj.optJSONArray("rows");
						List<Map<String, String>> li = new ArrayList<Map<String, String>>();
						// If rows is absent, optJSONArray returns null and length() throws, which
						// the catch below turns into the failure toast.
						for (int i = 0; i < objList.length(); i++) {
							JSONObject OBJ = objList.optJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							//"id":软件内码,"cohName":期数,"lessonDate":上课日期,"project":课程名字,"subject":科目,"timeFrame":时段,"outlineId":学校课程编号
							map.put("id", OBJ.optInt("id")+"");
							map.put("cohName", OBJ.optString("cohName"));
							map.put("lessonDate", OBJ.optString("lessonDate"));
							map.put("project", OBJ.optString("project"));
							map.put("subject", OBJ.optInt("subject")+"");
							map.put("timeFrame", OBJ.optString("timeFrame"));
							map.put("outlineId", OBJ.optInt("outlineId")+"");
							map.put("status", OBJ.optInt("status")+"");
							li.add(map);
						}
						
						setListDate(li);
					} else {
						showToast("获取数据失败！");
					}

				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				// Runs after the try/catch, so the spinner and the refresh animation stop whether
				// parsing succeeded or not.
				dismissDialog();
				chaxun_list.onRefreshComplete();
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				// Undoes the increment from onPullUpToRefresh. For example, if page 3 fails, page
				// returns to 2 and the next pull-up asks for 3 again. The page == currpage test
				// skips this when a pull-down has since reset page.
				if (currpage > 1 && page == currpage) {
					page--;
				}
				chaxun_list.onRefreshComplete();
				showToast("获取数据失败！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				chaxun_list.onRefreshComplete();
				super.onSessionFailure();
			}
		}, currpage);

	}
	/**
	 * getLoadingLayoutProxy(false, true) targets only the pull-up end, so the pull-down labels
	 * keep their defaults.
	 */
	private void setLoadMoreText(boolean isDone) {
		if (isDone) {
			chaxun_list.getLoadingLayoutProxy(false, true).setPullLabel("已加载全部");
			chaxun_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部");
			chaxun_list.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部"); 
		}else{
			chaxun_list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
			chaxun_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
			chaxun_list.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载更多..."); 
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page=1;
		request(page);		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// For example, with a total of 25 and 25 rows loaded, no request is sent, the footer reads
		// "已加载全部", and the refresh is ended at once so the footer does not keep spinning.
		if(dataSize==adapter.getCount()){
			setLoadMoreText(true);
			chaxun_list.onRefreshComplete();
		}else{
			page++;
			request(page);
			setLoadMoreText(false);
		}
		
	}

	
	/**
	 * 加载网络数据后的list
	 * @param li
	 */
	private void setListDate(List<Map<String, String>> li) {
		if(adapter!=null){
			// The first page goes through addLists and later pages through addList, keyed on the
			// shared page field rather than on the request's own page number.
			if(page==1){
				adapter.addLists(li);
			}else{
				adapter.addList(li);
			}
			adapter.notifyDataSetChanged();
		}
		
	}
}
