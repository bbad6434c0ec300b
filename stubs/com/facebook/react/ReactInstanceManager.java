// Stand-in for React Native's ReactInstanceManager: makes the React context and its native modules; no JavaScript runs.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
  private final Builder settings;
  private ReactApplicationContext currentReactContext;

  private ReactInstanceManager(Builder settings) {
    this.settings = settings;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds the context at once and runs no JavaScript; until ReactRootView starts the app,
   * getCurrentReactContext gives null.
   */
  void createReactContext() {
    currentReactContext = new ReactApplicationContext(settings.activity.getApplication(), settings.activity);
    for (ReactPackage reactPackage : settings.packages) {
      currentReactContext.addNativeModules(reactPackage.createNativeModules(currentReactContext));
    }
  }

  public ReactApplicationContext getCurrentReactContext() {
    return currentReactContext;
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    if (currentReactContext != null) {
      currentReactContext.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public static class Builder {
    private final List<ReactPackage> packages = new ArrayList<>();
    private Activity activity;

    public Builder setCurrentActivity(Activity activity) {
      this.activity = activity;
      return this;
    }

    /**
     * The bundle path is discarded, while React Native loads JavaScript from it.
     */
    public Builder setJSBundleFile(String bundleFile) {
      return this;
    }

    public Builder addPackage(ReactPackage reactPackage) {
      packages.add(reactPackage);
      return this;
    }

    public ReactInstanceManager build() {
      return new ReactInstanceManager(this);
    }
  }
}
