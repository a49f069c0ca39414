/*
 * Reports a row action as an action type, a list position and a code.
 */
package com.sylavan.edrivenew.ui;

public interface GuanLiListener {
	void onClick(int type, int position, int code);
}
