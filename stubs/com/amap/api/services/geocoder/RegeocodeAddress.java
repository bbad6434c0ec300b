// Stand-in for AMap's RegeocodeAddress.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
  private final String adCode;
  private final String formatAddress;

  public RegeocodeAddress(String adCode, String formatAddress) {
    this.adCode = adCode;
    this.formatAddress = formatAddress;
  }

  public String getAdCode() {
    return adCode;
  }

  public String getFormatAddress() {
    return formatAddress;
  }
}
