package com.sylavan.edrivenew.interfaces;

/**
 * 搜索列表点击监听
 */
public interface SearchLiListener {
	/**
	 * 点击回调
	 * @param g 点击的组的索引
	 * @param i 点击的子的索引
	 */
	public void onClick(int g, int i);
}
