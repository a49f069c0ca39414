/*
 * Expandable list of training bookings in two fixed groups, with one list of string-map rows per
 * group and a header total per group taken from kmCount. addList appends group lists, replaces
 * kmCount and triggers a redraw. getChildView shows each row's lessonDate, a label for status
 * codes 1 to 3 and a time slot for timeType codes 1 to 4. Rows are not selectable and carry no
 * click handling.
 */
package com.sylavan.edrivenew.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class OldModeTrainCountAdapter extends BaseExpandableListAdapter {
    /**
     * Outer index is the group; addList appends, so groups added by later calls land after the
     * first two, and getGroupCount never shows them.
     */
    private List<List<Map<String, String>>> list = new ArrayList<List<Map<String, String>>>();
    private LayoutInflater inflater;
    private String[] groupStr = { "科目二预约培训", "科目三预约培训" };
    /**
     * Empty until addList runs, and while empty every header shows a total of 0.
     */
    int[] kmCount ={};

    public OldModeTrainCountAdapter(Context context) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View views, ViewGroup parent) {
        if (views == null) {
            views = inflater.inflate(R.layout.item_appointment_class, null);
        }
        TextView child_date = (TextView) views.findViewById(R.id.class_time);
        TextView child_time = (TextView) views.findViewById(R.id.class_status);
        TextView child_stat = (TextView) views.findViewById(R.id.class_btn);
        /** 显示日期 **/
        child_date.setText(list.get(groupPosition).get(childPosition).get(
                "lessonDate"));
        /** 显示预约状态 **/
        int stat = Integer.parseInt(list.get(groupPosition).get(childPosition)
                .get("status"));
        /** 设置背景为空 **/
        child_stat.setBackgroundResource(0);
        /** 设置字体颜色 **/
        child_stat.setTextColor(Color.BLACK);
        /** 设置背景颜色 **/
        views.setBackgroundColor(Color.WHITE);
        
        // A status outside 1 to 3 leaves s null, which clears the label; status and timeType must
        // both parse as ints, or the bind throws.
        String s = null;
        if (stat == 1) {
            s = "取消";
        } else if (stat == 2) {
            s = "培训成功";
        } else if (stat == 3) {
            s = "已取消";
        }
        child_stat.setText(s);
        
        /** 显示训练时间 **/
        int timeType = Integer.parseInt(list.get(groupPosition)
                .get(childPosition).get("timeType"));
        // A timeType outside 1 to 4 leaves strs null, so the time text is cleared.
        String strs = null;
        if (timeType == 1) {
            strs = "8:00-11:00";
        } else if (timeType == 2) {
            strs = "12:00-15:00";
        } else if (timeType == 3) {
            strs = "15:00-18:00";
        } else if (timeType == 4) {
            strs = "18:00-21:00";
        }
        child_time.setText(strs);
        return views;
    }

    public int getChildrenCount(int groupPosition) {
        // Guards group positions that have no list yet, so headers can be drawn before any data
        // arrives.
        if (groupPosition >= list.size()) {
            return 0;
        }
        return list.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {
        return groupStr[groupPosition];
    }

    public int getGroupCount() {
        return groupStr.length;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View view,
            ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_appointment_sub, null);
        }
        TextView tj_group_name = (TextView) view
                .findViewById(R.id.sub_name);
        TextView tj_group_count = (TextView) view
                .findViewById(R.id.sub_status);
        ImageView tj_group_img = (ImageView) view
                .findViewById(R.id.sub_ic);
        tj_group_name.setText(groupStr[groupPosition]);
        /** 显示各科目次数 **/
        if(kmCount.length==0){
            tj_group_count.setText("(共"+0+"次)");
        }else{
            // Indexed by group position, so a non-empty kmCount needs at least two entries; for
            // example, {5, 2} gives totals of 5 and 2.
            tj_group_count.setText("(共" + kmCount[groupPosition] + "次)");
        }
      
        if (isExpanded) {
            tj_group_img.setBackgroundResource(R.drawable.ic_buttom);
        } else {
            tj_group_img.setBackgroundResource(R.drawable.ic_next);
        }
        return view;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public void addList(List<List<Map<String, String>>> li, int[] kmCount) {
        // Appends instead of replacing the rows, while kmCount is replaced and kept by reference
        // rather than copied.
        this.list.addAll(li);
        this.kmCount = kmCount;
        notifyDataSetChanged();
    }
}
