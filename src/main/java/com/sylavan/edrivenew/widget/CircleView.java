/*
 * A TextView with centred text that paints a filled circle or a ring behind the text. The paint is
 * created on the first colour call; until then only the text is drawn.
 */
package com.sylavan.edrivenew.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形题号：文字居中，背景为实心圆或圆环
 */
public class CircleView extends TextView {

	private Paint paint;

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/**
	 * 实心圆背景
	 */
	@Override
	public void setBackgroundColor(int color) {
		// Overriding the View method sends ordinary background colour calls to the circle instead
		// of a rectangular background.
		setBackgroundColor(color, 0);
	}

	/**
	 * stroke 为 0 时画实心圆，否则画宽 stroke dp 的圆环
	 */
	public void setBackgroundColor(int color, int stroke) {
		if (paint == null)
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStyle(stroke == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
		// stroke is given in dp; for example, 2 dp at density 3 gives a 6 px ring.
		paint.setStrokeWidth(stroke * getResources().getDisplayMetrics().density);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (paint != null) {
			// Half of the stroke lies outside the path, so the radius is (min - width)/2, which
			// keeps the ring inside the view. For example, 100 px with a 6 px stroke gives a
			// radius of 47.
			float r = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2f;
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
		}
		super.onDraw(canvas);
	}
}
