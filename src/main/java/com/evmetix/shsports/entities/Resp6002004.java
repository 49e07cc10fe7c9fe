package com.evmetix.shsports.entities;

/**
 * A region row of the region list (6002004).
 */
public class Resp6002004 {

	private String region_code;
	private String regionname;

	public String getRegion_code() {
		return region_code;
	}

	public String getRegionname() {
		return regionname;
	}
}
