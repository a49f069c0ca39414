/*
 * List adapter for per-person statistics rows. Each row shows a 1-based index and the "Name",
 * "count" and "pass" values from a map, plus a log label that is gray when the row has no entries
 * and red when it has some. addList replaces three parallel lists together, so position i in the
 * row list pairs with entry i in the nested entry list and in the distance/time list. Tapping a
 * red label opens a full-width dialog. The dialog lists that row's entries through MyDialogAdapter
 * and shows the row's distance in meters and time in minutes.
 */
package com.sylavan.edrivenew.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavan.edrivenew.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TongJiAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	
	/**
	 * Row data. getCount follows its size, so the other two lists need at least as many entries or
	 * getView and the click handler throw IndexOutOfBoundsException.
	 */
	private List<Map<String, String>>list=new ArrayList<Map<String,String>>();
	/**
	 * Per-row entry lists, indexed by the same position as list. An empty inner list makes the
	 * row's label gray and its taps do nothing.
	 */
	private List<List<Map<String, String>>>li=new ArrayList<List<Map<String,String>>>();
	
	/**
	 * Per-row maps, read for "distance" and "time" only when a dialog opens.
	 */
	private List<Map<String, String>>lis=new ArrayList<Map<String,String>>();
	
	private Context context;
	
	public TongJiAdapter(Context context){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
	}
	/**
	 * All three lists are cleared before copying, so a null argument leaves that list empty
	 * instead of keeping old data. notifyDataSetChanged fires once for each non-null argument.
	 */
	public void addList(List<Map<String, String>>student,List<List<Map<String, String>>>li,List<Map<String, String>>listime) {
		list.clear();
		this.li.clear();
		lis.clear();
		if(student!=null){
			list.addAll(student);
			notifyDataSetChanged();
		}
		if(li!=null){
			this.li.addAll(li);
			notifyDataSetChanged();
		}
		if(listime!=null){
			lis.addAll(listime);
			notifyDataSetChanged();
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=inflater.inflate(R.layout.tongji_item, null);
		}
		TextView tj_item_id=(TextView)convertView.findViewById(R.id.tj_item_id);
		TextView tj_item_name=(TextView)convertView.findViewById(R.id.tj_item_name);
		TextView tj_item_count=(TextView)convertView.findViewById(R.id.tj_item_count);
		TextView tj_item_aver=(TextView)convertView.findViewById(R.id.tj_item_aver);
		TextView tj_item_log=(TextView)convertView.findViewById(R.id.tj_item_log);
		
		// Display index is 1-based: position 0 shows "1".
		tj_item_id.setText((position+1)+"");
		tj_item_name.setText(list.get(position).get("Name"));
		
		tj_item_count.setText(list.get(position).get("count"));
		tj_item_aver.setText(list.get(position).get("pass"));
		
		Log.i("size", ""+li.get(position).size());
		// A size is never negative, so one of the two colors is always applied, which resets the
		// color left on a recycled view.
		if(li.get(position).size()==0){
			tj_item_log.setTextColor(Color.GRAY);
		}else if(li.get(position).size()>0){
			tj_item_log.setTextColor(Color.RED);
		}
		// A fresh listener is set on every bind, replacing the recycled view's listener so it
		// refers to this call's position.
		tj_item_log.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(li.get(position).size()>0){
					final AlertDialog dialog = new AlertDialog.Builder(context).create();
					View views= inflater.inflate(R.layout.koufen_dialog, null);
					
					TextView koufen_dialog_title=(TextView)views.findViewById(R.id.koufen_dialog_title);				
					TextView koufen_distence=(TextView)views.findViewById(R.id.koufen_distence);
					TextView koufen_time=(TextView)views.findViewById(R.id.koufen_time);
					ListView koufen_dialog_list=(ListView)views.findViewById(R.id.koufen_dialog_list);
					Button koufen_dialo_ok=(Button)views.findViewById(R.id.koufen_dialo_ok);
					koufen_dialo_ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					
					koufen_distence.setText("("+lis.get(position).get("distance")+"米)");
					koufen_time.setText("("+lis.get(position).get("time")+"分钟)");
					koufen_dialog_title.setText(list.get(position).get("Name"));
					MyDialogAdapter ad= new MyDialogAdapter(context,li.get(position));
					koufen_dialog_list.setAdapter(ad);
					// Zero spacing lets the inflated layout fill the dialog.
					dialog.setView(views, 0, 0, 0, 0);
					dialog.show();
					// Window attributes are changed after show(); width becomes full-parent and
					// height wraps the content.
					Window win = dialog.getWindow();
					WindowManager.LayoutParams lp = win.getAttributes();
					lp.width = WindowManager.LayoutParams.FILL_PARENT;  
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					win.setAttributes(lp);
				}
			}
		});
		
		return convertView;
	}
	/**
	 * Dialog list adapter. It holds the row's entry list by reference, as passed in.
	 */
	class MyDialogAdapter extends BaseAdapter{

        private LayoutInflater layoutInflater;
        List<Map<String, String>>lil;

        public MyDialogAdapter(Context context,List<Map<String, String>>l){
                layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                lil=l;
        }
       
        @Override
        public int getCount() {
                return lil.size();
        }

        @Override
        public Object getItem(int position) {
                return lil.get(position);
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                // A new view is inflated on every call; convertView is not reused.
                View view=layoutInflater.inflate(R.layout.koufen_dialog_item, null);
                TextView koufen_dialog_item_tv1=(TextView)view.findViewById(R.id.koufen_dialog_item_tv1);
                TextView koufen_dialog_item_tv2=(TextView)view.findViewById(R.id.koufen_dialog_item_tv2);
                TextView koufen_dialog_item_tv3=(TextView)view.findViewById(R.id.koufen_dialog_item_tv3);
                TextView koufen_dialog_item_tv4=(TextView)view.findViewById(R.id.koufen_dialog_item_tv4);
                // Entries that have a "no" key leave the four fields as inflated. Other entries
                // show the 0-based position, then "pointCode", "count" and "content".
                if(lil.get(position).get("no")==null){
                	koufen_dialog_item_tv1.setText(""+position);
                    koufen_dialog_item_tv2.setText(lil.get(position).get("pointCode"));
                    koufen_dialog_item_tv3.setText(lil.get(position).get("count"));
                    koufen_dialog_item_tv4.setText(lil.get(position).get("content"));
                }
                
                return view;
        }
		
	}
}
