/*
 * Form for entering a new student's name, ID card number and phone or for changing an existing
 * student's. getInstance packs the student (null for a new one) and a position into the arguments,
 * and initViews reads them to pick add mode, with a blank record and type -1, or edit mode, with
 * the fields filled in and type taken from the position. The header's right button validates the
 * fields, writes them into mInfo, passes mInfo and type to the activity's EditStudent and clears
 * the fragment stack.
 */
package com.sylavan.edrivenew.ui.reservation.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseFragment;
import com.sylavan.edrivenew.bean.ReservationStudentInfo;
import com.sylavan.edrivenew.util.StringUtils;

public class EditStudentInfoFrgment extends BaseFragment {
	private View backView;
	private View mCompleteView;
	private TextView mTitleView;
	private EditText mNameView;
	private EditText mIdCardView;
	private EditText mPhoneView;

	private ReservationStudentInfo mInfo;

	private TestReservationSubmitActivity mActivity;

	/**
	 * Holds the most recent instance; each getInstance call replaces it.
	 */
	private static EditStudentInfoFrgment mInstance;
	/**
	 * -1 marks a new student; otherwise it is the position argument given to getInstance.
	 */
	private int type;

	private OnClickListener mListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_back:
				mActivity.onBackPressed();
				break;
			case R.id.header_right:
				// The checks run in order: non-empty name, then ID card format, then mobile
				// number; only the first failure is shown and nothing is saved.
				if (StringUtils.isEmpty(mNameView.getText().toString())) {
					showToast("请输入正确的学员姓名");
				} else if (!StringUtils.isIdCard(mIdCardView.getText()
						.toString())) {
					showToast("请输入正确的学员身份证号码");
				} else if (!StringUtils.isMobileNO(mPhoneView.getText()
						.toString())) {
					showToast("请输入正确的学员电话号码");
				} else {
					mInfo.setName(mNameView.getText().toString());
					mInfo.setIdCard(mIdCardView.getText().toString());
					mInfo.setPhone(mPhoneView.getText().toString());
					// The activity receives the edited record together with type, so it can tell a
					// new student (-1) from an edit at a position.
					mActivity.EditStudent(mInfo, type);
					mActivity.removeAllFragmentFromStack();
				}
				break;

			default:
				break;
			}
		}
	};

	public static EditStudentInfoFrgment getInstance(ReservationStudentInfo info,
			int position) {
		mInstance = new EditStudentInfoFrgment();
		Bundle bundle = new Bundle();
		// A null student is allowed and is what selects add mode in initViews.
		bundle.putSerializable("student", info);
		bundle.putInt("position", position);
		mInstance.setArguments(bundle);
		return mInstance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Unlike AddStudentFragment, the layout is inflated fresh on every call, so the fields are
		// refilled from the arguments each time.
		mView = inflater.inflate(R.layout.fragment_edit_student_info, container,
				false);
		initViews();
		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (TestReservationSubmitActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
	}

	private void initViews() {
		backView = initView(backView, R.id.header_back, mListener);
		mCompleteView = initView(mCompleteView, R.id.header_right, mListener);
		mTitleView = initView(mTitleView, R.id.header_title);
		mNameView = initView(mNameView, R.id.student_name);
		mPhoneView = initView(mPhoneView, R.id.student_phone);
		mIdCardView = initView(mIdCardView, R.id.student_idcard);

		mInfo = (ReservationStudentInfo) getArguments().getSerializable(
				"student");
		if (mInfo == null) {
			mInfo = new ReservationStudentInfo();
			// 新增学员时类型是-1
			type = -1;
			mTitleView.setText("新增学员信息");
		} else {
			mTitleView.setText("修改学员信息");
			// Falls back to -1 when no position was stored.
			type = getArguments().getInt("position", -1);
			mNameView.setText(mInfo.getName());
			mIdCardView.setText(mInfo.getIdCard());
			mPhoneView.setText(mInfo.getPhone());
		}
	}
}
