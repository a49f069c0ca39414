/*
 * Fragment that pages through the student's lessons. It asks the server for one page through
 * NetApi, turns each returned row into a string map and appends the maps to a PeiXunAdapter. The
 * total page count from each reply is passed to the TrainListener so the host learns how many
 * pages exist. setListDate writes to the adapter that onCreateView creates.
 */
package com.sylavan.edrivenew.ui.train;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.interfaces.TrainListener;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.ui.PeiXunAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainLogFragment extends Fragment{
	List<Map<String, String>> list;
	private ListView mlistview;
	private PeiXunAdapter madapter;
	private Context context;
	/**
	 * Last total page count from the server; it holds 1 until a reply arrives.
	 */
	private int dataSize=1;
	private TrainListener pxlistener; 
	int page;

	public TrainLogFragment(List<Map<String, String>> list,Context context,int page,TrainListener pxlistener) {
		this.list=list;
		this.context=context;
		// Stores page+1, so a page given as 0 is requested as page 1.
		this.page=page+1;
		this.pxlistener=pxlistener;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.peixunfragment, null);
		mlistview = (ListView) view.findViewById(R.id.peixuntongji_listview);
		madapter = new PeiXunAdapter(context);
		mlistview.setAdapter(madapter);
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The request runs on every hint change, for true and false alike.
		request( page);
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	private void request(int currpage) {
		NetApi.queryStuLessonAndDetailPage(getActivity(), new JsonResponseHandler() {
			
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					// Only code 0 is treated as data; other codes leave the list as it is. A
					// missing "lessonList" makes getJSONObject throw, and the catch below logs and
					// swallows the exception.
					if(code==0){
						Log.i("sd", ""+jsonObj);
							JSONObject listObj = jsonObj.getJSONObject("lessonList");
							int total=listObj.optInt("totalPage");
							dataSize=total;
							pxlistener.onBack(dataSize);
						    JSONArray objList=listObj.optJSONArray("rows");
						    	List<Map<String, String>> ll= new ArrayList<Map<String,String>>();
							for (int i = 0; i < objList.length(); i++) {
								
								JSONObject OBJ=objList.optJSONObject(i);
								Map<String, String> map= new HashMap<String, String>();
								map.put("date", OBJ.optString("lessonDate"));
								map.put("timeFrame", OBJ.optString("timeFrame"));
								// Numeric fields are stored as strings; optInt yields 0 when the
								// key is missing or not a number, so a missing id reads "0".
								map.put("lessonInfoId", OBJ.optInt("lessonInfoId")+"");
								map.put("cohName", OBJ.optString("coachName"));
								map.put("status", OBJ.optInt("status")+"");
								map.put("cohId", OBJ.optInt("cohId")+"");
								ll.add(map);
							}
							setListDate(ll);
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			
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
	 * A null list is ignored; otherwise rows are appended rather than replaced, so each reply adds
	 * to what is already shown.
	 */
	protected void setListDate(List<Map<String, String>> ll) {
		if(ll!=null){
			madapter.addLists(ll);
			madapter.notifyDataSetChanged();
		}
	}


}
