/*
 * Manages up to nine image tiles in a RelativeLayout, laid out four per row, with an add button
 * placed after the last tile. Tiles sit in a packed array whose first size slots are filled, and
 * each tile's view id is its 1-based slot. resetLayout's RIGHT_OF and BELOW rules depend on those
 * ids, so adds, removes and the renumbering in remove all go through this class. getImgPath and
 * uploadfinish read the filled slots to gather uploaded paths and check progress.
 */
package com.sylavan.edrivenew.ui.community;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class ImgLayoutList {
	private ImgLayoutAttribute[] list;
	private int size;
	private int pixLen;
	private ImageView addView;

	public ImgLayoutList(int pixLen, ImageView addView, Context context) {
		// Fixed capacity of nine; the size == 9 checks below keep writes inside it.
		this.list = new ImgLayoutAttribute[9];
		this.size = 0;
		this.pixLen = pixLen;
		this.addView = addView;
	}

	/**
	 * Joins the non-empty paths with ";" and stops at the first empty slot, e.g. "a", "", "b"
	 * gives "a;b"; the result is "" when nothing is uploaded.
	 */
	public String getImgPath() {
		String path = "";
		for (int i = 0; i < list.length; i++) {
			if (list[i] != null) {
				if (!list[i].getImagePath().equals("")) {
					path += list[i].getImagePath() + ";";
				}
			} else {
				break;
			}
		}
		if (!path.equals("")) {
			// 去掉最后一个分号
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

	/**
	 * True only when every filled slot reports progress of at least 100; an empty list also gives
	 * true.
	 */
	public boolean uploadfinish() {
		boolean ret = true;
		for (int i = 0; i < list.length; i++) {
			if (list[i] != null) {
				if (list[i].getProgressNum() < 100) {
					ret = false;
					break;
				}
			} else {
				break;
			}
		}
		return ret;
	}

	public ImgLayoutAttribute addImgView(RelativeLayout rl, View view,
			ProgressBar progress) {
		ImgLayoutAttribute attr = null;
		if (size == 9) {
			// 超出添加上限，返回为null
			return null;
		} else {
			attr = new ImgLayoutAttribute();
			// The id is set before setView so the attribute copies the slot-based id (size 1 gives
			// id 2) that resetLayout refers to.
			view.setId(size + 1);
			attr.setView(view);
			attr.setProgress(progress);
			list[size++] = attr;
			resetLayout(rl);
		}
		return attr;
	}

	/**
	 * Entries added here get no progress bar, so their progress stays 0 and uploadfinish reports
	 * false while they are present. If nine is reached partway, the views added so far are still
	 * laid out, and the method returns false.
	 */
	public boolean addImgViews(RelativeLayout rl, View[] views) {
		if (size == 9) {
			// 超出添加上限
			return false;
		} else {
			for (int i = 0; i < views.length; i++) {
				if (size == 9) {
					resetLayout(rl);
					return false;
				}
				View view = views[i];
				ImgLayoutAttribute attr = new ImgLayoutAttribute();
				view.setId(size + 1);
				attr.setView(view);
				list[size++] = attr;
			}
			resetLayout(rl);
		}
		return true;
	}
	
	/**
	 * Shifts later tiles down one slot and renumbers each to its new 1-based id, e.g. removing
	 * index 1 of 3 moves the tile with id 3 to id 2. index is expected to be below size.
	 */
	public boolean remove(RelativeLayout rl,int index){
		if(index<0||size==0){
			return false;
		}
		View imgLayout = list[index].getView();
		rl.removeView(imgLayout);
		for(int i=index;i<size-1;i++){
			this.list[i]=this.list[i+1];
			list[i].changeId(i+1);
		}
		// 清除移位后留下的最后一项
		this.list[size-1]=null;
		size--;
		resetLayout(rl);
		return true;
	}

	/**
	 * Rebuilds every tile's params from its slot: slots 1–4 chain RIGHT_OF along the first row,
	 * 5–8 sit BELOW 1–4, and 9 starts a third row below 5. Each gap is pixLen/7.
	 */
	public void resetLayout(RelativeLayout rl) {
		rl.removeView(this.addView);
		RelativeLayout.LayoutParams rlp;
		for (int i = 0; i < this.size; i++) {
			ImgLayoutAttribute attr = this.list[i];
			rlp = new RelativeLayout.LayoutParams(pixLen, pixLen);
			switch (i + 1) {
			case 1:
				rlp.setMargins(pixLen / 7, 0, 0, 0);
				break;
			case 2:
				rlp.setMargins(pixLen / 7, 0, 0, 0);
				rlp.addRule(RelativeLayout.RIGHT_OF, 1);
				break;
			case 3:
				rlp.setMargins(pixLen / 7, 0, 0, 0);
				rlp.addRule(RelativeLayout.RIGHT_OF, 2);
				break;
			case 4:
				rlp.setMargins(pixLen / 7, 0, 0, 0);
				rlp.addRule(RelativeLayout.RIGHT_OF, 3);
				break;
			case 5:
				rlp.setMargins(pixLen / 7, pixLen / 7, 0, 0);
				rlp.addRule(RelativeLayout.BELOW, 1);
				break;
			case 6:
				rlp.setMargins(pixLen / 7, pixLen / 7, 0, 0);
				rlp.addRule(RelativeLayout.RIGHT_OF, 5);
				rlp.addRule(RelativeLayout.BELOW, 2);
				break;
			case 7:
				rlp.setMargins(pixLen / 7, pixLen / 7, 0, 0);
				rlp.addRule(RelativeLayout.RIGHT_OF, 6);
				rlp.addRule(RelativeLayout.BELOW, 3);
				break;
			case 8:
				rlp.setMargins(pixLen / 7, pixLen / 7, 0, 0);
				rlp.addRule(RelativeLayout.RIGHT_OF, 7);
				rlp.addRule(RelativeLayout.BELOW, 4);
				break;
			case 9:
				rlp.setMargins(pixLen / 7, pixLen / 7, 0, pixLen / 7);
				rlp.addRule(RelativeLayout.BELOW, 5);
				break;
			default:
				break;
			}
			// Removing before adding lets a view that is already attached be re-added with fresh
			// params.
			rl.removeView(attr.getView());
			rl.addView(attr.getView(), rlp);
		}

		rlp = new RelativeLayout.LayoutParams(pixLen, pixLen);
		// 添加图片布局
		if (size < 4) {
			rlp.setMargins(pixLen / 7, 0, pixLen / 7, 0);
		} else {
			rlp.setMargins(pixLen / 7, pixLen / 7, pixLen / 7, 0);
		}

		// With all nine slots filled the button is hidden, although it is still added back.
		if (this.size == 9) {
			// 隐藏
			addView.setVisibility(View.GONE);
		} else if (this.size == 0) {
			addView.setVisibility(View.VISIBLE);
		} else {
			addView.setVisibility(View.VISIBLE);
			// A full row sends the button to a new row under that row's first tile: size 4 places
			// it BELOW id 1, and size 8 BELOW id 5. Size 6 places it RIGHT_OF id 6 and BELOW id 3.
			if (this.size % 4 == 0) {
				rlp.addRule(RelativeLayout.BELOW, this.list[this.size - 4].getId());
			} else if (this.size < 4) {
				rlp.addRule(RelativeLayout.RIGHT_OF, this.list[this.size-1].getId());
			} else {
				rlp.addRule(RelativeLayout.RIGHT_OF, this.list[this.size-1].getId());
				rlp.addRule(RelativeLayout.BELOW, this.list[this.size - 4].getId());
			}
		}
		rl.addView(addView, rlp);
	}
}
