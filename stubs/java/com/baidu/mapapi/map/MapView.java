// Stand-in for the Baidu map SDK: the map view. A plain FrameLayout that draws no map tiles: a
// flat background, the device position as a blue dot, and the markers and info window of its
// BaiduMap as child views placed around the map centre (a flat projection, about 1000 dp per
// degree of latitude). A touch that no child takes calls the map's OnMapClickListener with the
// point touched.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(237, 233, 224));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The stand-in draws no zoom buttons. */
	public void showZoomControls(boolean show) {
	}

	/** The stand-in draws no scale bar. */
	public void showScaleControl(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	private float scale() {
		return 1000 * getResources().getDisplayMetrics().density;
	}

	private float x(LatLng p) {
		return getWidth() / 2f + (float) ((p.longitude - map.center.longitude) * scale() * Math.cos(Math.toRadians(map.center.latitude)));
	}

	private float y(LatLng p) {
		return getHeight() / 2f - (float) ((p.latitude - map.center.latitude) * scale());
	}

	/** Places a child with its bottom centre at the point, moved down by yOffset. */
	private void place(View child, LatLng p, int yOffset) {
		int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
		int left = Math.round(x(p)) - w / 2, top = Math.round(y(p)) + yOffset - h;
		child.layout(left, top, left + w, top + h);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (Marker m : map.markers) {
			place(m.view, m.position, 0);
		}
		if (map.infoWindow != null) {
			place(map.infoWindow.view, map.infoWindow.position, map.infoWindow.yOffset);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		MyLocationData loc = map.myLocation;
		if (map.myLocationEnabled && loc != null) {
			LatLng p = new LatLng(loc.latitude, loc.longitude);
			float d = getResources().getDisplayMetrics().density;
			paint.setColor(0x303388FF);
			canvas.drawCircle(x(p), y(p), Math.max(loc.accuracy / 111320f * scale(), 12 * d), paint);
			paint.setColor(Color.rgb(51, 136, 255));
			canvas.drawCircle(x(p), y(p), 6 * d, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && map.mapClickListener != null) {
			double lat = map.center.latitude - (event.getY() - getHeight() / 2f) / scale();
			double lng = map.center.longitude + (event.getX() - getWidth() / 2f) / scale() / Math.cos(Math.toRadians(map.center.latitude));
			map.mapClickListener.onMapClick(new LatLng(lat, lng));
		}
		return true;
	}
}
