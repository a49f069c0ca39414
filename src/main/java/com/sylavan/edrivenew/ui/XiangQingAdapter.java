/*
 * Fills a list with one row per project, showing its name, count and pass values. A parallel list
 * holds each project's deduction entries. The log label on a row turns red and opens a dialog of
 * those entries when there are any, and turns grey with no click action when there are none.
 * addList appends to both lists together, so index i in list and in list1 describe the same
 * project.
 */
package com.sylavan.edrivenew.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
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

public class XiangQingAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Group rows keyed "Name", "count" and "pass"; the count of these rows is the adapter's count.
	 */
	private List<Map<String, String>> list=new ArrayList<Map<String,String>>();
	/**
	 * Child entries for each group, keyed "pointValue" and "content", kept at the same index as
	 * their group.
	 */
	private List<List<Map<String, String>>> list1=new ArrayList<List<Map<String,String>>>();

	public XiangQingAdapter(Context context) {
		this.context = context;
		inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Rows are recycled, so every view below is reset each time, including the log label's
		// colour and listener.
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.xiangqing_item, null);
		}
		TextView xiangqing_item_project=(TextView)convertView.findViewById(R.id.xiangqing_item_project);
		TextView xiangqing_item_count=(TextView)convertView.findViewById(R.id.xiangqing_item_count);
		TextView xiangqing_item_pass=(TextView)convertView.findViewById(R.id.xiangqing_item_pass);
		TextView xiangqing_item_log=(TextView)convertView.findViewById(R.id.xiangqing_item_log);

		xiangqing_item_project.setText(list.get(position).get("Name"));
		xiangqing_item_count.setText(list.get(position).get("count"));
		xiangqing_item_pass.setText(list.get(position).get("pass"));
		
		// Removing the listener matters for recycled rows: without it a row with no entries could
		// keep a previous row's dialog listener.
		if ((list1.get(position)).size()<=0) {
			xiangqing_item_log.setTextColor(context.getResources().getColor(R.color.Gy_line));
			xiangqing_item_log.setOnClickListener(null);
		}else {
			xiangqing_item_log.setTextColor(Color.RED);
		}
		if ((list1.get(position)).size()>0) {
			xiangqing_item_log.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog's title is the group name. Its list shows that group's entries
					// through MyDialogAdapter, and OK dismisses it.
					final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

					View view_dialog=inflater.inflate(R.layout.xiangqing_dialog, null);
					TextView xiangqing_dialog_title=(TextView)view_dialog.findViewById(R.id.xiangqing_dialog_title);
					ListView xiangqing_dialog_list=(ListView)view_dialog.findViewById(R.id.xiangqing_dialog_list);

					xiangqing_dialog_list.setBackgroundDrawable(new ColorDrawable(0));

					Button xiangqing_dialo_ok=(Button)view_dialog.findViewById(R.id.xiangqing_dialo_ok);
					xiangqing_dialo_ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
					xiangqing_dialog_title.setText(list.get(position).get("Name"));
					MyDialogAdapter ad=new MyDialogAdapter(context, list1.get(position));
					xiangqing_dialog_list.setAdapter(ad);
					alertDialog.setView(view_dialog, 0, 0, 0, 0);
					alertDialog.show();
					// Window sizing is applied after show(): 20 px of horizontal padding, full
					// width and wrap-content height.
					Window window = alertDialog.getWindow();
					window.getDecorView().setPadding(20, 0, 20, 0);
					android.view.WindowManager.LayoutParams lp = window.getAttributes();  
					lp.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
					lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
					window.setAttributes(lp);
				}
			});
		}
		return convertView;
	}

	/**
	 * A null groups skips the whole call. Otherwise both lists grow by the given items and the
	 * list view refreshes, so children should match groups one-to-one.
	 */
	public void addList(List<Map<String, String>>groups, List<List<Map<String, String>>>children){
		if (null != groups) {
			list.addAll(groups);
			list1.addAll(children);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Lists one group's entries in the dialog, inflating a new row for each position without
	 * recycling.
	 */
	class MyDialogAdapter extends BaseAdapter{
		private LayoutInflater layoutInflater;
		List<Map<String, String>>lil;
		public MyDialogAdapter(Context context,List<Map<String, String>>lil) {
			layoutInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.lil=lil;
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
			convertView=layoutInflater.inflate(R.layout.koufen_dialog_item, null);
			TextView koufen_dialog_item_tv1=(TextView)convertView.findViewById(R.id.koufen_dialog_item_tv1);
			TextView koufen_dialog_item_tv2=(TextView)convertView.findViewById(R.id.koufen_dialog_item_tv2);
			TextView koufen_dialog_item_tv3=(TextView)convertView.findViewById(R.id.koufen_dialog_item_tv3);
			TextView koufen_dialog_item_tv4=(TextView)convertView.findViewById(R.id.koufen_dialog_item_tv4);
			
			// The first column is the 0-based position, e.g. "0" for the first entry. The third
			// text view is left as the layout defines it.
			koufen_dialog_item_tv1.setText(position+"");
			koufen_dialog_item_tv2.setText(lil.get(position).get("pointValue"));
			koufen_dialog_item_tv4.setText(lil.get(position).get("content"));
			
			return convertView;
		}
		
	}
}
