// Stand-in for the MPAndroidChart 2.x chart library: a pie chart. It draws the slices of its one
// data set clockwise from the rotation angle, as a ring when the hole is on (hole and
// half-transparent circle radii in percent of the pie radius), each slice's value (or its percent
// of the total) on it, and the centre text in the hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {
	private float holeRadius = 50f, transparentCircleRadius = 55f, rotationAngle = 270f;
	private boolean holeTransparent, drawHole = true, drawCenterText = true, usePercentValues;
	private String centerText = "";

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHoleColorTransparent(boolean transparent) {
		holeTransparent = transparent;
		invalidate();
	}

	public void setHoleRadius(float percent) {
		holeRadius = percent;
		invalidate();
	}

	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
		invalidate();
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
		invalidate();
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
		invalidate();
	}

	public void setCenterText(String text) {
		centerText = text;
		invalidate();
	}

	public void setRotationAngle(float angle) {
		rotationAngle = angle;
		invalidate();
	}

	/** The stand-in has no touch gestures. */
	public void setRotationEnabled(boolean enabled) {
	}

	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
		invalidate();
	}

	@Override
	protected void drawData(Canvas canvas, PieData data, float bottom) {
		PieDataSet set = data.getDataSets().get(0);
		float total = 0;
		for (Entry e : set.getYVals()) {
			total += e.getVal();
		}
		float cx = getWidth() / 2f, cy = bottom / 2f, r = Math.min(getWidth(), bottom) / 2f - dp(8);
		float hole = drawHole ? r * holeRadius / 100 : 0, mid = (r + hole) / 2;
		RectF oval = new RectF(cx - mid, cy - mid, cx + mid, cy + mid);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(r - hole);
		float angle = rotationAngle;
		for (int i = 0; i < set.getYVals().size() && total > 0; i++) {
			float sweep = set.getYVals().get(i).getVal() / total * 360;
			paint.setColor(set.getColor(i));
			canvas.drawArc(oval, angle, sweep, false, paint);
			angle += sweep;
		}
		if (drawHole && transparentCircleRadius > holeRadius) {
			float outer = r * transparentCircleRadius / 100;
			paint.setStrokeWidth(outer - hole);
			paint.setColor(Color.argb(100, 255, 255, 255));
			canvas.drawCircle(cx, cy, (outer + hole) / 2, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		if (drawHole && !holeTransparent) {
			paint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, hole, paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(dp(11));
		paint.setColor(Color.WHITE);
		angle = rotationAngle;
		// Unlike MPAndroidChart, which by default also writes each slice's x label on it, this
		// stub writes only the value or percent and never reads the x labels of the data.
		for (int i = 0; i < set.getYVals().size() && total > 0; i++) {
			float val = set.getYVals().get(i).getVal(), sweep = val / total * 360;
			if (val > 0) {
				double a = Math.toRadians(angle + sweep / 2);
				String text = usePercentValues ? String.format("%.1f %%", val / total * 100) : String.format("%.1f", val);
				canvas.drawText(text, cx + (float) (mid * Math.cos(a)), cy + (float) (mid * Math.sin(a)) + dp(4), paint);
			}
			angle += sweep;
		}
		if (drawCenterText && centerText != null) {
			String[] lines = centerText.split("\n");
			paint.setColor(Color.DKGRAY);
			paint.setTextSize(dp(13));
			float y = cy - (lines.length - 1) * dp(8) + dp(4);
			for (String line : lines) {
				canvas.drawText(line, cx, y, paint);
				y += dp(16);
			}
		}
	}
}
