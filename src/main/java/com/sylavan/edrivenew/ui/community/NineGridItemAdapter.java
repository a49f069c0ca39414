package com.sylavan.edrivenew.ui.community;

import android.content.Context;

import java.util.List;

/**
 * Grid adapter over image path strings, as TopicFragment's: each path is prefixed with
 * Constants.API_URL_I before loading.
 */
public class NineGridItemAdapter extends TopicFragment.ListItemdAdapter {

	public NineGridItemAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
