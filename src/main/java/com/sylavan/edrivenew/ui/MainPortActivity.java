package com.sylavan.edrivenew.ui;

import android.os.Bundle;

import com.sylavan.edrivenew.ui.train.TrainBookActivity;

/**
 * 功能:查看预约课程的大纲; 调用方传int型的"outlineId "(带空格), 转成TrainBookActivity读取的"outlineId"
 */
public class MainPortActivity extends TrainBookActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the extra is already in place when the parent starts. An
		// extra of 7 becomes "7", and a missing extra becomes "0".
		getIntent().putExtra("outlineId", getIntent().getIntExtra("outlineId ", 0) + "");
		super.onCreate(savedInstanceState);
	}
}
