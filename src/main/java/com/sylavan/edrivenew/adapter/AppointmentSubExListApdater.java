/*
 * Shows one coach's day as an expandable list. Groups come from bean.groupBean, and children come
 * from bean.listkm2 or bean.listkm3, chosen by group position. Each child row shows count/kmcount
 * and a button whose text, background and click handler follow the row's status. Taps go to the
 * TimeClassApointListener given to the constructor. The adapter keeps a reference to the bean and
 * does not copy it.
 */
package com.sylavan.edrivenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.CoaLessonInfoBean;
import com.sylavan.edrivenew.bean.LessInfoBean;
import com.sylavan.edrivenew.interfaces.TimeClassApointListener;

import java.util.List;

/**
 * 教练当天的课时：组 0 科目二、组 1 科目三，子项为上午/下午/晚上。
 * A free slot reports (subject, timeType, 0) to book, the student's own slot (subject, timeType, 1)
 * to cancel; a full slot reports nothing.
 */
public class AppointmentSubExListApdater extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private CoaLessonInfoBean bean;
	private TimeClassApointListener listener;

	public AppointmentSubExListApdater(Context context, CoaLessonInfoBean bean, TimeClassApointListener listener) {
		inflater = LayoutInflater.from(context);
		this.bean = bean;
		this.listener = listener;
		// Called once, before the list view asks for any group or child; every later read uses the
		// bean's lists as they stand after this call.
		bean.parseLesson();
	}

	/** The screen names only timeTypes 1-3 (上午/下午/晚上); the rows come in timeType order. */
	private List<LessInfoBean> children(int groupPosition) {
		// Any group position other than 0 reads the 科目三 list.
		List<LessInfoBean> l = groupPosition == 0 ? bean.listkm2 : bean.listkm3;
		// A list of 5 rows shows only its first 3. subList is a view on the bean's list, not a
		// copy.
		return l.size() > 3 ? l.subList(0, 3) : l;
	}

	@Override
	public int getGroupCount() {
		// The group count follows groupBean and not the two lists, so groupBean must line up with
		// the 0/1 choice made in children.
		return bean.groupBean.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return bean.groupBean.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so layout params on the root element of the layout file
			// are not applied.
			convertView = inflater.inflate(R.layout.item_appointment_sub, null);
		}
		LessInfoBean group = bean.groupBean.get(groupPosition);
		((TextView) convertView.findViewById(R.id.sub_name)).setText(group.name);
		((TextView) convertView.findViewById(R.id.sub_status)).setText(group.count + "/" + group.kmcount);
		((ImageView) convertView.findViewById(R.id.sub_ic)).setBackgroundResource(isExpanded ? R.drawable.ic_buttom : R.drawable.ic_next);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_appointment_class, null);
		}
		final LessInfoBean child = children(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.class_time)).setText(child.name);
		((TextView) convertView.findViewById(R.id.class_status)).setText(child.count + "/" + child.kmcount);
		TextView btn = (TextView) convertView.findViewById(R.id.class_btn);
		// status from parseLesson: 0 free, 1 booked by this student, 2 full.
		if (child.status == 2) {
			btn.setText("已满");
			btn.setBackgroundResource(R.drawable.day_full);
			// Clearing the handler matters because convertView is recycled: a recycled row that
			// was once free would otherwise keep its old handler.
			btn.setOnClickListener(null);
		} else {
			btn.setText(child.status == 1 ? "取消" : "预约");
			btn.setBackgroundResource(child.status == 1 ? R.drawable.day_exists : R.drawable.day_ok);
			// child is final and captured here, so a tap sends this row's values as they were when
			// the row was bound. The third argument is the status, 0 to book or 1 to cancel.
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.setOnClick(child.subject, child.timeType, child.status);
				}
			});
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows cannot be selected; only the button responds to taps.
		return false;
	}
}
