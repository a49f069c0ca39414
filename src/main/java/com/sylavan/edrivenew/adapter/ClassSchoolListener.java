/*
 * Receives row taps from ClassListSchoolApdater as status, row position and lesson id.
 */
package com.sylavan.edrivenew.adapter;

public interface ClassSchoolListener {
	public void setOnClick(int cl_statu, int position,int id);
}
