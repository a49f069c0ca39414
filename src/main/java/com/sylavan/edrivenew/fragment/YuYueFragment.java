/*
 * Shows a pull-to-refresh list of lessons not yet attended, fetched page by page through NetApi.
 * Becoming visible or pulling down resets the page field to 1 and requests that page. Pulling up
 * requests the next page unless the adapter already holds as many rows as the server's reported
 * total. Each successful response is parsed into NotStartPage rows, merged into the shared
 * lessonNotStartPage and handed to the adapter, and a failed later page rolls the page counter
 * back. The success, failure and session-failure callbacks all stop the list's refresh indicator.
 */
package com.sylavan.edrivenew.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.MyPreBookAdapter;
import com.sylavan.edrivenew.base.BaseFragment;
import com.sylavan.edrivenew.bean.LessonNotStartPage;
import com.sylavan.edrivenew.bean.NotStartPage;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预约
 */
public class YuYueFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
	private ImageButton pre_book_me;
	private PullToRefreshListView pre_book_list;
	private LoadingDialog dialog;
	private int page;//当前页
	/**
	 * Starts at 1, not 0, so with an empty adapter the pull-up check (1 == 0) fails and a request
	 * is made before any total has arrived.
	 */
	private int dataSize = 1;//数据总数
	private static YuYueFragment yuYueFragment;
	private MyPreBookAdapter adapter;
	private LessonNotStartPage lessonNotStartPage = new LessonNotStartPage();
	/**
	 * Lazily creates one shared instance and returns that same instance on every later call.
	 */
	public static YuYueFragment getYuYueFragment() {
		if (yuYueFragment == null) {
			yuYueFragment = new YuYueFragment();
		}
		return yuYueFragment;
	}

	public YuYueFragment() {

	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pre_book, null);
		pre_book_me = (ImageButton) view.findViewById(R.id.pre_book_me);
		pre_book_list = (PullToRefreshListView) view.findViewById(R.id.pre_book_list);
		// The adapter is built with the activity of this instance.
		adapter = new MyPreBookAdapter(getActivity());
		pre_book_list.getRefreshableView().setAdapter(adapter);
		pre_book_list.setMode(PullToRefreshBase.Mode.BOTH);//上拉下拉都可以
		pre_book_list.setOnRefreshListener(this);
		// The footer starts with the load-more labels, and only the pull-up path switches them to
		// the all-loaded text.
		setLoadMoreText(false);
		
		pre_book_me.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				
			}
		});
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(isVisibleToUser){
			// Each time the page becomes visible it reloads from page 1.
			page = 1;
			request(page);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * 请求未上过课的列表
	 */
	private void request(final int currpage) {	
		NetApi.LessonNotStartPage(getActivity(), new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						Log.i("CO", code + "");
						int size = jsonObj.optInt("size");
						int total = jsonObj.optInt("total");//总数
						dataSize = total;
						// getJSONObject throws if lessonList is missing, and optJSONArray yields
						// null when rows is absent, which makes the loop throw; both cases end in
						// the catch and its failure toast.
						JSONObject listObj = jsonObj.getJSONObject("lessonList");
						int begin = listObj.optInt("begin");
						int page = listObj.optInt("page");
						JSONArray objList = listObj.optJSONArray("rows");
						List<NotStartPage> ll = new ArrayList<NotStartPage>();
						for (int i = 0; i < objList.length(); i++) {
							JSONObject obj = objList.optJSONObject(i);
							NotStartPage notStartPage =  
									NotStartPage.parseJson(obj);
							ll.add(notStartPage);
						}
						lessonNotStartPage.setBegin(begin);
						lessonNotStartPage.setCode(code);
						lessonNotStartPage.setPage(page);
						lessonNotStartPage.setSize(size);
						lessonNotStartPage.setTotal(total);
						lessonNotStartPage.addDate(ll);
					
						setListDate();
					} else {
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				// Runs after both the parsed branch and the error branch, so the spinner stops
				// however the body turns out.
				dismissDialog();
				pre_book_list.onRefreshComplete();
			}
			

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				// Here page is the field, not the local in onSuccess. Rolling it back lets the
				// next pull-up retry the same page: a failed page 3 leaves page at 2, and the next
				// pull-up asks for 3 again. Page 1 is never rolled back.
				if (currpage > 1 && page == currpage) {
					page--;
				}
				dismissDialog();
				pre_book_list.onRefreshComplete();
				showToast("获取数据失败！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				pre_book_list.onRefreshComplete();
				// The base handler then shows the re-login toast and logs out.
				super.onSessionFailure();
			}
		}, currpage);
	}


	/**
	 * 显示加载全部和加载中
	 * @param isDone
	 */
	private void setLoadMoreText(boolean isDone) {
		if (isDone) {
			// getLoadingLayoutProxy(false, true) targets only the footer layout, so the pull-down
			// header keeps its labels.
			pre_book_list.getLoadingLayoutProxy(false, true).setPullLabel("已加载全部");
			pre_book_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部");
			pre_book_list.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部");
		} else {
			pre_book_list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
			pre_book_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
			pre_book_list.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载更多...");
		}

	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		request(page);//下拉请求第一页
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// An adapter count equal to the total means every row is loaded. The refresh is ended here
		// at once because no request will call onRefreshComplete.
		if(dataSize == adapter.getCount()){
			setLoadMoreText(true);
			pre_book_list.onRefreshComplete();
		}else{
			page++;
			request(page);//上拉请求下一页
			setLoadMoreText(false);
		}
	}

	/**
	 * 显示列表内容
	 */
	private void setListDate(){
		// adapter is null until onCreateView runs, so a response that arrives earlier only updates
		// lessonNotStartPage.
		if(adapter!=null){
			adapter.addLists(lessonNotStartPage.getLessonList());
			adapter.notifyDataSetChanged();
		}
	}
	
}
