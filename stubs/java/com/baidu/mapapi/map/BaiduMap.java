// Stand-in for the Baidu map SDK: the map behind a MapView. It keeps the markers and the info
// window as child views of the MapView, the centre point and the device position, and calls the
// app's listeners: a marker view clicked -> OnMarkerClickListener, the map touched elsewhere ->
// OnMapClickListener (from MapView.onTouchEvent), the info window clicked -> its listener.
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	final List<Marker> markers = new ArrayList<Marker>();
	LatLng center = new LatLng(0, 0);
	InfoWindow infoWindow;
	MyLocationData myLocation;
	boolean myLocationEnabled;
	int mapType = MAP_TYPE_NORMAL;
	OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mapView.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		mapView.invalidate();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Marker addOverlay(MarkerOptions options) {
		final Marker marker = new Marker(options.position);
		marker.view = options.icon.makeView(mapView.getContext());
		marker.view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
			}
		});
		markers.add(marker);
		mapView.addView(marker.view, wrap());
		return marker;
	}

	public void showInfoWindow(final InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		window.view = window.picture.makeView(mapView.getContext());
		window.view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (window.listener != null) {
					window.listener.onInfoWindowClick();
				}
			}
		});
		mapView.addView(window.view, wrap());
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	/** Removes the markers and the info window. */
	public void clear() {
		for (Marker m : markers) {
			mapView.removeView(m.view);
		}
		markers.clear();
		hideInfoWindow();
	}

	public void setMapStatus(MapStatusUpdate update) {
		center = update.target;
		mapView.requestLayout();
		mapView.invalidate();
	}

	/** The stand-in moves at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	private static FrameLayout.LayoutParams wrap() {
		return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
}
