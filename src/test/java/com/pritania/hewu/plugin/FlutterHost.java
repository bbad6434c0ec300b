/*
 * Field initializers build a resumed Robolectric activity and an engine on it. The constructor
 * then adds each plugin and attaches the engine to the activity. Tests send method calls with
 * call, which returns a Reply filled in as the platform answers. They collect what the platform
 * sends on a channel with listen. idle and await drain the main looper so that posted work
 * completes. As a Registrar, the host also serves plugins that register the older way.
 */
package com.pritania.hewu.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The Flutter app's and the device's part for the tests and the start: an activity, the engine
 * with the plugins attached to it and then to the activity, and Dart's side of the channels.
 */
public class FlutterHost implements PluginRegistry.Registrar {
  public final ActivityController<Activity> activityController = Robolectric.buildActivity(Activity.class).setup();
  public final Activity activity = activityController.get();
  public final FlutterEngine engine = new FlutterEngine(activity);
  public final ActivityPluginBinding activityBinding;

  public FlutterHost(FlutterPlugin... plugins) {
    // All plugins are added before attachToActivity, so engine attachment comes first.
    // HwMapPlugin's factory registration depends on that order.
    for (FlutterPlugin plugin : plugins) {
      engine.addPlugin(plugin);
    }
    activityBinding = engine.attachToActivity(activity);
    // SsoLoginPluginTest expects this number masked as 138****5678.
    shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13812345678");
  }

  public void setDeviceLocation(double latitude, double longitude) {
    // The last known GPS fix is what AMapLocationClient's startLocation reads.
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(latitude);
    fix.setLongitude(longitude);
    shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
  }

  @Override
  public BinaryMessenger messenger() {
    return engine.getDartExecutor();
  }

  @Override
  public Context context() {
    return activity;
  }

  public List<MethodCall> listen(String channel) {
    List<MethodCall> calls = new ArrayList<>();
    engine.getDartExecutor().setDartHandler(channel, calls::add);
    return calls;
  }

  public Reply call(String channel, String method, Object arguments) {
    Reply reply = new Reply();
    engine.getDartExecutor().callPlatform(channel, new MethodCall(method, arguments), reply);
    return reply;
  }

  public static Reply await(Reply reply) throws InterruptedException {
    // Polls at most 200 times, 10 ms apart, which is about two seconds, draining the main looper
    // each time. A reply still unfinished after that comes back with done false.
    for (int i = 0; i < 200 && !reply.done; i++) {
      Thread.sleep(10);
      idle();
    }
    return reply;
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static class Reply implements MethodChannel.Result {
    /**
     * done turns true on success or notImplemented, and value stays null after notImplemented.
     */
    public boolean done, notImplemented;
    public Object value;

    @Override
    public void success(Object result) {
      value = result;
      done = true;
    }

    @Override
    public void notImplemented() {
      notImplemented = true;
      done = true;
    }
  }
}
