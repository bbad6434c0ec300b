// Stand-in for Flutter's PluginRegistry: the old embedding's registrar and the activity result listener.
package io.flutter.plugin.common;

import android.content.Context;
import android.content.Intent;

public interface PluginRegistry {
  interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
  }

  interface Registrar {
    BinaryMessenger messenger();

    Context context();
  }
}
