/*
 * Shows coach reviews as the group rows of an expandable list that has no children, so each review
 * is a single header row with its content, a masked phone number, its date and a rating. The
 * constructor stores the caller's perList directly, so addBean and clear also change that list.
 * Neither of them triggers a redraw, so the view updates only after notifyDataSetChanged is
 * called.
 */
package com.sylavan.edrivenew.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.CoachReviewBean;

import java.util.ArrayList;
import java.util.List;

public class SelfReviewListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CoachReviewBean> perList = new ArrayList<CoachReviewBean>();
    private LayoutInflater mInflater = null; 
    private Handler handler;
    public SelfReviewListAdapter(Context context,List<CoachReviewBean> perList,Handler handler) {
        this.context = context;
        mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.perList = perList;
        this.handler=handler;
    }
    
    /**
     * Appends without a refresh, and the row appears only after notifyDataSetChanged.
     */
    public void addBean(CoachReviewBean bean){
        perList.add(bean);
    }
    
    public void clear(){
        perList.clear();
    }

    @Override
    public int getGroupCount() {
        return perList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // No review has children, which is why getChild and getChildView return null.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return perList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0, and hasStableIds reports false to match.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        // A holder is created only when a row is inflated, and it rides on the row's tag, so
        // recycled rows skip the four findViewById calls.
        GroupViewHolder group = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.self_review_item, null);
            group = new GroupViewHolder();
            group.reviewItem = (TextView) convertView
                    .findViewById(R.id.review_item);
            group.userPhone=(TextView)convertView.findViewById(R.id.userphone);
            group.reviewDate=(TextView)convertView.findViewById(R.id.review_date);
            group.ratingBar=(RatingBar)convertView.findViewById(R.id.ratingBar1);
            convertView.setTag(group);
        } else {
            group = (GroupViewHolder) convertView.getTag();
        }
        CoachReviewBean bean = perList.get(groupPosition);
        group.reviewItem.setText(bean.getContent());
        // Keeps the first three characters and everything from index 7, replacing indices 3 to 6
        // with four asterisks; for example, "abcdefghijk" becomes "abc****hijk". The phone string
        // needs at least seven characters, or substring throws.
        String phone = bean.getUsePhone();
        String before = phone.substring(0,3);
        String middle = "****";
        String end = phone.substring(7);
        phone = before + middle + end;
        group.userPhone.setText(phone);
        group.reviewDate.setText(bean.getReviewDate());
        group.ratingBar.setRating((float) bean.getScore());
        return convertView;
    }
    
    /**
     * Caches the four child views of one review row so that rebinding only sets their values.
     */
    class GroupViewHolder {
        private TextView reviewItem;
        private TextView userPhone;
        private TextView reviewDate;
        private RatingBar ratingBar;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
