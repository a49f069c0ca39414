package com.sylavan.edrivenew.interfaces;

/**
 * 教练列表管理的接口
 */
public interface ManagerListener {

	/**
	 * 点击回调函数
	 */
	public void onClick(int g, int i, int type);
}
