// Stand-in for AMap's GeocodeSearch: reverse geocodes from the district table and answers on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.Districts;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;

public class GeocodeSearch {
  public static final String AMAP = "autonavi";

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private OnGeocodeSearchListener listener;

  public GeocodeSearch(Context context) {}

  public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
    this.listener = listener;
  }

  /**
   * Answers from a local district table, not from AMap's network service, always with code 1000;
   * unlike AMap, it never reports a failure code.
   */
  public void getFromLocationAsyn(RegeocodeQuery query) {
    LatLonPoint point = query.point;
    boolean english = "en".equals(ServiceSettings.getInstance().getLanguage());
    RegeocodeResult result = new RegeocodeResult(Districts.find(point.latitude, point.longitude, english));
    mainHandler.post(() -> listener.onRegeocodeSearched(result, 1000));
  }

  public interface OnGeocodeSearchListener {
    void onRegeocodeSearched(RegeocodeResult result, int resultCode);

    void onGeocodeSearched(GeocodeResult result, int resultCode);
  }
}
