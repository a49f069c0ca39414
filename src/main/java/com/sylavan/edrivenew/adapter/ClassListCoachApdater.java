/*
 * Lists a student's lessons with one coach as an expandable list. Each group header shows the
 * subject name and a total count, and each child row shows a lesson date, its time name and a
 * button. The button's text follows the lesson status, and only a booked lesson gets a tap
 * handler, which calls the TimeClassApointListener. The adapter reads from the bean after
 * parseLesson has run in the constructor.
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
import com.sylavan.edrivenew.bean.LessInfoBean;
import com.sylavan.edrivenew.bean.LessonlistCoachBean;
import com.sylavan.edrivenew.bean.LessonlistCoachInBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学员在教练处的课程：组 0 科目二、组 1 科目三，子项为每次预约。
 * A booked lesson (status 1) can be cancelled: its tap reports (subject, timeType, position).
 */
public class ClassListCoachApdater extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private LessonlistCoachBean bean;
	private TimeClassApointListener listener;

	public ClassListCoachApdater(Context context, LessonlistCoachBean bean, TimeClassApointListener listener) {
		inflater = LayoutInflater.from(context);
		this.bean = bean;
		this.listener = listener;
		bean.parseLesson();
	}

	private LessonlistCoachInBean info(int groupPosition) {
		// Any position other than 0 gives km3Info, and either one may be null.
		return groupPosition == 0 ? bean.km2Info : bean.km3Info;
	}

	/**
	 * A subject the reply leaves out has no lessons.
	 */
	private List<LessInfoBean> children(int groupPosition) {
		LessonlistCoachInBean in = info(groupPosition);
		// A fresh empty list is returned on each call, so the null case never reaches the getters
		// as a null.
		return in == null || in.listInfo == null ? new ArrayList<LessInfoBean>() : in.listInfo;
	}

	@Override
	public int getGroupCount() {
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
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_appointment_sub, null);
		}
		LessonlistCoachInBean in = info(groupPosition);
		((TextView) convertView.findViewById(R.id.sub_name)).setText(bean.groupBean.get(groupPosition).name);
		((TextView) convertView.findViewById(R.id.sub_status)).setText("(共" + (in == null ? 0 : in.totalCount) + "次)");
		((ImageView) convertView.findViewById(R.id.sub_ic)).setBackgroundResource(isExpanded ? R.drawable.ic_buttom : R.drawable.ic_next);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_appointment_class, null);
		}
		final LessInfoBean child = children(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.class_time)).setText(child.lessonDate);
		((TextView) convertView.findViewById(R.id.class_status)).setText(child.getTimeName());
		TextView btn = (TextView) convertView.findViewById(R.id.class_btn);
		// Reset before the branch because convertView is recycled. Without this, a row reused from
		// a cancellable lesson would keep that lesson's handler and background.
		btn.setOnClickListener(null);
		btn.setBackgroundResource(0);
		if (child.status == 1) {
			btn.setText("取消");
			btn.setBackgroundResource(R.drawable.day_exists);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The third argument is childPosition, not the status as in
					// AppointmentSubExListApdater, so the listener gets the row's index within
					// this group's list.
					listener.setOnClick(child.subject, child.timeType, childPosition);
				}
			});
		} else if (child.status == 2) {
			// Status 2 is a finished lesson and status 3 a cancelled one. Any other value shows a
			// blank button with no handler.
			btn.setText("培训成功");
		} else if (child.status == 3) {
			btn.setText("已取消");
		} else {
			btn.setText("");
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
