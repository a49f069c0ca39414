/*
 * Single-method callback that reports a clicked position as an index.
 */
package com.sylavan.edrivenew.interfaces;

/**
 * 点击回调
 */
public interface CallBack {
	public void callback(int position);
}
