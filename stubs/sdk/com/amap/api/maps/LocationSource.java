// Stand-in for the AMap SDK's LocationSource: what gives the map its own location; the map activates it while my-location is on.
package com.amap.api.maps;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	/** Handed to activate; no caller reports through it, so it has no members here. */
	interface OnLocationChangedListener {
	}
}
