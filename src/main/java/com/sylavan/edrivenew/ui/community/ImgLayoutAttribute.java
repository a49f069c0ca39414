/*
 * Holds one image tile's view, progress bar, uploaded server path and last progress value, keeping
 * the stored id in step with the view's id.
 */
package com.sylavan.edrivenew.ui.community;

import android.view.View;
import android.widget.ProgressBar;

public class ImgLayoutAttribute {
	private View view;/* 中心图形 */
	private int id;
	private ProgressBar progress;/* 进度条 */
	private String imgPath = "";// 服务器图片路径
	private int progressNum = 0;/* 进度条进度位置 */

	/**
	 * Sets both the stored id and the view's id, so layout rules that name this id still match the
	 * view after renumbering.
	 */
	public void changeId(int id) {
		this.id = id;
		view.setId(id);
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
		id = view.getId();
	}

	public void setProgress(ProgressBar progress) {
		this.progress = progress;
	}

	public ProgressBar getProgress() {
		return progress;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Needs a bar from setProgress(ProgressBar) first; it moves that bar and records the value
	 * that getProgressNum reports.
	 */
	public void setProgress(int progress) {
		this.progress.setProgress(progress);
		this.progressNum = progress;
	}

	public void setImagePath(String path) {
		this.imgPath = path;
	}

	public String getImagePath() {
		return imgPath;

	}

	public int getProgressNum() {
		return progressNum;
	}
}
