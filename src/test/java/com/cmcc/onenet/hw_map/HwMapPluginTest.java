/*
 * Runs HwMapPlugin alone in a FlutterHost under Robolectric and creates "hw_map" views through the
 * engine's registry, each with an "isEn" flag and its own id. The tests read AMap's camera and
 * language, and they watch what is sent to Dart on "hw_map" plus the view id. This covers the
 * camera-stop address, the fix from startLocating and cancel, and the disposed view's reply.
 * FlutterHost.idle drains the main looper so that posted work lands before each assertion.
 */
package com.cmcc.onenet.hw_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.pritania.hewu.plugin.FlutterHost;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HwMapPluginTest {
  private final FlutterHost host = new FlutterHost(new HwMapPlugin());

  /**
   * The Dart side of view n is the channel "hw_map" followed by n, as the listen calls below show,
   * so each test uses its own id.
   */
  private PlatformView createMap(int id, boolean isEn) {
    return host.engine.getPlatformViewRegistry().createView("hw_map", host.activity, id, Map.of("isEn", isEn));
  }

  private static AMap mapOf(PlatformView view) {
    return ((TextureMapView) view.getView()).getMap();
  }

  @Test
  public void mapViewStartsAtZoom16InTheRequestedLanguage() {
    AMap chinese = mapOf(createMap(1, false));
    assertEquals(16, chinese.getCameraPosition().zoom, 0);
    assertEquals(AMap.CHINESE, chinese.getMapLanguage());
    assertEquals(AMap.ENGLISH, mapOf(createMap(2, true)).getMapLanguage());
  }

  @Test
  public void cameraStopSendsTheCentresAddressInTheViewsLanguage() {
    List<MethodCall> english = host.listen("hw_map3");
    mapOf(createMap(3, true)).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(39.9288, 116.4160)));
    FlutterHost.idle();
    assertEquals("onReGeoResult", english.get(0).method);
    // These coordinates are exactly the Beijing row's centre in the Districts table. That gives
    // adCode 110101 and the English name, because isEn is true.
    assertEquals(Map.of("latitude", 39.9288, "longitude", 116.4160, "adCode", "110101", "address", "Dongcheng District, Beijing"),
        english.get(0).arguments);

    List<MethodCall> chinese = host.listen("hw_map4");
    AMap map = mapOf(createMap(4, false));
    map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(39.9288, 116.4160)));
    FlutterHost.idle();
    assertEquals("北京市东城区", ((Map<?, ?>) chinese.get(0).arguments).get("address"));

    // (0, 0) is farther than 5000 m from every table centre, so there is no address and the list
    // keeps its single call.
    map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0, 0)));
    FlutterHost.idle();
    assertEquals("no address, nothing sent", 1, chinese.size());
  }

  @Test
  public void startLocatingSendsTheFixAndMovesTheCamera_cancelDropsIt() {
    List<MethodCall> toDart = host.listen("hw_map5");
    PlatformView view = createMap(5, false);
    // No last-known GPS fix has been set yet, so the location client reports a failure and nothing
    // reaches Dart.
    host.call("hw_map5", "startLocating", null);
    FlutterHost.idle();
    assertTrue("no fix, nothing sent", toDart.isEmpty());
    host.setDeviceLocation(22.5333, 113.9305);
    host.call("hw_map5", "startLocating", null);
    FlutterHost.idle();
    assertEquals("onReGeoResult", toDart.get(0).method);
    assertEquals(Map.of("latitude", 22.5333, "longitude", 113.9305, "adCode", "440305", "address", "广东省深圳市南山区"),
        toDart.get(0).arguments);
    assertEquals(22.5333, mapOf(view).getCameraPosition().target.latitude, 0);

    toDart.clear();
    host.call("hw_map5", "startLocating", null);
    // cancel runs before idle, while the fix from the second startLocating is still waiting on the
    // main looper.
    host.call("hw_map5", "cancel", null);
    FlutterHost.idle();
    assertTrue(toDart.isEmpty());
  }

  @Test
  public void disposeStopsDartsCallsReachingTheView() {
    createMap(6, false).dispose();
    assertTrue(host.call("hw_map6", "startLocating", null).notImplemented);
  }
}
