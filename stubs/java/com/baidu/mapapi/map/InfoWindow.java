// Stand-in for the Baidu map SDK: a view shown above a point of the map (BaiduMap.showInfoWindow
// adds it to the MapView, its bottom yOffset pixels below the point); clicking it calls the
// listener.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final BitmapDescriptor picture;
	final LatLng position;
	final int yOffset;
	final OnInfoWindowClickListener listener;
	View view;

	public InfoWindow(BitmapDescriptor picture, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.picture = picture;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}
}
