/*
 * Shows rows held as maps of string fields, each with a coach name, a date, a time frame, a status
 * cell and a log cell. A status of 1 turns the status cell into a cancel button that reports the
 * row's id and position to SearchLiListener. setPosition marks one row to display as cancelled on
 * its next bind. The log cell opens TrainBookActivity with that row's outlineId. addList appends
 * and addLists replaces, and each refreshes the list.
 */
package com.sylavan.edrivenew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.interfaces.SearchLiListener;
import com.sylavan.edrivenew.ui.train.TrainBookActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChaKanAdapter extends BaseAdapter {
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private LayoutInflater inflater;
	private Context context;
	private SearchLiListener listener;
	/**
	 * One-shot override. The next bind of row op shows status 3 and resets op to -1, so later
	 * binds read the status from the map again.
	 */
	int op= -1;

	public ChaKanAdapter(Context context,SearchLiListener listener) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
		this.listener=listener;
	}

	@Override
	public int getCount() {
		return list.size(); 
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends after the existing rows without removing any. A null argument is ignored and
	 * triggers no refresh.
	 */
	public void addList(List<Map<String, String>> li) {
		if (li != null) {
			list.addAll(li);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.chakan_item, null);
		}
		TextView can_name=(TextView) view.findViewById(R.id.can_name);
		TextView can_date=(TextView) view.findViewById(R.id.can_date);
		TextView can_time=(TextView) view.findViewById(R.id.can_time);
		TextView can_stat=(TextView) view.findViewById(R.id.can_stat);
		TextView can_log=(TextView) view.findViewById(R.id.can_log);
		can_name.setText(list.get(position).get("cohName"));
		can_date.setText(list.get(position).get("lessonDate"));
		can_time.setText(list.get(position).get("timeFrame"));
		// Each map has to hold a numeric status, because a missing or non-numeric value throws
		// here.
		int stat=Integer.parseInt(list.get(position).get("status").toString());
		if(op==position){
			stat=3;
			op=-1;
		}
		// Clears any listener left on a recycled view first, so only rows that bind with status 1
		// end up clickable.
		can_stat.setOnClickListener(null);
		if(stat==1){
			can_stat.setText("取消");
			can_stat.setBackgroundResource(R.drawable.text_bg1);
			can_stat.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The id is read from the list at tap time, so the row's map has to hold a
					// numeric id.
					listener.onClick(Integer.parseInt(list.get(position).get("id")), position);
				}
			});
		}else if(stat==3){
			can_stat.setText("已取消");
			can_stat.setBackgroundResource(R.drawable.text_bg2);
		}else if(stat==5){
			can_stat.setText("不能取消");
			can_stat.setBackgroundResource(R.drawable.text_bg3);
		}else if(stat==4){
			can_stat.setText("已评价");
			can_stat.setBackgroundResource(R.drawable.text_bg3);
		}
		// Bound on every row regardless of status, and outlineId is read when the tap happens.
		can_log.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			 Intent in=new Intent(context, TrainBookActivity.class);
			 in.putExtra("outlineId", list.get(position).get("outlineId"));
			 context.startActivity(in);
			}
		});
		return view;
	}
	/**
	 * Takes effect on the next getView for that position. It does not notify the list itself, so a
	 * refresh has to follow for the change to appear.
	 */
	public void setPosition(int op){
		this.op=op;
	}
	/**
	 * Replaces every row; a null argument leaves the current rows and triggers no refresh.
	 */
	public void addLists(List<Map<String, String>> li) {
		if (li != null) {
			list.clear();
			list.addAll(li);
			this.notifyDataSetChanged();
		}
	}
}
