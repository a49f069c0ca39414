/*
 * Callback interface that passes a single int time value to whatever implements it.
 */
package com.sylavan.edrivenew.ui;

public interface Call {
	public void callback(int time);

}
