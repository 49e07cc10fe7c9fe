// Stand-in for the AMap search SDK's GeocodeResult: the answer of a forward geocode (no caller asks for one, so it holds nothing).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
