/*
 * Keeps the engine binding it is given and, when an activity attaches, registers an "hw_map" view
 * factory on that binding. Each view the factory creates is an HwMapView built from the attached
 * activity, the engine's messenger, the view id and the creation arguments. The other lifecycle
 * callbacks do nothing.
 */
package com.cmcc.onenet.hw_map;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * Flutter plugin that registers the "hw_map" platform view factory.
 */
public class HwMapPlugin implements FlutterPlugin, ActivityAware {
  /**
   * Set in onAttachedToEngine and read in onAttachedToActivity. Engine attachment must therefore
   * come first, or this field is still null when the factory is registered.
   */
  private FlutterPlugin.FlutterPluginBinding flutterPluginBinding;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
    flutterPluginBinding = binding;
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
  }

  @Override
  public void onAttachedToActivity(@NonNull final ActivityPluginBinding binding) {
    flutterPluginBinding
            .getPlatformViewRegistry()
            .registerViewFactory("hw_map", new PlatformViewFactory() {
              @Override
              @SuppressWarnings("unchecked")
              public PlatformView create(Context context, int viewId, Object args) {
                // A non-map argument throws ClassCastException at this cast. A null argument
                // passes through to HwMapView.
                return new HwMapView(binding.getActivity(), flutterPluginBinding.getBinaryMessenger(), viewId, (Map<String, Object>) args);
              }
            });
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
  }

  @Override
  public void onDetachedFromActivity() {
  }
}
