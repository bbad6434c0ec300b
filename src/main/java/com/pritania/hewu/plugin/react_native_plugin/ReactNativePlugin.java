/*
 * Once an Activity is attached, builds a ReactRootViewFactory from that Activity and the engine's
 * messenger and registers it as platform view type react_root_view. It needs onAttachedToEngine to
 * have stored the engine binding first. It also listens for Activity results and passes them to
 * the React instance behind the factory's root view.
 */
package com.pritania.hewu.plugin.react_native_plugin;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;

/**
 * Flutter plugin that registers the React Native root view factory.
 */
public class ReactNativePlugin implements FlutterPlugin, ActivityAware, PluginRegistry.ActivityResultListener {
  private FlutterPlugin.FlutterPluginBinding flutterPluginBinding;
  private ActivityPluginBinding activityPluginBinding;
  private ReactRootViewFactory factory;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
    flutterPluginBinding = binding;
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {

  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    activityPluginBinding = binding;
    // A new factory is built on each activity attach; the config-change reattach callback is
    // empty, so no factory is rebuilt then.
    factory = new ReactRootViewFactory(binding.getActivity(), flutterPluginBinding.getBinaryMessenger());
    flutterPluginBinding
            .getPlatformViewRegistry()
            .registerViewFactory(
                    "react_root_view", factory);
    binding.addActivityResultListener(this);
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

  }

  @Override
  public void onDetachedFromActivity() {
    if (activityPluginBinding != null) {
      activityPluginBinding.removeActivityResultListener(this);
    }
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Each link is checked because the root view or its instance manager may not exist yet when a
    // result arrives.
    if (factory != null && factory.getReactRootView() != null && factory.getReactRootView().getReactInstanceManager() != null) {
      factory.getReactRootView().getReactInstanceManager()
              .onActivityResult(factory.getActivity(), requestCode, resultCode, data);
    }
    // Returns true for every result, so it counts as handled even when nothing was forwarded.
    return true;
  }
}
