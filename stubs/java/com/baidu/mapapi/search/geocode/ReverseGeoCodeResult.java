// Stand-in for the Baidu geocoder: the answer to a reverse lookup (the stand-in makes none, but
// OnGetGeoCoderResultListener names it).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	LatLng location;

	public LatLng getLocation() {
		return location;
	}
}
