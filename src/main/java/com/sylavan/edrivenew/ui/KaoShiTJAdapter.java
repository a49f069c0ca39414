/*
 * Backs the exam-history ListView with the string maps built by KaoShiTJActivity. Each row shows
 * testscore, testtime and usetime, a 1-based row number on a red CircleView, and a pass or noypass
 * image chosen from the score. addList swaps in a whole new list and refreshes.
 */
package com.sylavan.edrivenew.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.widget.CircleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KaoShiTJAdapter extends BaseAdapter {
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    private LayoutInflater inflater ;
    public KaoShiTJAdapter(Context ctx){
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when one is given; the child views are still looked up again on
        // every call.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.kaoshitongji_item,null);
        }
        TextView score = (TextView) convertView.findViewById(R.id.kaoshitj_item_score);
        TextView time = (TextView) convertView.findViewById(R.id.kaoshitj_item_time);
        TextView usertime = (TextView) convertView.findViewById(R.id.kaoshitj_item_usertime);
        ImageView kaoshitj_item_img = (ImageView) convertView.findViewById(R.id.kaoshitj_item_img);
        CircleView num = (CircleView) convertView.findViewById(R.id.kaoshitj_item_num);


        score.setText(list.get(position).get("testscore"));
        time.setText(list.get(position).get("testtime"));
        usertime.setText(list.get(position).get("usetime"));
        // position + 1 is evaluated before the string concatenation, so position 0 shows "1".
        num.setText(position+1+"");
        num.setBackgroundColor(Color.RED);

        // Only a score strictly greater than 90 passes, so exactly 90 shows noypass. testscore
        // must parse as an int, which holds for maps built with optInt.
        if(Integer.parseInt(list.get(position).get("testscore")) > 90){
            kaoshitj_item_img.setBackgroundResource(R.drawable.pass);
        }else{
            kaoshitj_item_img.setBackgroundResource(R.drawable.noypass);
        }

        return convertView;

    }
    public void addList(List<Map<String, String>> lis){
        if(lis != null) {
            // Clears first, so the adapter holds only the latest list; a null argument keeps the
            // current rows.
            this.list.clear();
            this.list.addAll(lis);
            notifyDataSetChanged();
        }
    }
}
