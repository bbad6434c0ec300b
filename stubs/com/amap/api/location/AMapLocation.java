// Stand-in for AMap's AMapLocation: a device fix with its district.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
  private final String adCode;
  private final String address;
  int errorCode;

  public AMapLocation(Location fix, String adCode, String address) {
    super(fix);
    this.adCode = adCode;
    this.address = address;
  }

  public String getAdCode() {
    return adCode;
  }

  /**
   * Stays 0 unless set in-package; AMap reports failure codes.
   */
  public int getErrorCode() {
    return errorCode;
  }

  public String getAddress() {
    return address;
  }
}
