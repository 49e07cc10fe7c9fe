package com.evmetix.shsports.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The sports types open in one region. sports_sort holds them as a JSON string, which the caller
 * parses into getSportsType(); the entries are cached with ObjectOutputStream.
 */
public class CitySportsSortAll implements Serializable {

	private String region_code;
	private String sports_sort;
	private List<SportsType> sportsType = new ArrayList<SportsType>();

	public String getRegion_code() {
		return region_code;
	}

	public String getSports_sort() {
		return sports_sort;
	}

	public List<SportsType> getSportsType() {
		return sportsType;
	}

	/**
	 * A sports type: its id ("1" to "17") and name.
	 */
	public static class SportsType implements Serializable {

		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
