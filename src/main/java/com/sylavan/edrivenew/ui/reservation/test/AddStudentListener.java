/*
 * Callback contract for reporting a newly added student or an edited one.
 */
package com.sylavan.edrivenew.ui.reservation.test;

import com.sylavan.edrivenew.bean.ReservationStudentInfo;

public interface AddStudentListener {
	public void onAddStudent(ReservationStudentInfo info);
	public void onEditStudent(int position , ReservationStudentInfo info);
}
