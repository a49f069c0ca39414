/*
 * Dialog that shows a title above a list of PointBean rows, rendered by DialogListApdater, with
 * one button that closes it. The main constructor stores the title and points, and onCreate binds
 * the views and then fills them. The other constructors store neither, so the title and points
 * stay null.
 */
package com.sylavan.edrivenew.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.DialogListApdater;
import com.sylavan.edrivenew.bean.PointBean;

import java.util.List;

public class MessageListDialog extends Dialog implements View.OnClickListener {

	private TextView tvTitle, tvDetial, tvNumber, tvValue;
	
	private ImageView line;
	DialogListApdater adapter;
	private ListView list;
	private String title;
	private List<PointBean> points;
	private Button commit;

	
	public MessageListDialog(Context context, String title,List<PointBean> points) {
		super(context, R.style.dataselectstyle);
		this.title = title;
		this.points = points;
	}

	public MessageListDialog(Context context, int theme) {
		super(context, R.style.dataselectstyle);
	}

	public MessageListDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.dataselectstyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_list);
		registView();
		init();
	}
	
	private void registView() {
		tvTitle = (TextView) findViewById(R.id.title);
		commit = (Button) findViewById(R.id.dialog_msg_commit);
		list = (ListView) findViewById(R.id.dialog_list);
		line = (ImageView) findViewById(R.id.line);
		
	}

	private void init() {
		tvTitle.setText(title);
		
		commit.setOnClickListener(this);
		adapter = new DialogListApdater(getContext(), points);
		list.setAdapter(adapter);
		// For a null or empty list, the divider is made INVISIBLE, which keeps its layout space,
		// unlike GONE.
		if(points == null || (points.size() == 0)) {
			line.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only the commit button is registered, and a click on it just dismisses the dialog.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}

}
