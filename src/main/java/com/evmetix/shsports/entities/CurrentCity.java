/*
 * Holds the current city as plain strings (name, address, coordinates and code), each filled in
 * through its own setter.
 */
package com.evmetix.shsports.entities;

/**
 * 定位得到的当前城市：名称、地址、经纬度 (字符串) 和城市编码 (adcode)。
 */
public class CurrentCity {

	private String cityName;
	private String cityAddress;
	/**
	 * Latitude and longitude are strings, so map or distance code must parse them to numbers
	 * first. Both read null until set.
	 */
	private String cityLatitude;
	private String cityLongitude;
	private String cityCode;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCityAddress(String cityAddress) {
		this.cityAddress = cityAddress;
	}

	public String getCityLatitude() {
		return cityLatitude;
	}

	public void setCityLatitude(String cityLatitude) {
		this.cityLatitude = cityLatitude;
	}

	public String getCityLongitude() {
		return cityLongitude;
	}

	public void setCityLongitude(String cityLongitude) {
		this.cityLongitude = cityLongitude;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
