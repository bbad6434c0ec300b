/*
 * Calls SsoLoginPlugin over "sso_login_plugin" from a FlutterHost and reads each awaited answer as
 * a map. The tests cover the platform version, and getSimInfo's result code and masked number with
 * full app keys versus no key. They also cover a token only after a pre-login and no longer after
 * clearCache, notImplemented for other methods, and the same answers after registerWith on a host
 * without plugins.
 */
package com.pritania.hewu.plugin.sso_login_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.pritania.hewu.plugin.FlutterHost;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SsoLoginPluginTest {
  /**
   * Not final, so that the registerWith test can swap in a host built without plugins.
   */
  private FlutterHost host = new FlutterHost(new SsoLoginPlugin());

  private static final Map<String, String> APP_KEYS = Map.of("ssoAppId", "300011", "ssoAppKey", "key");

  private Map<?, ?> answer(String method, Object arguments) throws InterruptedException {
    return (Map<?, ?>) FlutterHost.await(host.call("sso_login_plugin", method, arguments)).value;
  }

  @Test
  public void getPlatformVersion() {
    // Read without await, so the reply must already be set when call returns.
    assertEquals("Android " + Build.VERSION.RELEASE, host.call("sso_login_plugin", "getPlatformVersion", null).value);
  }

  @Test
  public void getSimInfoPreLogsInWithTheAppKeys() throws InterruptedException {
    Map<?, ?> answer = answer("getSimInfo", APP_KEYS);
    assertEquals("103000", answer.get("resultCode"));
    // The number FlutterHost sets, 13812345678, with its first three and last four digits kept.
    assertEquals("138****5678", answer.get("securityphone"));
    assertNotEquals("103000", answer("getSimInfo", Map.of("ssoAppId", "300011")).get("resultCode"));
  }

  @Test
  public void getTokenImpNeedsAPreLogin_clearCacheForgetsIt() throws InterruptedException {
    answer("getSimInfo", APP_KEYS);
    assertEquals("103000", answer("getTokenImp", null).get("resultCode"));
    assertNotNull(answer("getTokenImp", null).get("token"));
    assertTrue(FlutterHost.await(host.call("sso_login_plugin", "clearCache", null)).done);
    assertNotEquals("103000", answer("getTokenImp", null).get("resultCode"));
  }

  @Test
  public void otherMethodsAreNotImplemented() {
    assertTrue(host.call("sso_login_plugin", "login", null).notImplemented);
  }

  @Test
  public void registerWithServesTheSameChannel() throws InterruptedException {
    host = new FlutterHost();
    SsoLoginPlugin.registerWith(host);
    assertEquals("103000", answer("getSimInfo", APP_KEYS).get("resultCode"));
  }
}
