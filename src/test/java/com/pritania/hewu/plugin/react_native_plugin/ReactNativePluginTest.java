/*
 * Builds a FlutterHost with ReactNativePlugin and creates a "react_root_view" panel from a module
 * name and bundle path. It records each call sent on "react_native_plugin" as a "method arguments"
 * string. Tests call the HWRNModule from the panel's React context directly and compare the
 * recorded strings, and they pass an activity result through the activity binding. They also read
 * the private proxy adapter by reflection to check how locking affects its input connection.
 */
package com.pritania.hewu.plugin.react_native_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.facebook.react.bridge.ReactApplicationContext;
import com.pritania.hewu.plugin.FlutterHost;

import io.flutter.plugin.platform.PlatformView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReactNativePluginTest {
  private final FlutterHost host = new FlutterHost(new ReactNativePlugin());
  private final PlatformView view = host.engine.getPlatformViewRegistry().createView("react_root_view", host.activity, 0,
      Map.of("moduleName", "DevicePanel", "bundlePath", "/data/panels/index.android.bundle"));
  private final ReactApplicationContext reactContext =
      ((InputAwareReactRootView) view.getView()).getReactInstanceManager().getCurrentReactContext();
  private final BaseRnModule module = reactContext.getNativeModule(BaseRnModule.class);
  private final List<String> sent = new ArrayList<>();

  {
    // Runs after the field initializers above, in textual order. JUnit makes a new instance for
    // each test, so every test starts with an empty list.
    host.engine.getDartExecutor().setDartHandler("react_native_plugin", call -> sent.add(call.method + " " + call.arguments));
  }

  @Test
  public void panelRunsWithHWRNModule_itsEventsReachFlutter() {
    assertEquals("HWRNModule", module.getName());
    module.closeEvent();
    module.moreEvent();
    module.publish("t/1", "on");
    module.subscribe("t/2");
    module.unsubscribe("t/2");
    module.deviceJsShowPowerless(true);
    module.deviceJsShowBleDisconnected(false);
    // Maps print through their toString, so the expected text depends on the entry order of the
    // maps the platform side sends.
    assertEquals(List.of("closeEvent null", "moreEvent null", "publish {payload=on, topic=t/1}", "subscribe t/2",
        "unsubscribe t/2", "powerlessPrompt true", "bleDisconnected false"), sent);
  }

  @Test
  public void countdownTimerSendsIdsUnderTheType() {
    String ids = "{\"device_id\":\"d1\",\"product_id\":\"p1\",\"name\":\"lamp\"}";
    module.js2NativeCountdownTimer(ids, "TIMER");
    // "TIMER" gives timer, so the type is matched ignoring case. Any other type, here "other",
    // gives countdown. Keys other than the two ids, such as name, are not forwarded.
    module.js2NativeCountdownTimer(ids, "other");
    assertEquals(List.of("timer {productId=p1, deviceId=d1}", "countdown {productId=p1, deviceId=d1}"), sent);
  }

  @Test
  public void deviceJsonIsForwardedAsAMap_emptyJsonSendsNothing() {
    module.deviceJs2Native("{\"power\":\"on\"}");
    module.openNewDevice("{\"device_id\":\"d2\"}");
    module.deviceJs2Native("");
    module.openNewDevice("");
    assertEquals(List.of("deviceJs2Native {power=on}", "openNewDevice {device_id=d2}"), sent);
  }

  @Test
  public void activityResultsReachTheReactContext() {
    List<Integer> results = new ArrayList<>();
    reactContext.addActivityEventListener((activity, requestCode, resultCode, data) -> results.add(requestCode));
    // Delivered through Flutter's activity binding rather than straight to the React context.
    host.activityBinding.onActivityResult(7, 0, new Intent());
    assertEquals(List.of(7), results);
  }

  @Test
  public void inputConnectionGoesThroughTheAdapter_lockingKeepsIt() throws Exception {
    EditText proxy = new EditText(host.activity);
    host.activity.setContentView(proxy);
    view.onFlutterViewAttached(proxy.getRootView());
    view.getView().checkInputConnectionProxy(proxy);

    // proxyAdapterView is private, so renaming that field breaks this test.
    Field field = InputAwareReactRootView.class.getDeclaredField("proxyAdapterView");
    field.setAccessible(true);
    View adapter = (View) field.get(view.getView());
    assertTrue(adapter.checkInputConnectionProxy(proxy));
    InputConnection first = adapter.onCreateInputConnection(new EditorInfo());
    assertNotNull(first);
    view.onInputConnectionLocked();
    // While locked, the adapter returns its cached connection without asking the target again.
    assertSame(first, adapter.onCreateInputConnection(new EditorInfo()));
    view.onInputConnectionUnlocked();
    // After unlocking, the target is asked again, and the test expects a different connection
    // object back.
    assertNotSame(first, adapter.onCreateInputConnection(new EditorInfo()));
  }
}
