// Stand-in for React Native's ReactRootView: the layout a React Native app would render into.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
  private ReactInstanceManager reactInstanceManager;

  public ReactRootView(Context context) {
    super(context);
  }

  public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
    this.reactInstanceManager = reactInstanceManager;
    reactInstanceManager.createReactContext();
  }

  public ReactInstanceManager getReactInstanceManager() {
    return reactInstanceManager;
  }
}
