/*
 * Adapter for an expandable list where each group row is a coach taken from the CoachListBean and
 * each group has exactly one child: a grid of twelve lesson-time slots. The grid is filled from a
 * ListLessonTimeBean that the caller stores per group position with setChild. Clicking the coach
 * photo opens CoachActivity for that coach. Clicking a slot button passes the lesson, its coach
 * and the lesson status to the TimeClassSchoolListener.
 */
package com.sylavan.edrivenew.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.CoachBean;
import com.sylavan.edrivenew.bean.CoachListBean;
import com.sylavan.edrivenew.bean.LessonTimeBean;
import com.sylavan.edrivenew.bean.ListLessonTimeBean;
import com.sylavan.edrivenew.net.BitmapManager;
import com.sylavan.edrivenew.ui.CoachActivity;
import com.sylavan.edrivenew.util.StringUtils;
import com.sylavan.edrivenew.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教练列表适配器
 *
 */
public class AppoCoachListApdater extends BaseExpandableListAdapter {

	private LayoutInflater mInflater = null;
	private Context mContext;
	private CoachListBean coachList;
	/**
	 * Copy of coachList.rows made by setData. Group positions index into this list, so changes to
	 * coachList.rows show only after setData runs again.
	 */
	private List<CoachBean> rows = new ArrayList<CoachBean>();
	private TimeClassSchoolListener listener;
	/**
	 * Keyed by group position. Entries stay until setChild overwrites them or claenChild clears
	 * the whole map.
	 */
	private Map<Integer, ListLessonTimeBean> childMap = new HashMap<Integer, ListLessonTimeBean>();//子项的容器
	/**
	 * Created with the photo_bg_t bitmap, which is decoded once per adapter and handed to
	 * BitmapManager.
	 */
	BitmapManager bmpManager;

	public AppoCoachListApdater(Context ctx, CoachListBean coach,
			TimeClassSchoolListener l) {
		// 初始化
		mContext = ctx;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listener = l;
		coachList = coach;	
		Bitmap bmp = BitmapFactory.decodeResource(AppContext.getInstance().getResources(),
				R.drawable.photo_bg_t);
		bmpManager = new BitmapManager(bmp);
		// Fills rows at construction so getGroupCount is correct before the first layout pass.
		setData();
	}
	/**
	 * 设置显示的数据
	 */
	public void setData(){
		// Clearing first makes repeated calls replace the list instead of appending. A null
		// coachList.rows leaves the list empty.
		rows.clear();
		if(coachList.rows !=null)
			rows.addAll(coachList.rows);
	}
	
	public void setChild(int groupPosition,ListLessonTimeBean cBean){
		// The position must match the coach's index in rows, because the slot click handler pairs
		// the lesson with rows.get(groupPosition).
		childMap.put(groupPosition, cBean);
	}
	
	public void claenChild(){
		childMap.clear();
	}
	/**
	 * 获取子项的内容
	 */
	public ListLessonTimeBean getChild(int groupPosition, int childPosition) {
		ListLessonTimeBean bean = null;
		try {
			// childPosition is ignored because every group has a single child. The result is null
			// when no lesson list was stored for the group.
			bean = childMap.get(groupPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}
	/**
	 * 父项的View
	 */
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder group = null;
		// Views are inflated and looked up once, then reused through the tag when the list
		// recycles convertView.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_appolist_sub, null);
			group = new GroupViewHolder();
			group.imageView = (CircleImageView) convertView.findViewById(R.id.f_appoint_photo);
			group.subName = (TextView) convertView
					.findViewById(R.id.f_appoint_coachname);
			group.carname = (TextView) convertView
					.findViewById(R.id.f_appoint_coachcar);
			group.carNumber = (TextView) convertView
					.findViewById(R.id.f_appoint_carnum);
			group.stars = (RatingBar) convertView.findViewById(R.id.f_app_coach_ratingbar);
			convertView.setTag(group);
		} else {
			group = (GroupViewHolder) convertView.getTag();
		}
		// groupPosition stays below rows.size() because getGroupCount reports that size.
		final CoachBean gBean = rows.get(
				groupPosition);
		group.subName.setText(gBean.name);
		group.carname.setText(gBean.carBrand);
		group.carNumber.setText(gBean.carNum);
		group.stars.setRating(gBean.score);
		// No load starts for an empty path; the placeholder is shown instead.
		if(!StringUtils.isEmpty(gBean.path))
			bmpManager.loadBitmap(gBean.path, group.imageView);
		else
			group.imageView.setImageResource(R.drawable.photo_bg_t);
		// The listener is set again on every bind, so a recycled view opens the coach now shown,
		// passing its id as the "cohId" extra.
		group.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext,CoachActivity.class);
				in.putExtra("cohId", gBean.id);
				mContext.startActivity(in);
			}
		});
		return convertView;
	}

	/**
	 * 子项的Vie
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_appolist_class, null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.itemList = new ArrayList<ChildHolderItem>();
			// Builds twelve slot holders once per inflated child view. Holder i always shows
			// lesson i of the group's list.
			for(int i=0;i<12;i++){
				ChildHolderItem item = new ChildHolderItem();
				if(i == 0)
					item.itemView=convertView.findViewById(R.id.time01);
				else	
					// the ids of the further time slots follow one another
					item.itemView=convertView.findViewById(2131361987+i);
					
				item.classTime = (TextView) item.itemView.findViewById(R.id.item_class_time);
				item.classStatus = (TextView) item.itemView.findViewById(R.id.item_class_status);
				item.classMoney = (TextView) item.itemView.findViewById(R.id.item_class_money);
				item.imageBg = (ImageButton) item.itemView.findViewById(R.id.ca_bg);
				// Because i counts up from 0, add(i, item) appends and keeps holder order equal to
				// slot order.
				childViewHolder.itemList.add(i,item);
		    }
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		// Without a stored lesson list for this group, all slots are hidden.
		ListLessonTimeBean bean = childMap.get(groupPosition);
		if(bean !=null){			
			for(int i=0;i<12;i++){
				// Only the first lessonTime.size() slots are shown. For example, with 5 lessons,
				// slots 0–4 are filled and slots 5–11 become INVISIBLE, which keeps their layout
				// space. Lessons past the twelfth are never displayed.
				if( bean.lessonTime!=null && i<bean.lessonTime.size()){
					childViewHolder.itemList.get(i).itemView.setVisibility(View.VISIBLE);
					final LessonTimeBean timeBean = bean.lessonTime.get(i);
					Log.i("timeBean", timeBean.toString());
					childViewHolder.itemList.get(i).classTime.setText(timeBean.duringDate+"");
					childViewHolder.itemList.get(i).classMoney.setText("￥" + timeBean.money);
					// For status 1, the global dateBean type is compared with the lesson subject.
					int type = AppContext.getInstance().dateBean.type;
					Log.i("sdSS", timeBean.status+"");
					// Status 1 with a different subject shows the lesson name on a disabled
					// button. With a matching subject it shows "取消" on an enabled button, so the
					// user can cancel.
					if(timeBean.status == 1){//0预约    1取消    2学员    3教练   4课程完成   5不能取消
						if(timeBean.subject != type){
							childViewHolder.itemList.get(i).classStatus.setText(timeBean.name);
							childViewHolder.itemList.get(i).imageBg.setBackgroundResource(R.drawable.dy_fu);
							childViewHolder.itemList.get(i).imageBg.setEnabled(false);
						}else{
							childViewHolder.itemList.get(i).classStatus.setText("取消");
							childViewHolder.itemList.get(i).imageBg.setBackgroundResource(R.drawable.day_exists);
							childViewHolder.itemList.get(i).imageBg.setEnabled(true);
						}
					}else if(timeBean.status == 2){
						childViewHolder.itemList.get(i).classStatus.setText("学员: "+timeBean.name);
						childViewHolder.itemList.get(i).imageBg.setBackgroundResource(R.drawable.dy_fu);
						childViewHolder.itemList.get(i).imageBg.setEnabled(false);
					}else if(timeBean.status == 3){
						childViewHolder.itemList.get(i).classStatus.setText("教练: "+timeBean.name);
						childViewHolder.itemList.get(i).imageBg.setBackgroundResource(R.drawable.dy_fu);
						childViewHolder.itemList.get(i).imageBg.setEnabled(false);
					}else if(timeBean.status == 0){
						childViewHolder.itemList.get(i).classStatus.setText("预约");
						childViewHolder.itemList.get(i).imageBg.setBackgroundResource(R.drawable.day_ok);
						childViewHolder.itemList.get(i).imageBg.setEnabled(true);
					}else if(timeBean.status == 4){
						childViewHolder.itemList.get(i).classStatus.setText("课程完成");
						childViewHolder.itemList.get(i).imageBg.setBackgroundResource(R.drawable.day_full);
						childViewHolder.itemList.get(i).imageBg.setEnabled(false);
					}else if(timeBean.status == 5){
						childViewHolder.itemList.get(i).classStatus.setText("不能取消");
						childViewHolder.itemList.get(i).imageBg.setBackgroundResource(R.drawable.day_full);
						childViewHolder.itemList.get(i).imageBg.setEnabled(false);
					}
					// Disabled buttons do not deliver clicks, so this fires only for status 0 and
					// for status 1 with a matching subject.
					childViewHolder.itemList.get(i).imageBg.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Before booking (status 0), the current outline id is copied into
							// AppContext.outlineId so the listener can use it.
							if(timeBean.status == 0)
								AppContext.getInstance().outlineId = AppContext.getInstance().outline.outlineId;
							listener.setOnClick(timeBean,rows.get(groupPosition), timeBean.status);
						}
					});
				}else{
					childViewHolder.itemList.get(i).itemView.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}
		for(ChildHolderItem item : childViewHolder.itemList)
			item.itemView.setVisibility(View.INVISIBLE);
		return convertView;
	}

	/**
	 * One group per coach in rows.
	 */
	public int getGroupCount() {
		return rows.size();
	}

	public int getChildrenCount(int groupPosition) {
		// Always one child, because the whole twelve-slot grid is one child view.
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return rows.get(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		// The position serves as the id, which matches hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable; all interaction goes through the slot buttons.
		return false;
	}

	// 子项的容器
	static class ChildViewHolder {
		/**
		 * Holds twelve slot holders in slot order.
		 */
		List<ChildHolderItem> itemList;
	}
	
	/**
	 * Views of one time slot inside the child grid.
	 */
	class ChildHolderItem{
		View itemView;
		TextView classTime;
		TextView classStatus;
		TextView classMoney;
		ImageButton imageBg;
	}
	// 父项的容器
	private class GroupViewHolder {
		CircleImageView imageView;
		TextView subName;
		TextView carname;
		TextView carNumber;
		RatingBar stars;
	}
}
