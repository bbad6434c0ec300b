// Stand-in for Flutter's DartExecutor: plays Dart's side of every channel, in-process.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class DartExecutor implements BinaryMessenger {
  private final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new HashMap<>();
  private final Map<String, Consumer<MethodCall>> dartHandlers = new HashMap<>();

  @Override
  public void setPlatformHandler(String channel, MethodChannel.MethodCallHandler handler) {
    platformHandlers.put(channel, handler);
  }

  @Override
  public void sendToDart(String channel, MethodCall call) {
    // Runs the Dart handler at once on the calling thread, while Flutter delivers messages to Dart
    // asynchronously.
    dartHandlers.getOrDefault(channel, unheard -> {}).accept(call);
  }

  public void setDartHandler(String channel, Consumer<MethodCall> handler) {
    dartHandlers.put(channel, handler);
  }

  public void callPlatform(String channel, MethodCall call, MethodChannel.Result result) {
    MethodChannel.MethodCallHandler handler = platformHandlers.get(channel);
    if (handler == null) {
      result.notImplemented();
    } else {
      handler.onMethodCall(call, result);
    }
  }
}
