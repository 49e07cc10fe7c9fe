// Stand-in for the AMap SDK's Marker: a point on the map with a title, an attached object and an info window.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
	private final AMap map;
	private LatLng position;
	private final String title;
	private final boolean draggable;
	private final boolean perspective;
	private final BitmapDescriptor icon;
	private Object object;
	/** Set by setPositionByPixels: the marker stays at this screen pixel of the map view while the map moves. */
	private int[] pinnedPixel;

	/** Made by AMap.addMarker. */
	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		this.position = options.position;
		this.title = options.title;
		this.draggable = options.draggable;
		this.perspective = options.perspective;
		this.icon = options.icon;
	}

	public LatLng getPosition() {
		if (pinnedPixel != null) {
			return map.fromScreen(pinnedPixel[0], pinnedPixel[1]);
		}
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		pinnedPixel = null;
	}

	public void setPositionByPixels(int x, int y) {
		pinnedPixel = new int[] { x, y };
	}

	public String getTitle() {
		return title;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public void remove() {
		hideInfoWindow();
		map.removeMarker(this);
	}

	public void showInfoWindow() {
		map.renderInfoWindow(this, true);
	}

	public void hideInfoWindow() {
		map.renderInfoWindow(this, false);
	}
}
