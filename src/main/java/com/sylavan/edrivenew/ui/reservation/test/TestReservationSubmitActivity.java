/*
 * Hosts a stack of fragments in R.id.framelayout, starting with a ReservationSubmitFragment built
 * from the "personBean" extra. mFragments mirrors the fragment back stack: each push or pop
 * changes both. The first entry is never removed while the activity runs, so EditStudent can
 * always cast index 0 to the submit fragment. Back with one fragment left finishes the activity.
 */
package com.sylavan.edrivenew.ui.reservation.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseFragmentActivity;
import com.sylavan.edrivenew.bean.ReservationStudentInfo;
import com.sylavan.edrivenew.orderbean.OrderPersonBean;

import java.util.ArrayList;
import java.util.List;

public class TestReservationSubmitActivity extends BaseFragmentActivity {
	private List<Fragment> mFragments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_reservation_submit);
		mFragments=new ArrayList<Fragment>();
		addFragmentToStack(ReservationSubmitFragment.getInstance( (OrderPersonBean) getIntent().getSerializableExtra("personBean")));
	}

	public void addFragmentToStack(Fragment fragment){
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.framelayout, fragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// The back-stack entry is named by the list size before adding, so the first entry is "0",
		// the next "1", and so on.
		ft.addToBackStack(mFragments.size() + "");
		ft.commitAllowingStateLoss();
		mFragments.add(fragment);
	}
	public void removeFragmentFromStack() {
		if (mFragments.size() > 1) {
			mFragments.remove(mFragments.size() - 1);
			getSupportFragmentManager().popBackStack();
		}
	}
	public void removeAllFragmentFromStack() {
		int count = mFragments.size();
		// Unwinds by calling the base back handler directly, which avoids this class's own list
		// removal, and drops one list entry per pop until only the first fragment remains.
		while (count > 1) {
			super.onBackPressed();
			mFragments.remove(--count);
		}
	}
	
	@Override
	public void onBackPressed() {
		if (mFragments.size() <= 1) {
			finish();
		} else {
			mFragments.remove(mFragments.size() - 1);
			super.onBackPressed();
		}
	}
	/**
	 * Each student is passed to the submit fragment with index -1.
	 */
	public void EditStudent(List<ReservationStudentInfo> studentInfo) {
		for(ReservationStudentInfo tmpStudentInfo:studentInfo)
		{
			((ReservationSubmitFragment) mFragments.get(0)).editStudent(tmpStudentInfo,-1);
		}
	}
/**
 * Passes one student with the caller's index to the submit fragment at the bottom of the stack.
 */
public void EditStudent(ReservationStudentInfo studentInfo,int index) {
		
		((ReservationSubmitFragment) mFragments.get(0)).editStudent(studentInfo,index);
	}
}
