/*
 * Expandable list with two fixed groups whose children are booking slots. addlist replaces three
 * parallel structures together. ll holds per-group slot maps with subject, timeType and count, li
 * holds one number per slot aligned index for index with ll, and lil lists subject/timeType pairs
 * that put a slot's button into a third state. The in array supplies the group header counts. For
 * each slot, getChildView picks one of three button states, and the button calls
 * ManagerListener.onClick with code 1 or 0 plus the slot's subject and timeType.
 */
package com.sylavan.edrivenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.interfaces.ManagerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OldGuanLiAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Outer index is the group and inner index the child; every slot map must hold subject,
     * timeType and count, because those values are unboxed when read.
     */
    private List<List<Map<String, Integer>>> ll = new ArrayList<List<Map<String, Integer>>>();
    /**
     * Must mirror ll's shape exactly, since each child reads li.get(group).get(child) for the same
     * indices.
     */
    private List<List<Integer>> li = new ArrayList<List<Integer>>();
    /**
     * Each entry's subject and timeType is matched against every visible slot; a match switches
     * that slot's button to the code-0 state.
     */
    private List<Map<String, Integer>> lil = new ArrayList<Map<String, Integer>>();
    private String[] GroupStr = { "预约科目二", "预约科目三" };
    private ManagerListener listener;
    /** 预约总人数 **/
    int[] in = new int[0];

    public OldGuanLiAdapter(Context context, ManagerListener li) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = li;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ll.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_appointment_class, null);
        }
        TextView ogl_time = (TextView) view.findViewById(R.id.class_time);
        TextView ogl_count = (TextView) view.findViewById(R.id.class_status);
        TextView ogl_stat = (TextView) view.findViewById(R.id.class_btn);
        /** 显示时间 **/
        int timeType = ll.get(groupPosition).get(childPosition).get("timeType");
        // A timeType outside 1 to 4 leaves timeStr null, and setText(null) shows empty text.
        String timeStr = null;
        switch (timeType) {
            case 1:
                timeStr = "08:00-11:00";
                break;
            case 2:
                timeStr = "12:00-15:00";
                break;
            case 3:
                timeStr = "15:00-18:00";
                break;
            case 4:
                timeStr = "18:00-21:00";
                break;
        }
        ogl_time.setText(timeStr);
        // Shown as count/li value; for example, count 3 with li value 5 gives "3/5".
        ogl_count.setText(String.valueOf(ll.get(groupPosition)
                .get(childPosition).get("count"))
                + "/"
                + String.valueOf(li.get(groupPosition).get(childPosition)));
        /** 显示预约 **/
        ogl_stat.setText("预约");
        // Default state: the button is bookable and reports code 1. The two checks below may
        // override it.
        ogl_stat.setBackgroundResource(R.drawable.day_exists);
        ogl_stat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(1,
                        ll.get(groupPosition).get(childPosition).get("subject"),
                        ll.get(groupPosition).get(childPosition)
                                .get("timeType"));
            }
        });
        /** 判断显示 **/
        if (ll.get(groupPosition).get(childPosition).get("count").equals(li.get(
                groupPosition).get(childPosition))) {
            // Reached when count equals the li value; equals compares Integer values, so a full
            // slot loses its listener and cannot be booked.
            ogl_stat.setText("已满");
            ogl_stat.setBackgroundResource(R.drawable.day_exists);
            ogl_stat.setOnClickListener(null);
        }
        // Scans every lil entry. A match replaces both earlier states, including the full one,
        // with a listener that reports code 0 and the day_full background.
        for (int a = 0; a < lil.size(); a++) {
            if (lil.get(a).get("subject") == ll.get(groupPosition).get(
                    childPosition).get("subject")
                    && lil.get(a).get("timeType") == ll
                            .get(groupPosition).get(childPosition)
                            .get("timeType")) {
                ogl_stat.setText("取消");
                ogl_stat.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listener.onClick(0,
                                ll.get(groupPosition).get(childPosition).get(
                                        "subject"),
                                ll.get(groupPosition).get(childPosition).get(
                                        "timeType"));
                    }
                });
                ogl_stat.setBackgroundResource(R.drawable.day_full);
            }

        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for groups that ll does not yet cover, so the two fixed groups can be drawn
        // before addlist runs.
        return groupPosition < ll.size() ? ll.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return GroupStr[groupPosition];
    }

    @Override
    public int getGroupCount() {
        // Always two groups, whatever data has been loaded.
        return GroupStr.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View views,
            ViewGroup parent) {
        if (views == null) {
            views = inflater.inflate(R.layout.item_appointment_sub, null);
        }
        TextView ogl_name = (TextView) views.findViewById(R.id.sub_name);
        TextView ogl_counts = (TextView) views.findViewById(R.id.sub_status);
        ImageView ogl_img = (ImageView) views.findViewById(R.id.sub_ic);
        ogl_name.setText(GroupStr[groupPosition]);
        /** 显示预约总人数 **/
        if (ll.size() > 0) {
            // Reads in[g+2] over in[g], so with two groups in needs at least four entries. For
            // example, in = {10, 8, 4, 2} gives "4/10" for group 0 and "2/8" for group 1. While ll
            // is empty, the count and arrow are left untouched.
            ogl_counts.setText(in[groupPosition + 2] + "/"
                    + in[groupPosition]);
            if (isExpanded) {
                ogl_img.setBackgroundResource(R.drawable.ic_buttom);
            } else {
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
     * Clears and refills all three lists in one call, so they stay aligned; in is kept by
     * reference rather than copied, and one refresh follows.
     */
    public void addlist(List<List<Map<String, Integer>>> ll,
            List<List<Integer>> lilst, List<Map<String, Integer>> lil, int[] in) {
        this.ll.clear();
        this.li.clear();
        this.lil.clear();
        this.ll.addAll(ll);
        this.li.addAll(lilst);
        this.lil.addAll(lil);
        this.in = in;
        notifyDataSetChanged();
    }
}
