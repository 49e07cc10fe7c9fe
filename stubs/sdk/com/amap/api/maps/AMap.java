// Stand-in for the AMap SDK's AMap: the map a MapView holds; it keeps markers, camera, UI settings, location source and listeners.
package com.amap.api.maps;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Every camera change (moveCamera, animateCamera, a drag on the MapView) calls the camera-change
 * listener at once; animateCamera does not animate. A tap on the MapView within TAP_RADIUS pixels of
 * a marker calls the marker-click listener (a false answer, or no listener, shows the marker's info
 * window); any other tap hides the info window and calls the map-click listener. The location source
 * is activated while my-location is on and a source is set, and deactivated when either goes.
 */
public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;

	/** Metres per pixel at zoom 0 on the equator (256-pixel tiles). */
	private static final double METRES_PER_PIXEL_ZOOM0 = 156543.034;
	private static final double METRES_PER_DEGREE = 111320;
	private static final int TAP_RADIUS = 30;
	private static final String CAMERA_KEY = "amap_camera";

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	/** Starts over the centre of Shanghai at city zoom. */
	private CameraPosition camera = new CameraPosition(new LatLng(31.2304, 121.4737), 10);
	private boolean trafficEnabled;
	private boolean myLocationEnabled;
	private int myLocationType;
	private LocationSource locationSource;
	private boolean sourceActive;
	private InfoWindowAdapter infoWindowAdapter;
	private OnCameraChangeListener cameraChangeListener;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private Marker infoWindowMarker;
	private View infoWindow;
	boolean resumed;

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		setCamera(update.target != null ? update.target : camera.target,
				update.zoom != null ? update.zoom : camera.zoom);
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public float getScalePerPixel() {
		return (float) metresPerPixel();
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		updateLocationSource();
	}

	public void setLocationSource(LocationSource source) {
		if (sourceActive && source != locationSource) {
			sourceActive = false;
			locationSource.deactivate();
		}
		locationSource = source;
		updateLocationSource();
	}

	private void updateLocationSource() {
		boolean on = myLocationEnabled && locationSource != null;
		if (on && !sourceActive) {
			sourceActive = true;
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
			});
		} else if (!on && sourceActive) {
			sourceActive = false;
			locationSource.deactivate();
		}
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	/** For Marker.remove: takes the marker off the map. */
	public void removeMarker(Marker marker) {
		markers.remove(marker);
	}

	/** For Marker: the map position under pixel (x, y) of the map view. */
	public LatLng fromScreen(float x, float y) {
		return offset(camera.target, x - view.getWidth() / 2f, y - view.getHeight() / 2f);
	}

	/** For Marker: shows the marker's info window over the map view (one at a time), or hides it. */
	public void renderInfoWindow(Marker marker, boolean show) {
		if (!show && marker != infoWindowMarker) {
			return;
		}
		if (infoWindow != null) {
			view.removeView(infoWindow);
		}
		infoWindow = null;
		infoWindowMarker = show ? marker : null;
		if (show) {
			View window = null;
			if (infoWindowAdapter != null) {
				window = infoWindowAdapter.getInfoWindow(marker);
				if (window == null) {
					window = infoWindowAdapter.getInfoContents(marker);
				}
			}
			if (window == null && !TextUtils.isEmpty(marker.getTitle())) {
				TextView titleView = new TextView(view.getContext());
				titleView.setText(marker.getTitle());
				window = titleView;
			}
			if (window != null) {
				infoWindow = window;
				view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			}
		}
	}

	/** A finger moved by (dx, dy) pixels: the map follows it, so the centre moves the other way. */
	void drag(float dx, float dy) {
		setCamera(offset(camera.target, -dx, -dy), camera.zoom);
	}

	void dragEnd() {
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	void tap(float x, float y) {
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			LatLng p = marker.getPosition();
			if (p != null && Math.hypot(screenX(p) - x, screenY(p) - y) <= TAP_RADIUS) {
				if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
					marker.showInfoWindow();
				}
				return;
			}
		}
		if (infoWindowMarker != null) {
			infoWindowMarker.hideInfoWindow();
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(fromScreen(x, y));
		}
	}

	void restore(Bundle savedState) {
		double[] saved = savedState == null ? null : savedState.getDoubleArray(CAMERA_KEY);
		if (saved != null) {
			camera = new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2]);
		}
	}

	void save(Bundle outState) {
		outState.putDoubleArray(CAMERA_KEY, new double[] { camera.target.latitude, camera.target.longitude, camera.zoom });
	}

	void destroy() {
		myLocationEnabled = false;
		updateLocationSource();
		if (infoWindowMarker != null) {
			infoWindowMarker.hideInfoWindow();
		}
		markers.clear();
	}

	private void setCamera(LatLng target, float zoom) {
		camera = new CameraPosition(target, zoom);
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
	}

	private double metresPerPixel() {
		return METRES_PER_PIXEL_ZOOM0 * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom);
	}

	private double metresPerDegreeLongitude() {
		return METRES_PER_DEGREE * Math.cos(Math.toRadians(camera.target.latitude));
	}

	private LatLng offset(LatLng from, double dx, double dy) {
		double mpp = metresPerPixel();
		return new LatLng(from.latitude - dy * mpp / METRES_PER_DEGREE,
				from.longitude + dx * mpp / metresPerDegreeLongitude());
	}

	private double screenX(LatLng p) {
		return view.getWidth() / 2.0 + (p.longitude - camera.target.longitude) * metresPerDegreeLongitude() / metresPerPixel();
	}

	private double screenY(LatLng p) {
		return view.getHeight() / 2.0 - (p.latitude - camera.target.latitude) * METRES_PER_DEGREE / metresPerPixel();
	}
}
