// Stand-in for Flutter's BinaryMessenger: carries method calls in-process between the platform and Dart.
package io.flutter.plugin.common;

public interface BinaryMessenger {
  void setPlatformHandler(String channel, MethodChannel.MethodCallHandler handler);

  void sendToDart(String channel, MethodCall call);
}
