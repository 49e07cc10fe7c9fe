// Stand-in for the AMap search SDK's DistrictResult: the districts a search found (an empty list when none).
package com.amap.api.services.district;

import java.util.List;

public class DistrictResult {
	private final List<DistrictItem> district;

	DistrictResult(List<DistrictItem> district) {
		this.district = district;
	}

	public List<DistrictItem> getDistrict() {
		return district;
	}
}
