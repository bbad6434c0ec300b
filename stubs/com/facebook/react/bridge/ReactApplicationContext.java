// Stand-in for React Native's ReactApplicationContext.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;

public class ReactApplicationContext extends ContextWrapper {
  private final Activity currentActivity;
  private final List<NativeModule> nativeModules = new ArrayList<>();
  private final List<ActivityEventListener> activityEventListeners = new ArrayList<>();

  public ReactApplicationContext(Context base, Activity currentActivity) {
    super(base);
    this.currentActivity = currentActivity;
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  public void addNativeModules(List<NativeModule> modules) {
    nativeModules.addAll(modules);
  }

  public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
    for (NativeModule module : nativeModules) {
      if (moduleClass.isInstance(module)) {
        return moduleClass.cast(module);
      }
    }
    return null;
  }

  /**
   * Keeps duplicates in a plain list, so one listener added twice hears each result twice, while
   * React Native keeps a set.
   */
  public void addActivityEventListener(ActivityEventListener listener) {
    activityEventListeners.add(listener);
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : activityEventListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }
}
