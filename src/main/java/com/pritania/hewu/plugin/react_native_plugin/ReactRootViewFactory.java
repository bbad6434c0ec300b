/*
 * Each create call builds a new ReactInstanceManager for the bundle file at the given path and
 * adds a BaseRnPackage that shares this factory's single channel. It then starts the named module
 * in a new InputAwareReactRootView. The returned PlatformView hands Flutter's view attach and
 * detach, input lock and unlock, and dispose straight to that root view.
 */
package com.pritania.hewu.plugin.react_native_plugin;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.react.ReactInstanceManager;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * Creates platform views that run the React Native app named by the creation params, with
 * HWRNModule on the "react_native_plugin" channel. The last root view gets activity results.
 */
public class ReactRootViewFactory extends PlatformViewFactory {
  private final Activity activity;
  /**
   * One channel serves every view this factory creates, since each view's BaseRnPackage is given
   * this same object.
   */
  private final MethodChannel methodChannel;
  /**
   * Overwritten on every create and never cleared by dispose, so it can refer to a view that has
   * already been disposed.
   */
  private InputAwareReactRootView reactRootView;

  public ReactRootViewFactory(Activity activity, BinaryMessenger messenger) {
    this.activity = activity;
    this.methodChannel = new MethodChannel(messenger, "react_native_plugin");
  }

  public InputAwareReactRootView getReactRootView() {
    return reactRootView;
  }

  public Activity getActivity() {
    return activity;
  }

  @Override
  @SuppressWarnings("unchecked")
  public PlatformView create(Context context, int viewId, Object args) {
    // args must be a map with String values under "bundlePath" and "moduleName". A null args
    // throws NullPointerException at params.get, and a non-String value throws ClassCastException
    // at its cast.
    Map<String, Object> params = (Map<String, Object>) args;
    final InputAwareReactRootView rootView = new InputAwareReactRootView(activity, null);
    ReactInstanceManager reactInstanceManager = ReactInstanceManager.builder()
            .setCurrentActivity(activity)
            .setJSBundleFile((String) params.get("bundlePath"))
            .addPackage(new BaseRnPackage(methodChannel))
            .build();
    rootView.startReactApplication(reactInstanceManager, (String) params.get("moduleName"), null);
    reactRootView = rootView;

    return new PlatformView() {
      @Override
      public View getView() {
        return rootView;
      }

      @Override
      public void onFlutterViewAttached(View flutterView) {
        // Flutter's view becomes the root view's container, and detaching hands it null.
        rootView.setContainerView(flutterView);
      }

      @Override
      public void onFlutterViewDetached() {
        rootView.setContainerView(null);
      }

      @Override
      public void onInputConnectionLocked() {
        rootView.lockInputConnection();
      }

      @Override
      public void onInputConnectionUnlocked() {
        rootView.unlockInputConnection();
      }

      @Override
      public void dispose() {
        rootView.dispose();
      }
    };
  }
}
