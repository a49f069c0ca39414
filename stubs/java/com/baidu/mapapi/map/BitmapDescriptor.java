// Stand-in for the Baidu map SDK: the picture of a marker or info window, kept as a drawable
// resource or as the view itself.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class BitmapDescriptor {
	final int resId;
	final View view;

	BitmapDescriptor(int resId, View view) {
		this.resId = resId;
		this.view = view;
	}

	View makeView(Context context) {
		if (view != null) {
			return view;
		}
		ImageView image = new ImageView(context);
		image.setImageResource(resId);
		return image;
	}
}
