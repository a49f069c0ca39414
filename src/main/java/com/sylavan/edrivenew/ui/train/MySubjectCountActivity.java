/*
 * Shows a menu for one subject with two entries: one opens TestCountActivity and the other opens
 * ExercisesCountActivity, and each receives the projectname this screen was given.
 */
package com.sylavan.edrivenew.ui.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;

public class MySubjectCountActivity extends BaseActivity{

	private ImageButton sttj_back;
	private LinearLayout kaoshitj;
	private LinearLayout lianxitj;
	int projectname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shititongti_activity);
		initview();
	}

	private void initview() {
		kaoshitj=(LinearLayout)findViewById(R.id.kaoshitj);
		lianxitj=(LinearLayout)findViewById(R.id.lianxitj);
		// Defaults to 0 when the caller sends no projectname; the value is forwarded unchanged to
		// both target screens.
		projectname=getIntent().getIntExtra("projectname", 0);
		kaoshitj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inn=new Intent(MySubjectCountActivity.this, TestCountActivity.class);
				inn.putExtra("projectname", projectname);
				startActivity(inn);
			}
		});
		
		lianxitj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inn=new Intent(MySubjectCountActivity.this, ExercisesCountActivity.class);
				inn.putExtra("projectname", projectname);
				startActivity(inn);
			}
		});
	}
}
