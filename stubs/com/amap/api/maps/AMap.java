// Stand-in for AMap's map, whose renderer can't run on the JVM: keeps the camera, reports each move's end.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class AMap {
  public static final String ENGLISH = "en";
  public static final String CHINESE = "zh_cn";

  private final UiSettings uiSettings = new UiSettings();
  private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.9087, 116.3975), 10);
  private OnCameraChangeListener cameraChangeListener;
  private String mapLanguage = CHINESE;

  /**
   * Jumps at once and calls only onCameraChangeFinish. AMap's map also calls onCameraChange while
   * the camera moves.
   */
  public void moveCamera(CameraUpdate update) {
    cameraPosition = update.applyTo(cameraPosition);
    if (cameraChangeListener != null) {
      cameraChangeListener.onCameraChangeFinish(cameraPosition);
    }
  }

  public void animateCamera(CameraUpdate update) {
    moveCamera(update);
  }

  public CameraPosition getCameraPosition() {
    return cameraPosition;
  }

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  public void setMyLocationEnabled(boolean enabled) {}

  public void setMapLanguage(String language) {
    mapLanguage = language;
  }

  public String getMapLanguage() {
    return mapLanguage;
  }

  public void setOnCameraChangeListener(OnCameraChangeListener listener) {
    cameraChangeListener = listener;
  }

  public interface OnCameraChangeListener {
    void onCameraChange(CameraPosition position);

    void onCameraChangeFinish(CameraPosition position);
  }
}
