/*
 * Callbacks from a student row: delete at a position, or edit that student.
 */
package com.sylavan.edrivenew.ui.reservation.test;

import com.sylavan.edrivenew.bean.ReservationStudentInfo;

public interface ItemStudentInfoListener {
	public void onDelete(int position);

	public void onEdit(ReservationStudentInfo info, int position);
}
