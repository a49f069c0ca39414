package com.sylavan.edrivenew.interfaces;

/**
 * 点击回调接口
 */
public interface TestClickListener {
	/**
	 * @param index 当前的索引
	 */
	public void onclick(int index);
}
