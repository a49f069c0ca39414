/*
 * Binds a list of CommentBean entries to rows built from school_comments_list_item. getView fills
 * each row's name, date, body, star rating and avatar. addList appends entries, while addLists
 * replaces the current contents. Both ignore a null list and notify the view after changing the
 * data.
 */
package com.sylavan.edrivenew.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.CommentBean;
import com.sylavan.edrivenew.util.NetImage;
import com.sylavan.edrivenew.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;


	private List<CommentBean> list = new ArrayList<CommentBean>();

	public CommentsAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The id is just the position, so it identifies a row only until the list is replaced.
		return position;

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are. Every visible field is set again below, so a
		// reused row shows no values left from its previous item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.school_comments_list_item,
					parent, false);
		}
		CircleImageView avatar=(CircleImageView) NetImage.ViewHolder.getView(convertView, R.id.school_avatar);
		TextView name = (TextView) NetImage.ViewHolder.getView(convertView, R.id.user_name);
		TextView date = (TextView) NetImage.ViewHolder.getView(convertView, R.id.comments_date);
		TextView conetent = (TextView) NetImage.ViewHolder.getView(convertView, R.id.comments_content);
		RatingBar ratingBar=(RatingBar) NetImage.ViewHolder.getView(convertView, R.id.comments_rank);
		CommentBean com = (CommentBean) getItem(position);
		name.setText(com.name);
		date.setText(com.time);
		conetent.setText(com.body);
		ratingBar.setRating(com.score);
		/**
		 * 设置头像
		 */
		NetImage.displayImage(avatar, Constants.API_URL_I + com.path,R.drawable.photo_bg);
		return convertView;
	}
	/**
	 * Appends to the existing rows, for loading further pages.
	 */
	public void addList(List<CommentBean> li){
		if (li != null) {
			list.addAll(li);
			notifyDataSetChanged();
		}
	}

	/**
	 * Clears the current rows before adding, for a fresh load. A null argument keeps the old
	 * contents rather than emptying the list.
	 */
	public void addLists(List<CommentBean> li) {
		if(li != null){
		list.clear();
			list.addAll(li);
			notifyDataSetChanged();
		}
	}
}
