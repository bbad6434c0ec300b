// Stand-in for the one-tap login SDK's TokenListener.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
  void onGetTokenComplete(JSONObject response);
}
