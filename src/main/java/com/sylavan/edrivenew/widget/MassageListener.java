/*
 * Callbacks that MessageDialogNew invokes for its confirm and cancel buttons.
 */
package com.sylavan.edrivenew.widget;

public interface MassageListener {
	void setCommitClick();
	void setCancelClick();
}
