/*
 * Callback reporting a clicked time slot by school, coach and class index.
 */
package com.sylavan.edrivenew.adapter;

/**
 * 获取当前点击的时间
 *
 */
public interface TimeClassApointListener {
	public void setOnClick(int schoolIndex,int coachIndex,int classIndex);
}
