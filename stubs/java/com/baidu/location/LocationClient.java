// Stand-in for the Baidu location SDK: the location device. start() reports one fix, taken from
// the system properties stub.location.lat / stub.location.lng / stub.location.city (defaults
// 30.6570, 104.0660, 成都市), to the registered listeners on the main looper, as the real
// callback comes later and not inside start(). stop() drops a fix not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		public void run() {
			if (!started) {
				return;
			}
			BDLocation loc = new BDLocation();
			loc.locType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
			loc.latitude = Double.parseDouble(System.getProperty("stub.location.lat", "30.6570"));
			loc.longitude = Double.parseDouble(System.getProperty("stub.location.lng", "104.0660"));
			loc.radius = option.openGps ? 10f : 40f;
			if (option.needAddress) {
				loc.city = System.getProperty("stub.location.city", "成都市");
			}
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(loc);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}
}
