// Stand-in for the MPAndroidChart 2.x chart library: the base of the chart views. A plain View
// that keeps its data (getData) and draws it at once with android.graphics, with the legend and
// the description along the bottom; without data it says so. It has no touch gestures.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

public abstract class Chart<T extends ChartData<?>> extends View {
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Legend legend = new Legend();
	private T data;
	private String description = "", noDataTextDescription;

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(T data) {
		this.data = data;
		invalidate();
	}

	public T getData() {
		return data;
	}

	public void setDescription(String description) {
		this.description = description;
		invalidate();
	}

	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text;
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	/** The stand-in has no touch gestures. */
	public void setTouchEnabled(boolean enabled) {
	}

	/** The stand-in draws the finished chart at once. */
	public void animateX(int millis) {
		invalidate();
	}

	/** The stand-in draws the finished chart at once. */
	public void animateXY(int millisX, int millisY) {
		invalidate();
	}

	protected float dp(float v) {
		return v * getResources().getDisplayMetrics().density;
	}

	/** Draws the data in the area above the given bottom line. */
	protected abstract void drawData(Canvas canvas, T data, float bottom);

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(dp(12));
		if (data == null) {
			paint.setColor(Color.GRAY);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
			if (noDataTextDescription != null) {
				canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + dp(16), paint);
			}
			return;
		}
		float bottom = getHeight();
		if (legend.isEnabled()) {
			float size = dp(legend.getFormSize()), x = dp(6), y = bottom - dp(6) - Math.max(size, dp(12)) / 2;
			bottom -= Math.max(size, dp(12)) + dp(12);
			for (DataSet set : data.getDataSets()) {
				paint.setColor(set.getColor(0));
				if (legend.getForm() == Legend.LegendForm.CIRCLE) {
					canvas.drawCircle(x + size / 2, y, size / 2, paint);
				} else {
					canvas.drawRect(x, y - size / 2, x + size, y + size / 2, paint);
				}
				x += size + dp(4);
				paint.setColor(legend.getTextColor());
				paint.setTextAlign(Paint.Align.LEFT);
				paint.setTextSize(dp(12));
				canvas.drawText(set.getLabel(), x, y + dp(4), paint);
				x += paint.measureText(set.getLabel()) + dp(12);
			}
		}
		if (description.length() > 0) {
			paint.setColor(Color.DKGRAY);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, getWidth() - dp(6), getHeight() - dp(6), paint);
		}
		drawData(canvas, data, bottom);
	}
}
