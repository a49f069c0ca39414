/*
 * Backs the message list with row maps keyed "time", "title", "date" and "content", which getView
 * copies into the item layout. MessageActicity fills it through addLists, which replaces the rows,
 * and addList, which appends to them. Both methods ignore null and refresh the list. Each item's
 * position doubles as its id.
 */
package com.sylavan.edrivenew.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavan.edrivenew.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能:消息adapter
 * */
public class MessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, String>> list=new ArrayList<Map<String,String>>();
	private Context context;
	
	public MessageAdapter(Context context) {
		this.context=context;
		this.inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so every text set below overwrites the previous row's
		// values. Its views are looked up again on each call.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.message_item, null);
		}
		TextView message_item_xq=(TextView) convertView.findViewById(R.id.message_item_xq);
		TextView message_item_time=(TextView) convertView.findViewById(R.id.message_item_time);
		TextView message_item_title=(TextView) convertView.findViewById(R.id.message_item_title);
		TextView message_item_date=(TextView) convertView.findViewById(R.id.message_item_date);
		TextView message_item_content=(TextView) convertView.findViewById(R.id.message_item_content);
		TextView message_item_log=(TextView) convertView.findViewById(R.id.message_item_log);
		
		message_item_time.setText(list.get(position).get("time"));
		message_item_title.setText(list.get(position).get("title"));
		message_item_date.setText(list.get(position).get("date"));
		message_item_content.setText(list.get(position).get("content"));
		message_item_log.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		return convertView;
	}

	
	public void addList(List<Map<String, String>> li){
		if(li != null){
			// Appends after the existing rows and keeps their order; used for later pages.
			list.addAll(li);
			this.notifyDataSetChanged();
		}
	}
	
	public void addLists(List<Map<String, String>> li){
		if(li !=null){
			// Clearing first means a reload with an empty list empties the screen, while null
			// keeps the old rows.
			list.clear();
			list.addAll(li);
			this.notifyDataSetChanged();
		}
	}

}
