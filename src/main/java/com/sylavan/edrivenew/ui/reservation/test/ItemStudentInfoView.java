/*
 * Builds a student row showing name and ID card, or rebinds a view already passed in by reusing
 * its ViewHolder tag. A null listener makes the row read-only by hiding both action icons;
 * otherwise the select icon becomes a delete button calling onDelete and the edit icon calls
 * onEdit, each with the row's position.
 */
package com.sylavan.edrivenew.ui.reservation.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.ReservationStudentInfo;

public class ItemStudentInfoView {

	public static View getView(Context context, View mView,
			final ReservationStudentInfo studentInfo, final int position,
			final ItemStudentInfoListener listener) {
		ViewHolder holder;
		if (mView == null) {
			holder = new ViewHolder();
			mView = LayoutInflater.from(context).inflate(
					R.layout.test_order_student_info_item, null);
			holder.mName = (TextView) mView.findViewById(R.id.student_name);
			holder.mIdCard = (TextView) mView.findViewById(R.id.student_idcard);
			holder.mDeleteView = (ImageView) mView
					.findViewById(R.id.select_student);
			mView.setTag(holder);
		} else {
			// A reused view that still belongs to a container is detached first, so the caller can
			// add it elsewhere without Android rejecting a view that already has a parent.
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
			holder = (ViewHolder) mView.getTag();
		}
		holder.mName.setText(studentInfo.getName());
		holder.mIdCard.setText(studentInfo.getIdCard());

		// Without a listener the row is display-only: the delete and edit icons are hidden.
		if (listener == null) {
			holder.mDeleteView.setVisibility(View.GONE);
			mView.findViewById(R.id.edit_student).setVisibility(View.GONE);
		} else {
			// The layout's select icon is reused here as the delete button, with the delete image
			// swapped in.
			holder.mDeleteView
					.setImageResource(R.drawable.delete_student);
			holder.mDeleteView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onDelete(position);
				}
			});
			mView.findViewById(R.id.edit_student).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							listener.onEdit(studentInfo, position);
						}
					});
		}

		return mView;
	}

	 static class ViewHolder {
		ImageView mDeleteView;
		TextView mName;
		TextView mIdCard;
	}

}
