package com.sylavan.edrivenew.ui.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 懒加载的 Fragment：页面对用户可见时才调用 lazyLoad，离开时调用 invisible。
 * A pager marks its pages visible or not before their views exist, so a page that is already
 * visible when its view is created loads in onActivityCreated instead.
 */
public abstract class BasesFragment extends Fragment {

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getView() == null) {
			return;
		}
		if (isVisibleToUser) {
			lazyLoad();
		} else {
			invisible();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getUserVisibleHint()) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();

	protected abstract void invisible();
}
