/*
 * All the work happens in onCreateInputConnection. While unlocked, it asks the target view for a
 * connection, either directly if already on the IME handler's looper or by posting a FutureTask
 * there and blocking on its result, and caches what it gets. While locked, it returns that cache,
 * which is still null if no connection has been made yet. The other overrides report permanent
 * focus and editability and borrow the container's window token.
 */
package com.pritania.hewu.plugin.react_native_plugin;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.concurrent.FutureTask;

/**
 * Stands in for a proxy view with the input method: focused and editable on the container's
 * window, it takes the target's input connection on the IME handler's thread, or while locked
 * keeps the last one.
 */
final class ThreadedInputConnectionProxyAdapterView extends View {
  private final View containerView;
  private final View targetView;
  private final Handler imeHandler;
  private boolean locked;
  private InputConnection cachedConnection;

  ThreadedInputConnectionProxyAdapterView(View containerView, View targetView, Handler imeHandler) {
    super(containerView.getContext());
    this.containerView = containerView;
    this.targetView = targetView;
    this.imeHandler = imeHandler;
  }

  void setLocked(boolean locked) {
    this.locked = locked;
  }

  @Override
  public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
    if (locked) {
      return cachedConnection;
    }
    if (imeHandler.getLooper() == Looper.myLooper()) {
      cachedConnection = targetView.onCreateInputConnection(outAttrs);
    } else {
      FutureTask<InputConnection> task = new FutureTask<>(() -> targetView.onCreateInputConnection(outAttrs));
      imeHandler.post(task);
      try {
        cachedConnection = task.get();
      } catch (Exception e) {
        // task.get wraps an exception thrown by the target in ExecutionException, and it can also
        // throw InterruptedException. Either way the caller gets this IllegalStateException with
        // the cause attached.
        throw new IllegalStateException("The target view did not create an input connection.", e);
      }
    }
    return cachedConnection;
  }

  @Override
  public boolean checkInputConnectionProxy(View view) {
    return view == targetView;
  }

  @Override
  public boolean hasWindowFocus() {
    return true;
  }

  @Override
  public boolean isFocused() {
    return true;
  }

  @Override
  public boolean onCheckIsTextEditor() {
    return true;
  }

  @Override
  public IBinder getWindowToken() {
    return containerView.getWindowToken();
  }

  @Override
  public Handler getHandler() {
    // Anything posted through this view's handler runs on the same looper that
    // onCreateInputConnection compares against.
    return imeHandler;
  }
}
