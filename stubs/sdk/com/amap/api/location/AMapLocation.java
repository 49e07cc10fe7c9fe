// Stand-in for the AMap location SDK's AMapLocation: a location fix with the address, city, province and district of the point.
package com.amap.api.location;

import android.location.Location;

/** The fix's "desc" extra holds the address too. */
public class AMapLocation extends Location {
	private final String address;
	private final String province;
	private final String city;
	private final String district;
	/** 0 for a fix; else why the device gave no position (12: no location permission). */
	int errorCode;

	AMapLocation(String provider, String address, String province, String city, String district) {
		super(provider);
		this.address = address;
		this.province = province;
		this.city = city;
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
