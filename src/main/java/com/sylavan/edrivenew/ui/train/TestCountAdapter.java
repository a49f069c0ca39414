/*
 * Adapter that shows one past exam record per row from string maps: its position number, score
 * with a suffix, test time, time used and a pass or fail image. addList replaces all rows at once
 * and ignores null. Each call to getView fills the row from the map at that position.
 */
package com.sylavan.edrivenew.ui.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavan.edrivenew.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestCountAdapter extends BaseAdapter {
    private List<Map<String, String>> list;
    private LayoutInflater inflater;

    public TestCountAdapter(Context context) {
        this.list = new ArrayList<Map<String, String>>();
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int position, View view, ViewGroup parent) {

        // Recycled rows are reused, and every field is set below, so old values don't carry over.
        if(view == null){
            view = inflater.inflate(R.layout.kaoshitongji_item, null);
        }
        TextView score = (TextView) view.findViewById(R.id.kaoshitj_item_score);
        TextView time = (TextView) view.findViewById(R.id.kaoshitj_item_time);
        TextView usertime = (TextView) view.findViewById(R.id.kaoshitj_item_usertime);
        ImageView kaoshitj_item_img = (ImageView) view.findViewById(R.id.kaoshitj_item_img);
        TextView num = (TextView) view.findViewById(R.id.kaoshitj_item_num);
        score.setText(new StringBuilder().append(list.get(position).get("testscore")).append("分").toString());
        time.setText(list.get(position).get("testtime"));
        usertime.setText(list.get(position).get("usetime"));
        // Row number is 1-based, so the first record shows 1.
        num.setText(new StringBuilder().append(position + 1).toString());
        // Scores above 90 show the pass image, e.g. "95" passes while "90" does not; a non-numeric
        // score would throw NumberFormatException here.
        if (Integer.parseInt(list.get(position).get("testscore")) > 90) {
            kaoshitj_item_img.setBackgroundResource(R.drawable.pass);
        } else {
            kaoshitj_item_img.setBackgroundResource(R.drawable.noypass);
        }
        return view;
    }

    /**
     * Replaces the current rows and refreshes the list; null leaves the list unchanged.
     */
    public void addList(List<Map<String, String>> lis) {
        if (lis != null) {
            list.clear();
            list.addAll(lis);
            notifyDataSetChanged();
        }
    }
}
