/*
 * Backs a list of a student's booked sessions, where each row is a string map read by key (date,
 * timetype, subject, status, cohFlag, outlineId). Rows come in through addList, which appends, or
 * addLists, which replaces, and setPo makes one position draw as status 3 on its next bind.
 * getView turns the comma-separated cohFlag ids into review text and maps the timetype and subject
 * codes to labels. It wires three click targets: the review link posts message 100 to the Handler,
 * the status button calls MyReservationListener only for status 1, and the log link stores
 * outlineId in AppContext before opening TrainBookActivity.
 */
package com.sylavan.edrivenew.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.interfaces.MyReservationListener;
import com.sylavan.edrivenew.ui.train.TrainBookActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class MyYuYueAdapter extends BaseAdapter {
	/**
	 * Review phrases indexed by the numbers in a row's cohFlag; index 0 is empty, so ids must lie
	 * in 0 to 7 or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	private String[] cohReivew={"","离合器控制不到位","方向感不强","加减档不熟练","预见性不足","驾驶前准备不足","项目要领未掌握完全","基本掌握本项目的操作"};
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Owned by the adapter; addList and addLists copy the caller's elements in rather than keeping
	 * the caller's list.
	 */
	private List<Map<String, String>> list =new ArrayList<Map<String,String>>();
	private MyReservationListener listener;
	private Handler handler;
	/**
	 * The handler receives the review-link messages, so it has to be non-null before any enabled
	 * review link is clicked.
	 */
	public MyYuYueAdapter(Context context, MyReservationListener listener,Handler hand) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		this.handler=hand;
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
	/**
	 * Appends rows. A null list is ignored and causes no refresh.
	 */
	public void addList(List<Map<String, String>> li){
		if(li!=null){
			list.addAll(li);
			this.notifyDataSetChanged();
		}
	}
	/**
	 * Replaces all rows with li; a null li keeps the current rows and skips the refresh, so this
	 * cannot be used to empty the list.
	 */
	public void addLists(List<Map<String, String>> li){
		if(li!=null){
			list.clear();
			list.addAll(li);
			this.notifyDataSetChanged();
		}
	}
	/**
	 * Position to draw as status 3 on its next bind, or -1 for none; getView resets it to -1 on
	 * the first match, so the override lasts one redraw and later binds fall back to the row's own
	 * status.
	 */
	int po = -1;
	public void setPo(int po) {
		this.po = po;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if(view==null){
			view = inflater.inflate(R.layout.myyuyue_item, null);
		}
		// Read from the global student bean on every bind; when false the log link is hidden
		// below.
		boolean isTrue = AppContext.getInstance().studentBean.getIsSchool();
		TextView myyuyue_item_time1 = (TextView) view.findViewById(R.id.myyuyue_item_time1);
		TextView myyuyue_item_name = (TextView) view.findViewById(R.id.myyuyue_item_name);
		TextView myyuyue_item_stat = (TextView) view.findViewById(R.id.myyuyue_item_stat);
		TextView myyuyue_item_log = (TextView) view.findViewById(R.id.myyuyue_item_log);
		TextView tea_review=(TextView)view.findViewById(R.id.tea_review);
		TextView more_review=(TextView)view.findViewById(R.id.more_review);
		LinearLayout teaLay=(LinearLayout)view.findViewById(R.id.tea_layout);
		teaLay.setVisibility(View.VISIBLE);
		String str=list.get(position).get("cohFlag");
		String cohFlag="";
		// For example "1,3" becomes the phrases at indices 1 and 3, joined with commas, and the
		// trailing comma is then cut off. Id 0 adds an empty phrase, so "0" still enables the link
		// with blank text. The inner else is reached only when split yields no parts, as with a
		// string of commas alone.
		if(str.length()>0){
			String[] temp=str.split(",");
			for (int i = 0; i < temp.length; i++) {
				int id=Integer.parseInt(temp[i]);
				cohFlag=cohFlag+cohReivew[id]+",";
			}
			if(cohFlag.length()>0){
				cohFlag=cohFlag.substring(0,cohFlag.length()-1);
				more_review.setEnabled(true);
				more_review.setTextColor(Color.GREEN);
				// The tag keeps the raw id string, not the joined text; the click handler reads it
				// back from the view.
				more_review.setTag(str);
			}else{
				cohFlag="暂无";
				more_review.setEnabled(false);
				more_review.setTextColor(Color.GRAY);
			}
			
			
		}else{
			cohFlag="暂无";
			more_review.setEnabled(false);
			more_review.setTextColor(Color.GRAY);
		}
		
		tea_review.setText(cohFlag);
		more_review.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends what=100 with the raw ids under "cohFlag"; getData creates the message's
				// Bundle if it has none, so putString fills the Bundle that is actually sent.
				Message msh=new Message();
				msh.what=100;
				Bundle bu=msh.getData();
				bu.putString("cohFlag", v.getTag().toString());
				handler.sendMessage(msh);
			}
		});
		
		// The date is shown alone when timetype is outside 1 to 4. Both timetype and subject must
		// parse as ints, or the bind throws NumberFormatException.
		myyuyue_item_time1.setText(list.get(position).get("date"));
		if(Integer.parseInt(list.get(position).get("timetype"))==1){
			myyuyue_item_time1.setText(list.get(position).get("date")+"    "+"08:00-11:00");
		}else if(Integer.parseInt(list.get(position).get("timetype"))==2){
			myyuyue_item_time1.setText(list.get(position).get("date")+"    "+"12:00-15:00");
		}else if(Integer.parseInt(list.get(position).get("timetype"))==3){
			myyuyue_item_time1.setText(list.get(position).get("date")+"    "+"15:00-18:00");
		}else if(Integer.parseInt(list.get(position).get("timetype"))==4){
			myyuyue_item_time1.setText(list.get(position).get("date")+"    "+"18:00-21:00");
		}
		if(Integer.parseInt(list.get(position).get("subject"))==2){
			myyuyue_item_name.setText("科目二");
		}else if(Integer.parseInt(list.get(position).get("subject"))==3){
			myyuyue_item_name.setText("科目三");
		}
		// The forced status 3 from setPo takes precedence over the row's "status" value, which
		// must also parse as an int.
		int stat ;
		if(po!=-1&&po==position){
			stat=3;
			po=-1;
		}else{
			stat = Integer.parseInt(list.get(position).get("status"));
		}
		switch (stat) {
		case 1:
			myyuyue_item_stat.setText("取消");
			myyuyue_item_stat.setBackgroundResource(R.drawable.text_bg1);
			break;
		case 3:
			myyuyue_item_stat.setText("已取消");
			myyuyue_item_stat.setBackgroundResource(R.drawable.text_bg2);
			break;
		case 4:
			myyuyue_item_stat.setText("已评价");
			myyuyue_item_stat.setBackgroundResource(R.drawable.text_bg3);
			break;
		case 5:
			myyuyue_item_stat.setText("不能取消");
			myyuyue_item_stat.setBackgroundResource(R.drawable.text_bg3);
			break;
		default:
			break;
		}
		// Captures this bind's status for the click handler; only status 1 forwards the row map
		// and its position to the listener.
		final int i=stat;
		myyuyue_item_stat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(i==1){
					listener.setOnClick(list.get(position),position);
				}
				
			}
		});
		
		if(!isTrue){
			myyuyue_item_log.setVisibility(View.GONE);
		}else{
			// For status 3 the link is greyed and its listener removed, so a recycled view cannot
			// keep a listener from an earlier row.
			if(stat==3){
				myyuyue_item_log.setTextColor(context.getResources().getColor(R.color.Gy_line));
				myyuyue_item_log.setOnClickListener(null);
			}else{
				myyuyue_item_log.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, TrainBookActivity.class);
						AppContext.getInstance().outlineId = Integer.parseInt(list.get(position).get("outlineId"));
						context.startActivity(intent);
					}
				});
			}
		}
		return view;
	}

}
