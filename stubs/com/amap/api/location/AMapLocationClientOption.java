// Stand-in for AMap's AMapLocationClientOption; mode and purpose only tune AMap's service.
package com.amap.api.location;

public class AMapLocationClientOption {
  /**
   * Starts false here, while AMap's option returns addresses unless they are turned off.
   */
  boolean needAddress;
  GeoLanguage geoLanguage = GeoLanguage.ZH;

  public void setLocationMode(AMapLocationMode mode) {}

  public void setLocationPurpose(AMapLocationPurpose purpose) {}

  public void setOnceLocationLatest(boolean onceLocationLatest) {}

  public void setNeedAddress(boolean needAddress) {
    this.needAddress = needAddress;
  }

  public void setGeoLanguage(GeoLanguage geoLanguage) {
    this.geoLanguage = geoLanguage;
  }

  public enum AMapLocationMode { Hight_Accuracy }

  public enum AMapLocationPurpose { SignIn }

  public enum GeoLanguage { ZH, EN }
}
