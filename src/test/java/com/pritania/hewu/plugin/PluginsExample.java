/*
 * One test plays a scripted session against all three plugins in a single FlutterHost and prints
 * Dart's side of three channels. It drags an English map view, locates, cancels, runs lifecycle
 * events and disposes. It then runs SSO methods, including again after registerWith. Finally it
 * runs a React Native panel through HWRNModule calls, an activity result, and Flutter's view and
 * input calls. Nothing is asserted.
 */
package com.pritania.hewu.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.cmcc.onenet.hw_map.HwMapPlugin;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.pritania.hewu.plugin.react_native_plugin.BaseRnModule;
import com.pritania.hewu.plugin.react_native_plugin.ReactNativePlugin;
import com.pritania.hewu.plugin.sso_login_plugin.SsoLoginPlugin;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the Flutter engine and Dart for the three plugins under Robolectric, makes
 * each job's calls once and prints every reply and every call that the platform sends to Dart.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginsExample {
  private final FlutterHost host = new FlutterHost(new HwMapPlugin(), new SsoLoginPlugin(), new ReactNativePlugin());

  /**
   * The reply line is printed only if await saw the reply finish. The idle afterwards delivers
   * calls that the method posted toward Dart.
   */
  private void dart(String channel, String method, Object arguments) throws InterruptedException {
    FlutterHost.Reply reply = host.call(channel, method, arguments);
    FlutterHost.await(reply);
    System.out.println("Dart -> " + channel + "." + method + "(" + arguments + ")"
        + (reply.done ? "\n  reply: " + (reply.notImplemented ? "notImplemented" : reply.value) : ""));
    FlutterHost.idle();
  }

  @Test
  public void run() throws Exception {
    // "hw_map0" is the channel of the map created below with view id 0.
    for (String channel : new String[] {"hw_map0", "sso_login_plugin", "react_native_plugin"}) {
      host.engine.getDartExecutor().setDartHandler(channel, call -> System.out.println("  " + channel + " -> Dart: " + call.method + "(" + call.arguments + ")"));
    }
    // This fix is the Shanghai row's centre in the Districts table, so startLocating below gets an
    // address.
    host.setDeviceLocation(31.2317, 121.4846);

    PlatformView map = host.engine.getPlatformViewRegistry().createView("hw_map", host.activity, 0, Map.of("isEn", true));
    AMap aMap = ((TextureMapView) map.getView()).getMap();
    System.out.println("hw_map view: zoom " + aMap.getCameraPosition().zoom + ", language " + aMap.getMapLanguage() + "\nthe user drags the map");
    // The drag ends on the Chongqing row's centre, so the camera-stop address is the English one
    // this view asked for.
    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(29.7181, 106.6313)));
    FlutterHost.idle();
    dart("hw_map0", "startLocating", null);
    dart("hw_map0", "cancel", null);
    System.out.println("the activity pauses, saves and resumes, memory runs low; Dart disposes the map");
    host.activityController.pause().saveInstanceState(new Bundle()).resume();
    host.activity.getApplication().onLowMemory();
    map.dispose();
    // Asked again after dispose so that the printout shows how the channel answers once the view
    // is gone.
    dart("hw_map0", "startLocating", null);

    Map<String, String> appKeys = Map.of("ssoAppId", "300011", "ssoAppKey", "key");
    // getTokenImp runs both before and after clearCache, and only getSimInfo gets the app keys.
    // login is answered notImplemented, as SsoLoginPluginTest checks.
    for (String method : new String[] {"getPlatformVersion", "getSimInfo", "getTokenImp", "clearCache", "getTokenImp", "login"}) {
      dart("sso_login_plugin", method, method.equals("getSimInfo") ? appKeys : null);
    }
    System.out.println("registerWith, the old embedding's registration");
    // The host itself is the Registrar here, supplying the engine's messenger and the activity.
    SsoLoginPlugin.registerWith(host);
    dart("sso_login_plugin", "getSimInfo", appKeys);

    PlatformView panel = host.engine.getPlatformViewRegistry().createView("react_root_view", host.activity, 1,
        Map.of("moduleName", "DevicePanel", "bundlePath", "/data/panels/index.android.bundle"));
    ReactApplicationContext reactContext = ((ReactRootView) panel.getView()).getReactInstanceManager().getCurrentReactContext();
    BaseRnModule module = reactContext.getNativeModule(BaseRnModule.class);
    System.out.println(panel.getView().getClass().getSimpleName() + " runs; JavaScript calls " + module.getName());
    // device_id and product_id reach Dart as deviceId and productId in the countdown and timer
    // events.
    String ids = "{\"device_id\":\"d1\",\"product_id\":\"p1\"}";
    module.closeEvent();
    module.moreEvent();
    module.js2NativeCountdownTimer(ids, "countdown");
    module.js2NativeCountdownTimer(ids, "timer");
    module.deviceJs2Native("{\"power\":\"on\"}");
    module.openNewDevice(ids);
    module.publish("devices/d1/set", "{\"power\":\"off\"}");
    module.subscribe("devices/d1/state");
    module.unsubscribe("devices/d1/state");
    module.deviceJsShowPowerless(true);
    module.deviceJsShowBleDisconnected(true);
    reactContext.addActivityEventListener((activity, requestCode, resultCode, data) -> System.out.println("React Native gets activity result " + requestCode));
    // Result code -1 is Activity.RESULT_OK.
    host.activityBinding.onActivityResult(42, -1, new Intent());
    System.out.println("Flutter attaches its view, a proxy view takes text input, Flutter locks, unlocks, detaches and disposes");
    EditText proxy = new EditText(host.activity);
    host.activity.setContentView(proxy);
    // setContentView above puts the EditText in the activity's window, so its root view can act as
    // Flutter's view.
    panel.onFlutterViewAttached(proxy.getRootView());
    panel.getView().checkInputConnectionProxy(proxy);
    panel.onInputConnectionLocked();
    panel.onInputConnectionUnlocked();
    panel.onFlutterViewDetached();
    panel.dispose();
  }
}
