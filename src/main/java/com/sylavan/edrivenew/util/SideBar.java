/*
 * Draws the index letters in equal horizontal bands down the view and tracks which band a finger
 * is in. On entering a new band, it tells the listener and shows the letter in the optional
 * TextView. Lifting or cancelling the touch clears the highlight and hides that TextView. choose
 * holds the highlighted index, or -1 when no letter is highlighted.
 */
package com.sylavan.edrivenew.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧 A-Z 字母索引条，触摸时回调所选字母并在 TextView 中放大显示
 */
public class SideBar extends View {

	/**
	 * Public and static, so all instances share this array, and the number of bands follows its
	 * length.
	 */
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The letter size is 12 sp converted with scaledDensity, so the letters follow the user's
		// font size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float singleHeight = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
			// Each letter is centred horizontally, with its baseline a quarter band above the
			// bottom of its band. For example, a 540 px tall view gives 20 px bands, so "A" sits
			// at y = 15.
			float x = getWidth() / 2f - paint.measureText(letters[i]) / 2;
			canvas.drawText(letters[i], x, singleHeight * (i + 1) - singleHeight / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps y to a band: y = 270 in a 540 px view gives 270/540*27 = 13, which is "N". Indexes
		// outside 0..26, as from a touch below the view, are ignored.
		int c = (int) (event.getY() / getHeight() * letters.length);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null)
				mTextDialog.setVisibility(View.INVISIBLE);
		} else if (c != choose && c >= 0 && c < letters.length) {
			if (onTouchingLetterChangedListener != null)
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
			if (mTextDialog != null) {
				mTextDialog.setText(letters[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = c;
		}
		invalidate();
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
