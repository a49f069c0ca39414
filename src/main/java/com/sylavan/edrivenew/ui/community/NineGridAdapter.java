package com.sylavan.edrivenew.ui.community;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 九宫格图片的数据源：NineGridlayout 按位置取每张图的 View。
 */
public abstract class NineGridAdapter {
	protected Context context;
	protected List list;

	public NineGridAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	public abstract int getCount();

	public abstract String getUrl(int position);

	public abstract Object getItem(int position);

	public abstract long getItemId(int position);

	/**
	 * view is the one shown before at this position, or null.
	 */
	public abstract View getView(int i, View view);
}
