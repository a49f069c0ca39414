/*
 * Shows one list row per training item with its name, count and pass values, plus a log link that
 * opens a dialog of that item's detail entries. Rows come from two parallel lists that addList
 * fills together: the map at index i of list describes a row, and the list at index i of list1
 * holds that row's detail entries. getView reads both lists at the same position, so they must
 * stay equal in length and aligned. The nested MyDialogAdapter renders one detail list inside the
 * dialog.
 */
package com.sylavan.edrivenew.ui.train;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavan.edrivenew.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrainDetailAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Row data keyed by "Name", "count" and "pass"; its size is the row count reported to the
	 * ListView.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * Detail entries per row, indexed like list; an empty inner list marks a row with no log to
	 * open.
	 */
	private List<List<Map<String ,String>>> list1 = new ArrayList<List<Map<String,String>>>();
	
	public TrainDetailAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		if(view==null){
			// A view is inflated only when no recycled one is offered; a reused view still holds
			// the previous row's text and colour, so every field below is overwritten.
			view = inflater.inflate(R.layout.xiangqing_item, null);
		}
		TextView xiangqing_item_project = (TextView) view.findViewById(R.id.xiangqing_item_project);
		TextView xiangqing_item_count = (TextView) view.findViewById(R.id.xiangqing_item_count);
		TextView xiangqing_item_pass = (TextView) view.findViewById(R.id.xiangqing_item_pass);
		
		TextView xiangqing_item_log= (TextView) view.findViewById(R.id.xiangqing_item_log);
		
		xiangqing_item_project.setText(list.get(position).get("Name"));
		xiangqing_item_count.setText(list.get(position).get("count"));
		xiangqing_item_pass.setText(list.get(position).get("pass"));
		
		// Empty detail lists get the grey line colour and non-empty ones red, so the colour shows
		// whether tapping will open anything.
		if(list1.get(position).size()<=0){
			xiangqing_item_log.setTextColor(context.getResources().getColor(R.color.Gy_line));
		}else{
			xiangqing_item_log.setTextColor(Color.RED);
		}
		if(list1.get(position).size()>0){
			xiangqing_item_log.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final AlertDialog dialog = new AlertDialog.Builder(context).create();													 
					View views = inflater.inflate(R.layout.xiangqing_dialog, null);
					TextView xiangqing_dialog_title = (TextView) views.findViewById(R.id.xiangqing_dialog_title);
								 
					ListView xiangqing_dialog_list = (ListView) views.findViewById(R.id.xiangqing_dialog_list);
					
					// Colour 0 is fully transparent, so the dialog layout behind the list shows
					// through.
					xiangqing_dialog_list.setBackgroundDrawable(new ColorDrawable(0));	
					
					Button xiangqing_dialo_ok = (Button) views.findViewById(R.id.xiangqing_dialo_ok);
												 
					xiangqing_dialo_ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
									}
							 });
							// position is final and captured when the row is bound, so the dialog
							// title and entries belong to the row that was tapped.
							xiangqing_dialog_title.setText(list.get(position).get("Name"));
							MyDialogAdapter ad = new MyDialogAdapter(context, list1.get(position));
							xiangqing_dialog_list.setAdapter(ad);
							dialog.setView(views,0,0,0,0);
							dialog.show();
							// Window sizing is applied after show(): the decor gets 20 px side
							// padding and the window spans the full width, with its height fitted
							// to the content.
							Window win = dialog.getWindow();
							win.getDecorView().setPadding(20, 0, 20, 0);
							WindowManager.LayoutParams lp =win.getAttributes();
							lp.width=WindowManager.LayoutParams.MATCH_PARENT;
							lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
							win.setAttributes(lp);
								}
						});
					}else{
						// a recycled row may still hold the listener of another row
						xiangqing_item_log.setOnClickListener(null);
					}
			return view;
	    }

	class MyDialogAdapter extends BaseAdapter {
		List<Map<String, String>> lil;
		private LayoutInflater layoutInflater;
		public MyDialogAdapter(Context context,List<Map<String, String>> lil) {
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.lil= lil;
		}
		
		@Override
		public int getCount() {
			return lil.size();
		}

		@Override
		public Object getItem(int position) {
			return lil.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Inflates a fresh row on every call and ignores convertView, so no text from another
			// entry can linger.
			View view = layoutInflater.inflate(R.layout.koufen_dialog_item, null);
			
			TextView koufen_dialog_item_tv1 = (TextView) view.findViewById(R.id.koufen_dialog_item_tv1);
			
			TextView koufen_dialog_item_tv2 = (TextView) view.findViewById(R.id.koufen_dialog_item_tv2);
			
			TextView koufen_dialog_item_tv3 = (TextView) view.findViewById(R.id.koufen_dialog_item_tv3);
			
			TextView koufen_dialog_item_tv4 = (TextView) view.findViewById(R.id.koufen_dialog_item_tv4);
			
			// Shows the zero-based index, so the first entry reads "0"; tv3 is never set and keeps
			// the layout's text.
			koufen_dialog_item_tv1.setText(position+"");
			
			koufen_dialog_item_tv2.setText(lil.get(position).get("pointValue"));
			
			koufen_dialog_item_tv4.setText(lil.get(position).get("content"));
			
			return view;
			
		}
		
	}
	
	/**
	 * Appends li to the rows and list to the detail lists, then refreshes. A null li adds nothing;
	 * otherwise list must be non-null and as long as li, because getView reads list1 at every row
	 * position.
	 */
	public void addList(List<Map<String, String>> li,List<List<Map<String ,String>>> list) {
		if(li!=null){
			this.list.addAll(li);
			this.list1.addAll(list);
			this.notifyDataSetChanged();
		}
	}
	
	
	
}
