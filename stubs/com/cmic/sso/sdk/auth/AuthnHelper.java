// Stand-in for the operator's one-tap login SDK, a sign-in service that is not rebuilt.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.telephony.TelephonyManager;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

public class AuthnHelper {
  private static final String SUCCESS = "103000";
  private static final String FAILED = "200002";
  private static AuthnHelper instance;

  private Context context;
  private String appId;
  private String appKey;
  private volatile boolean preLoggedIn;

  public static synchronized AuthnHelper getInstance(Context context) {
    if (instance == null) {
      instance = new AuthnHelper();
    }
    instance.context = context.getApplicationContext();
    return instance;
  }

  public void init(String appId, String appKey) {
    this.appId = appId;
    this.appKey = appKey;
  }

  /**
   * Does nothing in this stub.
   */
  public void setDebugMode(boolean debugMode) {}

  /**
   * Ignores the timeout and, instead of asking the operator's network, masks the phone's own line
   * number: 13812345678 gives 138****5678.
   */
  public void umcLoginPre(int timeout, TokenListener listener) {
    String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
    if (appId == null || appKey == null) {
      answer(listener, FAILED, "desc", "missing " + (appId == null ? "appId" : "appKey"));
    } else if (number == null || number.length() < 7) {
      answer(listener, FAILED, "desc", "no SIM number");
    } else {
      preLoggedIn = true;
      String masked = number.substring(0, 3) + "****" + number.substring(number.length() - 4);
      answer(listener, SUCCESS, "securityphone", masked);
    }
  }

  /**
   * The token is a random UUID, not one issued by the operator.
   */
  public void getTokenImp(String timeout, TokenListener listener) {
    if (preLoggedIn) {
      answer(listener, SUCCESS, "token", UUID.randomUUID().toString());
    } else {
      answer(listener, FAILED, "desc", "no pre-login");
    }
  }

  public void clearChache() {
    preLoggedIn = false;
  }

  private static void answer(TokenListener listener, String resultCode, String key, String value) {
    JSONObject response = new JSONObject(Map.of("resultCode", resultCode, key, value));
    new Thread(() -> listener.onGetTokenComplete(response)).start();
  }
}
