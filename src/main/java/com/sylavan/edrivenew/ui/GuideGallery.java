/*
 * Slides home-page images one at a time and tells the owning ShouYeFragment when a finger touches
 * or leaves it, so the fragment's automatic slideshow can pause and resume. setImageFragment must
 * be called for the pausing to happen.
 */
package com.sylavan.edrivenew.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 首页轮播图：一次滑动只翻一张。While a finger is down the owner's auto-scroll task is paused;
 * lifting it lets the owner's wake thread start the task again.
 */
public class GuideGallery extends Gallery {
	private ShouYeFragment imageFragment;

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageFragment(ShouYeFragment imageFragment) {
		this.imageFragment = imageFragment;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A positive velocityX is a swipe to the right, which steps back through DPAD_LEFT. A
		// velocityX of -800 steps forward. Returning true without calling super.onFling drops the
		// momentum scroll, so one fling moves exactly one image.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The check skips the pause when no fragment is set or its task does not exist yet.
		if (imageFragment != null && imageFragment.timeTaks != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				imageFragment.timeTaks.timeCondition = false;
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				imageFragment.timeFlag = false;
			}
		}
		// Still passed to Gallery, so dragging works as usual.
		return super.onTouchEvent(event);
	}
}
