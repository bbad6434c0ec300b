// Stand-in for AMap's GeocodeResult.
package com.amap.api.services.geocoder;

public class GeocodeResult {}
