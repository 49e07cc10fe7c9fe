package com.evmetix.shsports.entities;

import java.util.Objects;

/**
 * A region (6002003): an open city of the app, or the one the device is located in.
 */
public class Resp6002003 {

	private String latitude;
	private String longitude;
	private String region_code;
	private String region_pyf;
	private String regionname;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getRegion_code() {
		return region_code;
	}

	public void setRegion_code(String region_code) {
		this.region_code = region_code;
	}

	public String getRegion_pyf() {
		return region_pyf;
	}

	public String getRegionname() {
		return regionname;
	}

	public void setRegionname(String regionname) {
		this.regionname = regionname;
	}

	/**
	 * Regions are equal when their codes are, so the located region is found among the open ones.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Resp6002003
				&& Objects.equals(region_code, ((Resp6002003) o).region_code);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(region_code);
	}
}
