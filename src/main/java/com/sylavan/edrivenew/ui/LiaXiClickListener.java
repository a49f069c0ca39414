/*
 * Callback reporting which item position was clicked.
 */
package com.sylavan.edrivenew.ui;

public interface LiaXiClickListener {
	void onclick(int position);
}
