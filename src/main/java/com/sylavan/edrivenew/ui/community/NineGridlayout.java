/*
 * Lays out up to nine square image cells whose size is a third of the width less two gaps, even
 * when only two columns are used. setAdapter reconciles the existing children with the adapter's
 * views, keeping, replacing or trimming them. It then wires each cell's click to the shared
 * listener with that cell's index. onMeasure and onLayout both derive the column count from the
 * current child count.
 */
package com.sylavan.edrivenew.ui.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 九宫格图片：最多 9 张，每行 3 张（4 张时每行 2 张），格子为正方形。
 */
public class NineGridlayout extends ViewGroup {
	private int gap;
	private OnItemClickListerner listener;

	public NineGridlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Gap of 4 dp between cells, converted to pixels.
		gap = (int) (4 * context.getResources().getDisplayMetrics().density);
	}

	public interface OnItemClickListerner {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickListerner(OnItemClickListerner listener) {
		this.listener = listener;
	}

	/**
	 * Shows the adapter's first nine items, handing each old cell back to the adapter for reuse.
	 */
	public void setAdapter(NineGridAdapter adapter) {
		int count = Math.min(adapter.getCount(), 9);
		for (int i = 0; i < count; i++) {
			View old = getChildAt(i);
			View v = adapter.getView(i, old);
			// When the adapter hands back the same view, it stays in place; only a different view
			// replaces the old child.
			if (v != old) {
				if (old != null) {
					removeViewAt(i);
				}
				addView(v, i);
			}
			final int position = i;
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onItemClick(view, position);
					}
				}
			});
		}
		// Removes cells left over from a longer previous set, e.g. 6 children trimmed to 2.
		if (getChildCount() > count) {
			removeViews(count, getChildCount() - count);
		}
		requestLayout();
	}

	private int columns() {
		return getChildCount() == 4 ? 2 : 3;
	}

	private int cell(int width) {
		// With width 312 px and gap 6, each cell is (312 - 12) / 3 = 100 px.
		return (width - 2 * gap) / 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cell = cell(width);
		int n = getChildCount();
		// Ceiling division: 4 cells in 2 columns give 2 rows, 5 cells in 3 columns give 2 rows.
		int rows = (n + columns() - 1) / columns();
		int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (int i = 0; i < n; i++) {
			getChildAt(i).measure(spec, spec);
		}
		// Two rows of 100 px with gap 6 give height 206; with no children the height is 0.
		setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = cell(r - l);
		for (int i = 0; i < getChildCount(); i++) {
			int left = (i % columns()) * (cell + gap);
			int top = (i / columns()) * (cell + gap);
			getChildAt(i).layout(left, top, left + cell, top + cell);
		}
	}
}
