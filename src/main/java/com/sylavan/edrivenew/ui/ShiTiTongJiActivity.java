/*
 * Menu screen with two entries, exam statistics and practice statistics. It reads the integer
 * "projectname" extra from its launching intent and forwards it unchanged to whichever statistics
 * activity the user taps.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;

public class ShiTiTongJiActivity extends BaseActivity {
	private LinearLayout kaoshitj;
	private LinearLayout lianxitj;
	private ImageButton sttj_back;
	/**
	 * Defaults to 0 when the launching intent carries no "projectname" extra.
	 */
	int projectname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shititongti_activity);
		initview();
	}

	private void initview() {
		kaoshitj = (LinearLayout) findViewById(R.id.kaoshitj);
		lianxitj = (LinearLayout) findViewById(R.id.lianxitj);
		// Read once at setup, so both click handlers pass on the same value.
		projectname = getIntent().getIntExtra("projectname", 0);

		kaoshitj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inn = new Intent(ShiTiTongJiActivity.this,
						KaoShiTJActivity.class);
				inn.putExtra("projectname", projectname);
				startActivity(inn);
			}
		});
		lianxitj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inn = new Intent(ShiTiTongJiActivity.this,
						LianXiTJActivity.class);
				inn.putExtra("projectname", projectname);
				startActivity(inn);
			}
		});
	}
}
