// Stand-in for the Baidu map SDK: a marker on the map. Its picture is a child view of the
// MapView; clicking that view calls the map's OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	final LatLng position;
	View view;
	private String title;

	Marker(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
