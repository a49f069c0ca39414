/*
 * Lists NotStartPage entries, showing each one's coach name, project, subject label and time
 * frame, plus a link that opens MainPortActivity for that entry's outline id. addLists is the only
 * way to load data: it replaces the whole list and refreshes the view, and a null argument leaves
 * the current rows untouched. Rows are reused without a holder, so the five child views are looked
 * up again on each bind.
 */
package com.sylavan.edrivenew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.NotStartPage;
import com.sylavan.edrivenew.ui.MainPortActivity;

import java.util.ArrayList;
import java.util.List;

public class MyPreBookAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<NotStartPage> list = new ArrayList<NotStartPage>();
	private Context context;

	public MyPreBookAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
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
	/**
	 * Clearing before adding means each call shows exactly the given entries; an empty list clears
	 * the view.
	 */
	public void addLists(List<NotStartPage> lis) {
		if (lis != null) {
			list.clear();
			list.addAll(lis);
			notifyDataSetChanged();
		}
	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.pre_book_item, null);
		}
		TextView pre_book_item_name = (TextView) view
				.findViewById(R.id.pre_book_item_name);
		TextView pre_book_item_project = (TextView) view
				.findViewById(R.id.pre_book_item_project);
		TextView pre_book_item_subject = (TextView) view
				.findViewById(R.id.pre_book_item_subject);
		TextView pre_book_item_timeFrame = (TextView) view
				.findViewById(R.id.pre_book_item_timeFrame);
		TextView pre_book_item_chakan = (TextView) view
				.findViewById(R.id.pre_book_item_chakan);
		pre_book_item_name.setText(list.get(position).getCohName());
		pre_book_item_project.setText(list.get(position).getProject());
		// Only subjects 2 and 3 map to a label; any other value sets no text on this bind.
		if (list.get(position).getSubject() == 2) {
			pre_book_item_subject.setText("科目二");
		} else if (list.get(position).getSubject() == 3) {
			pre_book_item_subject.setText("科目三");
		}
		pre_book_item_timeFrame.setText(list.get(position).getTimeFrame());
		// A new listener is attached on every bind and captures this position, so a recycled row
		// opens the entry it currently shows.
		pre_book_item_chakan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MainPortActivity.class);
				// The outline id is passed as an extra under this exact key string, which the
				// receiving screen has to match.
				intent.putExtra("outlineId ", list.get(position).getOutlineId());
				context.startActivity(intent);
			}
		});
		return view;
	}
}
