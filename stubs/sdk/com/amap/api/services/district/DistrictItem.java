// Stand-in for the AMap search SDK's DistrictItem: one district found, with its adcode.
package com.amap.api.services.district;

public class DistrictItem {
	private final String adcode;

	DistrictItem(String adcode) {
		this.adcode = adcode;
	}

	public String getAdcode() {
		return adcode;
	}
}
