/*
 * Adds nothing to CircleImageView; it draws the same circle-clipped image under another class
 * name.
 */
package com.sylavan.edrivenew.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像（旧版页面使用）
 */
public class RoundImageView extends CircleImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
