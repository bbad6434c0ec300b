// Stand-in for AMap's RegeocodeResult.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
  private final RegeocodeAddress regeocodeAddress;

  public RegeocodeResult(RegeocodeAddress regeocodeAddress) {
    this.regeocodeAddress = regeocodeAddress;
  }

  public RegeocodeAddress getRegeocodeAddress() {
    return regeocodeAddress;
  }
}
