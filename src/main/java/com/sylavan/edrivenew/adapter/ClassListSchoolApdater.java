/*
 * Feeds a list view with lesson rows, each showing a date, a time frame and either an action
 * button or a status text. What each row shows depends on its status code and on a screen mode
 * read once from AppContext when the adapter is built. The constructor copies the bean's rows into
 * the adapter's own list through setData, and getView binds each row from that list. Taps on the
 * button or the detail text go to a ClassSchoolListener with the status, position and lesson id.
 * setCurrent marks one position so that the next bind of it rewrites that bean's status to 3.
 */
package com.sylavan.edrivenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.LessInfoBean;
import com.sylavan.edrivenew.bean.LessonlistSchoolBean;

import java.util.ArrayList;
import java.util.List;

public class ClassListSchoolApdater extends BaseAdapter {
        //data
	private  List<LessInfoBean> rows = new ArrayList<LessInfoBean>(); 
	
	// position whose item is shown as cancelled on its next bind
	private static int cupo=-1;
	/**
	 * Screen mode from AppContext.classActivityType, read only in the constructor; 1 and 2 change
	 * how rows are drawn in getView, and any other value leaves the status-based drawing alone.
	 */
	private int index=0;
	// Context
	private Context mContext;
	private ClassSchoolListener listener;
	// UI  
	private LayoutInflater mInflater = null;
	private LessonlistSchoolBean classList;
	/**
	 * coachList and its rows list must be non-null, because setData reads classList.rows straight
	 * away.
	 */
	public ClassListSchoolApdater(Context ctx,LessonlistSchoolBean coachList,ClassSchoolListener listener) {
		mContext = ctx;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener=listener;
		classList=coachList;
		index= AppContext.getInstance().classActivityType;
		setData();
	}
	/**
	 * Rebuilds rows by clearing it and then copying references from classList.rows; it does not
	 * call notifyDataSetChanged, so after a refresh the caller has to do that for the list to
	 * redraw.
	 */
	public void setData(){
		rows.clear();
		rows.addAll(classList.rows);
	}
	private class GroupViewHolder {
		Button sc_statu_btn;
		TextView 
			 sc_date,
			 sc_number,
			 sc_statu_tv,//状态
			 sc_detial;//详情
		View sc_btn_layout;
		
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GroupViewHolder group;
		if (convertView == null) {
			/** 导入布局*/
			convertView = mInflater.inflate(R.layout.item_schoolclass_sub,null);
			/** 构造布局与控件的对象集合*/
			group = new GroupViewHolder();
			/** 得到各个控件的对象*/
			group.sc_date = (TextView) convertView.findViewById(R.id.sc_date);
			group.sc_number = (TextView) convertView.findViewById(R.id.sc_number);
			group.sc_statu_tv = (TextView) convertView.findViewById(R.id.sc_statu_tv);
			group.sc_detial = (TextView) convertView.findViewById(R.id.sc_detial);
			group.sc_statu_btn = (Button)convertView.findViewById(R.id.sc_statu_btn);
			group.sc_btn_layout=convertView.findViewById(R.id.sc_statu_btn_layout);
			/** 绑定对象集合到此item视图*/
			convertView.setTag(group);
		} else {
			/** 取得绑定到此item视图的对象集合*/
			group = (GroupViewHolder) convertView.getTag();
		}
		
		final LessInfoBean gBean = rows.get(position);
		// cupo is static, so a mark set through setCurrent is shared by every instance. The first
		// bind of that position consumes it: it writes status 3 into the bean itself and resets
		// cupo to -1. Example: setCurrent(2) followed by a redraw makes row 2 show 已取消 from then
		// on, even after cupo is cleared, because the bean now holds 3.
		if(cupo==position){
			gBean.status=3;
			cupo=-1;
		}
		/** 给各个控件赋值*/
		group.sc_date.setText(gBean.lessonDate);
		group.sc_number.setText(gBean.timeFrame);
		
		// Statuses 1 and 2 show the button with a label; 3, 4 and 5 hide it and show the status
		// text instead. A status outside 1 to 5 changes none of these views, so a recycled row
		// keeps whatever its previous item showed.
		if (gBean.status == 1){
			group.sc_statu_btn.setText("取消");	
			group.sc_btn_layout.setVisibility(View.VISIBLE);
			group.sc_statu_tv.setVisibility(View.GONE);
			group.sc_detial.setTextColor(AppContext.resources().getColor(R.color.tv_gray_0));
		}else if (gBean.status == 2) {
			group.sc_statu_btn.setText("评价");	
			group.sc_btn_layout.setVisibility(View.VISIBLE);
			group.sc_statu_tv.setVisibility(View.GONE);
			group.sc_detial.setTextColor(AppContext.resources().getColor(R.color.main_color));
		}else if (gBean.status == 3) {
			group.sc_statu_tv.setText("已取消");	
			group.sc_btn_layout.setVisibility(View.GONE);
			group.sc_statu_tv.setVisibility(View.VISIBLE);
			group.sc_detial.setTextColor(AppContext.resources().getColor(R.color.tv_gray_0));
		}else if (gBean.status == 4) {
			group.sc_statu_tv.setText("已评价");	
			group.sc_btn_layout.setVisibility(View.GONE);
			group.sc_statu_tv.setVisibility(View.VISIBLE);
			group.sc_detial.setTextColor(AppContext.resources().getColor(R.color.main_color));
		}else if(gBean.status == 5){
			group.sc_statu_tv.setText("取消");	
			group.sc_btn_layout.setVisibility(View.GONE);
			group.sc_statu_tv.setVisibility(View.VISIBLE);
			group.sc_btn_layout.setBackgroundResource(R.color.text_co);
		}
		// The mode-specific overrides run after the status branch and win over it; both modes hide
		// the detail text.
		if(index==1){
			if(gBean.status == 5){
				group.sc_statu_tv.setText("取消");	
				group.sc_btn_layout.setVisibility(View.GONE);
				group.sc_statu_tv.setVisibility(View.VISIBLE);
				group.sc_btn_layout.setBackgroundResource(R.color.text_co);
			}
			
			group.sc_detial.setVisibility(View.GONE);
		}else if(index==2){
			group.sc_detial.setVisibility(View.GONE);
			if(gBean.status == 3){
				group.sc_statu_tv.setText("已取消");	
				group.sc_btn_layout.setVisibility(View.GONE);
				group.sc_statu_tv.setVisibility(View.VISIBLE);
				group.sc_detial.setTextColor(AppContext.resources().getColor(R.color.tv_gray_0));
			}else if (gBean.status == 4) {
				group.sc_statu_tv.setText("已评价");	
				group.sc_btn_layout.setVisibility(View.GONE);
				group.sc_statu_tv.setVisibility(View.VISIBLE);
				group.sc_detial.setTextColor(AppContext.resources().getColor(R.color.main_color));
			}
			// In mode 2, statuses 1 and 2 also become plain text, so no row in this mode shows the
			// button for statuses 1 to 4.
			if(gBean.status == 2){
				
				group.sc_statu_tv.setText("已培训");	
				group.sc_btn_layout.setVisibility(View.GONE);
				group.sc_statu_tv.setVisibility(View.VISIBLE);
				group.sc_detial.setTextColor(AppContext.resources().getColor(R.color.tv_gray_0));
			}else if (gBean.status == 1){
				group.sc_statu_tv.setText("已预约");	
				group.sc_btn_layout.setVisibility(View.GONE);
				group.sc_statu_tv.setVisibility(View.VISIBLE);
				group.sc_detial.setTextColor(AppContext.resources().getColor(R.color.main_color));
			}
		}
		
		
		// A new listener is built on every bind so it captures this row's bean and position,
		// replacing the one the recycled views held for their previous row.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(arg0.getId()==R.id.sc_statu_btn){
					// Button taps report the bean's current status, so the receiver can tell which
					// label was tapped: status 1 shows 取消 and status 2 shows 评价.
					listener.setOnClick(gBean.status,position,gBean.lessonInfoId);
				}else if(arg0.getId()==R.id.sc_detial){
					// The detail text always reports status 3, whatever the bean's own status is,
					// and only when that status is neither 1 nor 3; for those two statuses a tap
					// on it does nothing.
					if(gBean.status!=1&&gBean.status!=3){
						listener.setOnClick(3, position,gBean.lessonInfoId);
					}
				}
			}
		};
		group.sc_statu_btn.setOnClickListener(onClickListener);
		group.sc_detial.setOnClickListener(onClickListener);
		return convertView;
	}
	public void setCurrent(int currentIndex){
		cupo=currentIndex;
	}
	
	@Override
	public int getCount() {
		return rows.size();
	}
	
	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not follow an item when setData reorders or changes
		// the rows.
		return position;
	}
	
}
