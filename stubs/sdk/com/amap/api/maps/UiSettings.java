// Stand-in for the AMap SDK's UiSettings: the map's control and gesture switches (gestures off: drags and taps do nothing).
package com.amap.api.maps;

public class UiSettings {
	boolean zoomControlsEnabled = true;
	boolean myLocationButtonEnabled;
	boolean scaleControlsEnabled;
	boolean allGesturesEnabled = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		allGesturesEnabled = enabled;
	}
}
