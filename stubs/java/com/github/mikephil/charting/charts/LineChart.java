// Stand-in for the MPAndroidChart 2.x chart library: a line chart. It draws each data set as a
// line through its entries (x at the entry's label index, y from 0 to the largest value), with
// the optional fill below it, point circles and values, and the x labels along the bottom.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> {
	private final XAxis xAxis = new XAxis();
	private boolean drawBorders, drawGridBackground = true;
	private int gridBackgroundColor = Color.rgb(240, 240, 240);

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public void setDrawBorders(boolean draw) {
		drawBorders = draw;
		invalidate();
	}

	public void setDrawGridBackground(boolean draw) {
		drawGridBackground = draw;
		invalidate();
	}

	public void setGridBackgroundColor(int color) {
		gridBackgroundColor = color;
		invalidate();
	}

	/** The stand-in has no touch gestures. */
	public void setDragEnabled(boolean enabled) {
	}

	/** The stand-in has no touch gestures. */
	public void setScaleEnabled(boolean enabled) {
	}

	/** The stand-in has no touch gestures. */
	public void setPinchZoom(boolean enabled) {
	}

	/**
	 * Unlike MPAndroidChart, whose line chart also draws the y axes with their labels and grid
	 * lines, this stub draws no axis lines, y labels or grid lines, only the background, border, x
	 * labels and the data sets.
	 */
	@Override
	protected void drawData(Canvas canvas, LineData data, float bottom) {
		List<String> xVals = data.getXVals();
		float max = 0;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry e : set.getYVals()) {
				max = Math.max(max, e.getVal());
			}
		}
		if (max == 0) {
			max = 1;
		}
		float left = dp(16), right = getWidth() - dp(16), top = dp(20);
		float labelY = bottom - dp(4);
		bottom -= dp(20);
		float step = (right - left) / Math.max(xVals.size() - 1, 1);
		paint.setStyle(Paint.Style.FILL);
		if (drawGridBackground) {
			paint.setColor(gridBackgroundColor);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		if (drawBorders) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(dp(1));
			paint.setColor(Color.DKGRAY);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(dp(10));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < xVals.size(); i++) {
			float w = paint.measureText(xVals.get(i)) / 2;
			canvas.drawText(xVals.get(i), Math.min(Math.max(left + i * step, w), getWidth() - w), labelY, paint);
		}
		for (LineDataSet set : data.getDataSets()) {
			List<Entry> entries = set.getYVals();
			float[] x = new float[entries.size()], y = new float[entries.size()];
			for (int i = 0; i < x.length; i++) {
				x[i] = left + entries.get(i).getXIndex() * step;
				y[i] = bottom - entries.get(i).getVal() / max * (bottom - top);
			}
			if (set.isDrawFilledEnabled() && x.length > 0) {
				Path fill = new Path();
				fill.moveTo(x[0], bottom);
				for (int i = 0; i < x.length; i++) {
					fill.lineTo(x[i], y[i]);
				}
				fill.lineTo(x[x.length - 1], bottom);
				fill.close();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.getFillColor());
				paint.setAlpha(85);
				canvas.drawPath(fill, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(dp(set.getLineWidth()));
			for (int i = 1; i < x.length; i++) {
				paint.setColor(set.getColor(i - 1));
				canvas.drawLine(x[i - 1], y[i - 1], x[i], y[i], paint);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(dp(set.getValueTextSize()));
			for (int i = 0; i < x.length; i++) {
				if (set.isDrawCirclesEnabled()) {
					paint.setColor(set.getCircleColor());
					canvas.drawCircle(x[i], y[i], dp(set.getCircleSize()), paint);
				}
				paint.setColor(set.getColor(i));
				canvas.drawText(String.format("%.1f", entries.get(i).getVal()), x[i], y[i] - dp(6), paint);
			}
		}
	}
}
