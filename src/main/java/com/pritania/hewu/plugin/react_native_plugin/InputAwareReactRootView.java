/*
 * Lets a React Native root view hosted inside Flutter receive keyboard input from a threaded input
 * connection proxy. When the framework checks a new proxy view, the class wraps it with the
 * container view in a ThreadedInputConnectionProxyAdapterView and moves focus and the input
 * connection there. Clearing focus or calling dispose moves the input target back to the
 * container. The container view serves as both the posting handler and the fallback target, so
 * most operations log and do nothing when it is null; lock and unlock reach the adapter only once
 * it exists.
 */
package com.pritania.hewu.plugin.react_native_plugin;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListPopupWindow;

import androidx.annotation.Nullable;

import com.facebook.react.ReactRootView;

/**
 * A React Native root view that routes its input connection through a proxy view attached to
 * the container view.
 */
public class InputAwareReactRootView extends ReactRootView {
  private static final String TAG = "InputAwareReactRootView";
  /**
   * Host view used to post work and as the default input target; replaceable through
   * setContainerView.
   */
  @Nullable private View containerView;
  @Nullable private ThreadedInputConnectionProxyAdapterView proxyAdapterView;
  /**
   * Last proxy view seen by checkInputConnectionProxy, compared by identity so the adapter is not
   * rebuilt for the same view.
   */
  @Nullable private View threadedInputConnectionProxyView;

  public InputAwareReactRootView(Context context, @Nullable View containerView) {
    super(context);
    this.containerView = containerView;
  }

  void setContainerView(@Nullable View containerView) {
    this.containerView = containerView;

    if (proxyAdapterView == null) {
      return;
    }

    Log.w(TAG, "The containerView has changed while the proxyAdapterView exists.");
    // The adapter keeps the container it was built with; only focus is redirected here, and
    // nothing is retargeted when the container becomes null.
    if (containerView != null) {
      setInputConnectionTarget(proxyAdapterView);
    }
  }

  void lockInputConnection() {
    if (proxyAdapterView == null) {
      return;
    }

    proxyAdapterView.setLocked(true);
  }

  void unlockInputConnection() {
    if (proxyAdapterView == null) {
      return;
    }

    proxyAdapterView.setLocked(false);
  }

  void dispose() {
    resetInputConnection();
  }

  @Override
  public boolean checkInputConnectionProxy(View view) {
    View oldView = threadedInputConnectionProxyView;
    threadedInputConnectionProxyView = view;

    // A repeated check for the same proxy reuses the existing adapter instead of moving focus
    // again.
    if (oldView == view) {
      return super.checkInputConnectionProxy(view);
    }

    if (containerView == null) {
      Log.e(
          TAG,
          "Can't create a proxy view because there's no container view. Text input may not work.");
      return super.checkInputConnectionProxy(view);
    }

    // The proxy view's own Handler is passed in, tying the adapter to the thread that services
    // that view.
    proxyAdapterView =
        new ThreadedInputConnectionProxyAdapterView(containerView, view, view.getHandler());
    setInputConnectionTarget(proxyAdapterView);

    return super.checkInputConnectionProxy(view);
  }

  @Override
  public void clearFocus() {
    super.clearFocus();
    resetInputConnection();
  }

  private void resetInputConnection() {
    if (proxyAdapterView == null) {
      return;
    }

    if (containerView == null) {
      Log.e(TAG, "Can't reset the input connection to the container view because there is none.");
      return;
    }

    setInputConnectionTarget(containerView);
  }

  private void setInputConnectionTarget(final View targetView) {
    if (containerView == null) {
      Log.e(
          TAG,
          "Can't set the input connection target because there is no containerView to use as a handler.");
      return;
    }

    // Focus is requested at once, while the window-focus notification is posted to the container
    // and runs later on its message queue.
    targetView.requestFocus();
    containerView.post(
        new Runnable() {
          @Override
          public void run() {
            InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            targetView.onWindowFocusChanged(true);
            inputMethodManager.isActive(containerView);
          }
        });
  }

  @Override
  protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    // Before API 28, ignore focus loss caused by a ListPopupWindow being shown
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && isCalledFromListPopupWindowShow() && !gainFocus) return;
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
  }

  private boolean isCalledFromListPopupWindowShow() {
    // Walks the whole current stack and returns true if any frame is ListPopupWindow.show, matched
    // by class and method name.
    StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
    for (StackTraceElement stackTraceElement : stackTraceElements) {
      if (stackTraceElement
              .getClassName()
              .equals(ListPopupWindow.class.getCanonicalName())
          && stackTraceElement.getMethodName().equals("show")) {
        return true;
      }
    }
    return false;
  }
}
