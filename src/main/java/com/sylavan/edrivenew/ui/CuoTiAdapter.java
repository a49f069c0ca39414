/*
 * Backs a list with rows of string maps and shows each one in the zhangjie_child layout. The
 * caller fills the rows through addList, and getView reads the "name" and "count" keys of each
 * map. A row's number is its position plus one.
 */
package com.sylavan.edrivenew.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavan.edrivenew.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CuoTiAdapter extends BaseAdapter{
	/**
	 * Starts empty and is only replaced through addList, so getCount is 0 until the first addList
	 * call.
	 */
	private List<Map<String,String>> list;
    private LayoutInflater inflater;
    
    public CuoTiAdapter(Context context){
        list = new ArrayList<Map<String,String>>();
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable after addList replaces the
        // rows.
        return position;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused as it is, and its three text fields are rewritten below,
		// so no old values remain.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.zhangjie_child, null);
        }
        TextView group_num = (TextView) convertView.findViewById(R.id.zj_child_num);
        TextView group_name = (TextView)convertView.findViewById(R.id.zj_child_name);
        TextView group_count = (TextView)convertView.findViewById(R.id.zj_child_count);
        // Shows the row number starting at 1, so position 0 reads "1".
        group_num.setText((position+1)+"");
        group_name.setText(list.get(position).get("name"));
        group_count.setText(list.get(position).get("count"));
		return convertView;
	}
	public void addList(List<Map<String,String>> li){
		// A null argument leaves the current rows untouched. Any other list replaces all rows, and
		// an empty list clears them.
		if(li != null){
			list.clear();
			list.addAll(li);
		}
	}
}
