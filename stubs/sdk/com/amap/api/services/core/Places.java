// Stand-in data for the AMap SDKs: reads places.txt, the districts and places that search and location answer from.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Used by the district and geocode searches and by AMapLocationClient; not a class of the SDK. */
public class Places {
	/** A point farther than this from every place lies outside the data: no address, no city. */
	public static final double MAX_DISTANCE_METRES = 30000;

	public static class District {
		public final String adcode;
		public final String name;
		public final String level;
		public final String parent;
		public final String cityCode;
		public final double latitude;
		public final double longitude;

		District(String[] f) {
			adcode = f[1];
			name = f[2];
			level = f[3];
			parent = f[4];
			cityCode = f[5];
			latitude = Double.parseDouble(f[6]);
			longitude = Double.parseDouble(f[7]);
		}
	}

	public static class Place {
		public final District district;
		public final double latitude;
		public final double longitude;
		public final String street;

		Place(String[] f) {
			district = district(f[1]);
			latitude = Double.parseDouble(f[2]);
			longitude = Double.parseDouble(f[3]);
			street = f[4];
		}

		/** The city of the place: its district's parent, or the district itself if that is a city. */
		public District city() {
			return "district".equals(district.level) ? district(district.parent) : district;
		}

		/** The province: the city's parent, or the city itself (municipalities). */
		public District province() {
			District city = city();
			return "-".equals(city.parent) ? city : district(city.parent);
		}

		public String address() {
			String province = province().name;
			String city = city().name;
			return province + (city.equals(province) ? "" : city) + district.name + street;
		}
	}

	private static final List<String[]> LINES = read();
	private static final List<District> DISTRICTS = districtsOf(LINES);
	private static final List<Place> PLACES = placesOf(LINES);

	public static List<District> districts() {
		return DISTRICTS;
	}

	public static District district(String adcode) {
		for (District d : DISTRICTS) {
			if (d.adcode.equals(adcode)) {
				return d;
			}
		}
		return null;
	}

	/** The place nearest to a point, or null when none lies within MAX_DISTANCE_METRES. */
	public static Place nearest(double latitude, double longitude) {
		Place best = null;
		double bestDistance = MAX_DISTANCE_METRES;
		for (Place p : PLACES) {
			double d = distance(latitude, longitude, p.latitude, p.longitude);
			if (d <= bestDistance) {
				best = p;
				bestDistance = d;
			}
		}
		return best;
	}

	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		double y = Math.toRadians(lat2 - lat1);
		return Math.hypot(x, y) * 6371000;
	}

	private static List<String[]> read() {
		List<String[]> lines = new ArrayList<String[]>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Places.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (!line.isEmpty() && !line.startsWith("#")) {
					lines.add(line.split("\\|"));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("places.txt", e);
		}
		return lines;
	}

	private static List<District> districtsOf(List<String[]> lines) {
		List<District> list = new ArrayList<District>();
		for (String[] f : lines) {
			if ("D".equals(f[0])) {
				list.add(new District(f));
			}
		}
		return Collections.unmodifiableList(list);
	}

	private static List<Place> placesOf(List<String[]> lines) {
		List<Place> list = new ArrayList<Place>();
		for (String[] f : lines) {
			if ("P".equals(f[0])) {
				list.add(new Place(f));
			}
		}
		return Collections.unmodifiableList(list);
	}
}
