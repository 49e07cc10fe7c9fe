// Stand-in for the AMap SDK's BitmapDescriptor: a marker icon, a bitmap or a default pin of a hue.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	final Bitmap bitmap;
	final float hue;

	BitmapDescriptor(Bitmap bitmap, float hue) {
		this.bitmap = bitmap;
		this.hue = hue;
	}
}
