/*
 * Feeds an ExpandableListView with two fixed groups, subject two and subject three, whose children
 * are that subject's time slots. addlist() replaces all data at once: ll holds slot maps per
 * group, li holds slot limits per group, lil holds the student's own bookings and in holds the
 * header totals. Each child shows booked over limit and a button whose state getChildView chooses.
 * Taps go to GuanLiListener with code 1 to book or 0 to cancel.
 */
package com.sylavan.edrivenew.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavan.edrivenew.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OldGuanLiAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	/**
	 * Group index 0 is subject 2 and index 1 is subject 3; each map holds subject, count and
	 * timeType.
	 */
	private List<List<Map<String ,Integer>>> ll=new ArrayList<List<Map<String,Integer>>>();
	/**
	 * li.get(g).get(c) is the limit that the count of child c in group g is compared with.
	 */
	private List<List<Integer>> li=new ArrayList<List<Integer>>();
	private List<Map<String, Integer>> lil=new ArrayList<Map<String,Integer>>();
	private String[] GroupStr = { "预约科目二", "预约科目三" };

	private Context context;
	private GuanLiListener listener;
	public OldGuanLiAdapter(Context context,GuanLiListener listener) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener=listener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ll.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Sets the button state in order: book by default, full when count equals the limit, then
	 * cancel if the student holds this subject and slot. The cancel check runs last, so a full
	 * slot that the student booked still shows cancel.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_appointment_class,
					null);

		}
		TextView ogl_time = (TextView) convertView
				.findViewById(R.id.class_time);
		TextView ogl_count = (TextView) convertView
				.findViewById(R.id.class_status);
		TextView ogl_stat=(TextView) convertView
				.findViewById(R.id.class_btn);
		int timeType = ll.get(groupPosition).get(childPosition).get("timeType");
		String timeStr = null ; 
		switch (timeType) {
		case 1:
			timeStr="08:00-11:00";
			break;
		case 2:
			timeStr="12:00-15:00";
			break;
		case 3:
			timeStr="15:00-18:00";
			break;
		case 4:
			timeStr="18:00-21:00";
			break;

		default:
			break;
		}
		ogl_time.setText(timeStr);
		// For a count of 3 and a limit of 5, this shows 3/5.
		ogl_count.setText(String.valueOf(ll.get(groupPosition).get(childPosition).get("count")+"/"+String.valueOf(li.get(groupPosition).get(childPosition))));
		ogl_stat.setText("预约"); 
		ogl_stat.setBackgroundResource(R.drawable.day_exists);
		ogl_stat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick(1, ll.get(groupPosition).get(childPosition).get("subject"), ll.get(groupPosition).get(childPosition).get("timeType"));
			}
		});
			// equals compares the Integer values, so a slot counts as full only at exactly its
			// limit; removing the listener stops a full slot from being booked.
			if (ll.get(groupPosition).get(childPosition).get("count").equals(li.get(groupPosition).get(childPosition))) {
				ogl_stat.setText("已满");
				ogl_stat.setOnClickListener(null);
				ogl_stat.setBackgroundResource(R.drawable.day_exists);
				
			}
				// a slot the student already booked can be cancelled
				for (int  a= 0; a < lil.size(); a++) {
					if (lil.get(a).get("subject")==ll.get(groupPosition).get(childPosition).get("subject")&&lil.get(a).get("timeType")==ll.get(groupPosition).get(childPosition).get("timeType")) {
						ogl_stat.setText("取消"); 
						ogl_stat.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								listener.onClick(0, ll.get(groupPosition).get(childPosition).get("subject"), ll.get(groupPosition).get(childPosition).get("timeType"));
							}
						});
						ogl_stat.setBackgroundResource(R.drawable.day_full);
					}
				}
			return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 for each group until addlist supplies data, while getGroupCount always returns
		// 2.
		return groupPosition < ll.size() ? ll.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return GroupStr[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return GroupStr.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	/**
	 * Empty until addlist runs. After that it holds, in order, the subject 2 limit, the subject 3
	 * limit, subject 2 booked and subject 3 booked.
	 */
	int[] in={};
	@Override
	public View getGroupView(final int groupPosition,final boolean isExpanded, View views,
			ViewGroup parent) {
		if (views==null) {
			views=inflater.inflate(R.layout.item_appointment_sub, null);
		}
		TextView ogl_name=(TextView) views.findViewById(R.id.sub_name);
		TextView ogl_counts=(TextView) views.findViewById(R.id.sub_status);
		ImageView ogl_img=(ImageView) views.findViewById(R.id.sub_ic);
		ogl_name.setText(GroupStr[groupPosition]);
		int co=0;
		// Before addlist, ll is empty and in has no entries, so the counts and the arrow icon are
		// set only once data exists.
		if (ll.size()>0) {
			if(ll.get(groupPosition).size()>0){
				for (int c = 0; c < ll.get(groupPosition).size(); c++) {
					co+=ll.get(groupPosition).get(c).size();
				}
			}
			Log.i("groupPosition", groupPosition+"");
			// Group 0 shows in[2]/in[0], booked over limit for subject 2, e.g. 4/16; group 1 shows
			// in[3]/in[1].
			ogl_counts.setText(in[groupPosition+2]+"/"+in[groupPosition]);
			if (isExpanded) {
				ogl_img.setBackgroundResource(R.drawable.ic_buttom);
			}else{
				ogl_img.setBackgroundResource(R.drawable.ic_next);
			}
		}
		return views;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	/**
	 * Copies the outer list entries into the adapter's own lists; the inner lists and the in array
	 * are shared with the caller. It then refreshes the view.
	 */
	public  void addlist(List<List<Map<String ,Integer>>> ll,List<List<Integer>> li,List<Map<String, Integer>> lil,int[] in){
		this.ll.clear();
		this.li.clear();
		this.lil.clear();
		this.ll.addAll(ll);
		this.li.addAll(li);
		this.lil.addAll(lil);
		this.in=in;
		notifyDataSetChanged();
	}

}
