// Stand-in for AMap's TextureMapView: a plain layout holding the map; its lifecycle calls do nothing.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
  private final AMap map = new AMap();

  public TextureMapView(Context context) {
    super(context);
  }

  public AMap getMap() {
    return map;
  }

  public void onCreate(Bundle savedInstanceState) {}

  public void onResume() {}

  public void onPause() {}

  public void onDestroy() {}

  public void onSaveInstanceState(Bundle outState) {}

  public void onLowMemory() {}
}
