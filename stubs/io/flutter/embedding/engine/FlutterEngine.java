// Stand-in for Flutter's engine: holds Dart's side and the platform view registry, and attaches plugins.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.platform.PlatformViewRegistry;
import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
  private final Context context;
  private final DartExecutor dartExecutor = new DartExecutor();
  private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();
  private final List<FlutterPlugin> plugins = new ArrayList<>();

  public FlutterEngine(Context context) {
    this.context = context;
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public PlatformViewRegistry getPlatformViewRegistry() {
    return platformViewRegistry;
  }

  /**
   * Does not tell an ActivityAware plugin about an activity that is already attached, as Flutter's
   * engine would, so add plugins before attachToActivity.
   */
  public void addPlugin(FlutterPlugin plugin) {
    plugins.add(plugin);
    plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this));
  }

  public ActivityPluginBinding attachToActivity(Activity activity) {
    ActivityPluginBinding binding = new ActivityPluginBinding(activity);
    for (FlutterPlugin plugin : plugins) {
      if (plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onAttachedToActivity(binding);
      }
    }
    return binding;
  }
}
