/*
 * Callback that reports a back action for the item at a position.
 */
package com.sylavan.edrivenew.interfaces;

/**
 * 视频的一些点击监听
 */
public interface TrainListener {

	public void onBack(int position);
}
