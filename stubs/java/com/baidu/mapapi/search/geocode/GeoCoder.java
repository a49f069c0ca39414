// Stand-in for the Baidu geocoder. It knows the place the location stand-in reports (an address
// equal to stub.location.city, default 成都市, is at stub.location.lat / stub.location.lng,
// defaults 30.6570, 104.0660) and the centres of the cities the app's city picker lists; any other
// address answers RESULT_NOT_FOUND. The answer reaches the listener on the main looper, as the
// real one comes from the network.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private static final String CITIES = "成都市 30.66 104.07,绵阳市 31.47 104.68,德阳市 31.13 104.40,乐山市 29.55 103.77,"
			+ "宜宾市 28.77 104.63,南充市 30.84 106.11,泸州市 28.87 105.44,广州市 23.13 113.26,深圳市 22.54 114.06,"
			+ "东莞市 23.02 113.75,佛山市 23.02 113.12,武汉市 30.59 114.31,长沙市 28.23 112.94,杭州市 30.27 120.16,"
			+ "宁波市 29.87 121.55,南京市 32.06 118.80,苏州市 31.30 120.59,无锡市 31.49 120.31,西安市 34.34 108.94,"
			+ "郑州市 34.75 113.63,济南市 36.65 117.12,青岛市 36.07 120.38,沈阳市 41.81 123.43,大连市 38.91 121.61,"
			+ "哈尔滨市 45.80 126.53,长春市 43.82 125.32,石家庄市 38.04 114.51,太原市 37.87 112.55,合肥市 31.82 117.23,"
			+ "福州市 26.07 119.30,厦门市 24.48 118.09,南昌市 28.68 115.86,昆明市 25.04 102.71,贵阳市 26.65 106.63,"
			+ "南宁市 22.82 108.37,海口市 20.04 110.20,兰州市 36.06 103.83,西宁市 36.62 101.78,银川市 38.49 106.23,"
			+ "乌鲁木齐市 43.83 87.62,呼和浩特市 40.84 111.75,拉萨市 29.65 91.14,北京市 39.90 116.41,"
			+ "天津市 39.08 117.20,上海市 31.23 121.47,重庆市 29.56 106.55";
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
		// The located place first, so it wins over the table.
		String here = System.getProperty("stub.location.city", "成都市") + " " + System.getProperty("stub.location.lat", "30.6570")
				+ " " + System.getProperty("stub.location.lng", "104.0660");
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		for (String c : (here + "," + CITIES).split(",")) {
			String[] f = c.split(" ");
			if (result.location == null && f[0].equals(address)) {
				result.location = new LatLng(Double.parseDouble(f[1]), Double.parseDouble(f[2]));
				result.error = SearchResult.ERRORNO.NO_ERROR;
			}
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
