// Stand-in for Flutter's platform view registry: keeps factories and creates views for the engine.
package io.flutter.plugin.platform;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
  private final Map<String, PlatformViewFactory> factories = new HashMap<>();

  public void registerViewFactory(String viewType, PlatformViewFactory factory) {
    factories.put(viewType, factory);
  }

  public PlatformView createView(String viewType, Context context, int viewId, Object creationParams) {
    return factories.get(viewType).create(context, viewId, creationParams);
  }
}
