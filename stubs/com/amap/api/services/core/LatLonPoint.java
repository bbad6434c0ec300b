// Stand-in for AMap's LatLonPoint.
package com.amap.api.services.core;

public class LatLonPoint {
  public final double latitude;
  public final double longitude;

  public LatLonPoint(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }
}
