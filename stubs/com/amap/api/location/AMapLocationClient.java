// Stand-in for AMap's location client: one fix from the device's GPS, its district from the stand-in table.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.Districts;
import com.amap.api.services.geocoder.RegeocodeAddress;

public class AMapLocationClient {
  private final Context context;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private AMapLocationClientOption option = new AMapLocationClientOption();
  private AMapLocationListener listener;

  public AMapLocationClient(Context context) {
    this.context = context;
  }

  public void setLocationOption(AMapLocationClientOption option) {
    this.option = option;
  }

  public void setLocationListener(AMapLocationListener listener) {
    this.listener = listener;
  }

  /**
   * Reads only the last known GPS fix and posts a single result. AMap's client runs its own
   * positioning and keeps reporting unless it is set to locate once.
   */
  public void startLocation() {
    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    if (fix == null) {
      AMapLocation failed = new AMapLocation(new Location(LocationManager.GPS_PROVIDER), "", "");
      failed.errorCode = 12;
      mainHandler.post(() -> listener.onLocationChanged(failed));
      return;
    }
    RegeocodeAddress district = option.needAddress
        ? Districts.find(fix.getLatitude(), fix.getLongitude(), option.geoLanguage == AMapLocationClientOption.GeoLanguage.EN)
        : null;
    AMapLocation location = district == null
        ? new AMapLocation(fix, "", "")
        : new AMapLocation(fix, district.getAdCode(), district.getFormatAddress());
    mainHandler.post(() -> listener.onLocationChanged(location));
  }

  public void stopLocation() {
    mainHandler.removeCallbacksAndMessages(null);
  }

  public void onDestroy() {
    stopLocation();
  }
}
