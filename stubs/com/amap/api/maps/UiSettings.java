// Stand-in for AMap's UiSettings: the renderer that shows these buttons and gestures is not here.
package com.amap.api.maps;

public class UiSettings {
  public void setMyLocationButtonEnabled(boolean enabled) {}

  public void setZoomControlsEnabled(boolean enabled) {}

  public void setTiltGesturesEnabled(boolean enabled) {}

  public void setRotateGesturesEnabled(boolean enabled) {}
}
