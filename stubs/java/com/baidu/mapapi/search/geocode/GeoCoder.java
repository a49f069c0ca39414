// Stand-in for the Baidu geocoder. It knows one place, the one the location stand-in reports:
// an address equal to stub.location.city (default 成都市) is found at stub.location.lat /
// stub.location.lng (defaults 30.6570, 104.0660); any other address answers RESULT_NOT_FOUND.
// The answer reaches the listener on the main looper, as the real one comes from the network.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		String address = option.address == null ? "" : option.address.trim();
		if (address.equals(System.getProperty("stub.location.city", "成都市"))) {
			result.location = new LatLng(Double.parseDouble(System.getProperty("stub.location.lat", "30.6570")),
					Double.parseDouble(System.getProperty("stub.location.lng", "104.0660")));
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
