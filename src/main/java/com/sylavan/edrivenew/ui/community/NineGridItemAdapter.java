package com.sylavan.edrivenew.ui.community;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.util.NetImage;

import java.util.List;

/**
 * Grid adapter over image path strings. Each path is prefixed with Constants.API_URL_I before
 * loading.
 */
public class NineGridItemAdapter extends NineGridAdapter {

	public NineGridItemAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public String getUrl(int position) {
		return getItem(position) == null ? null : (String) getItem(position);
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view) {
		ImageView iv = null;
		// The passed view is reused only if it is already an ImageView.
		if (view != null && (view instanceof ImageView)) {
			iv = (ImageView) view;
		} else {
			iv = new ImageView(context);
		}
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		String url = Constants.API_URL_I + getUrl(i);
		NetImage.displayImage(iv, url, R.drawable.photo_bg);
		if (!TextUtils.isEmpty(url)) {
			iv.setTag(url);
		}
		return iv;
	}
}
