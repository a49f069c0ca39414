// Stand-in for the Baidu location SDK: one location fix, as LocationClient reports it.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	int locType;
	double latitude, longitude;
	float radius;
	String city;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}
}
