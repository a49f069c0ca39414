/*
 * Base fragment offering view lookup with optional click binding, a lazily created loading dialog
 * and short toasts. initView searches mView, which a subclass must assign before calling it.
 * showDialog reuses one LoadingDialog per fragment, and dismissDialog ignores any exception raised
 * while dismissing.
 */
package com.sylavan.edrivenew.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sylavan.edrivenew.widget.LoadingDialog;

public class BaseFragment extends Fragment{
	
	public View mView;
	public LoadingDialog dialog;
	
	public <T> T initView(T newInstance, int resid) {
		return initView(newInstance, resid, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			
		// getActivity() must be non-null here, or getLocalClassName throws; the base
		// implementation's view is returned unchanged.
		Log.i("Fragment", getActivity().getLocalClassName()+"");
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * newInstance is never read; it only fixes T. The cast is unchecked, so a wrong T fails with
	 * ClassCastException where the caller uses the result.
	 */
	public <T> T initView(T newInstance, int resid, OnClickListener click) {
		T mTT = (T)mView.findViewById(resid);
		
		if(click!=null)
		((View)mTT).setOnClickListener(click);
		
		return mTT;
	}
	public void showDialog() {
		// The dialog is created on the first call and kept for later calls.
		if(dialog==null)
		{ dialog = new LoadingDialog(getActivity());}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	public void showToast(String msg)
	{
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	
	public void dismissDialog() {
		try
		{
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		}catch (Exception e) {
			
		}
	}
}
