// Stand-in for the AMap SDK's CameraUpdate: a camera change, a new centre and/or a new zoom (null keeps the current one).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
	final LatLng target;
	final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
