/*
 * Exposes a React Native native module named HWRNModule whose JavaScript-callable methods forward
 * events and device data to Flutter over one MethodChannel given at construction. Each forwarding
 * method builds its arguments on the calling thread, parsing JSON strings with Gson where needed.
 * It then posts invokeMethod to the current Activity's UI thread, and if no Activity is attached
 * the call is dropped. The Flutter method names are fixed strings, so the Dart side must handle
 * closeEvent, moreEvent, timer, countdown, deviceJs2Native, publish, subscribe, unsubscribe,
 * openNewDevice, powerlessPrompt and bleDisconnected.
 */
package com.pritania.hewu.plugin.react_native_plugin;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * 提供给ReactNative使用的Module
 *
 * @apiNote 各方法在UI线程上调用 FlutterMethodChannel invokeMethod()
 */
public class BaseRnModule extends ReactContextBaseJavaModule {

    /**
     * Name JavaScript uses to look the module up; getName returns it, so changing it breaks the JS
     * callers.
     */
    public static final String MODULE_NAME = "HWRNModule";

    //倒计时
    public static final String FUNC_TYPE_COUNTDOWN = "countdown";

    //定时
    public static final String FUNC_TYPE_TIMER = "timer";

    /**
     * Channel supplied by BaseRnPackage; every forwarding call goes through it, and only from the
     * UI thread via runOnUiThread.
     */
    private MethodChannel methodChannel;

    public BaseRnModule(@Nonnull ReactApplicationContext reactContext, MethodChannel methodChannel) {
        super(reactContext);
        this.methodChannel = methodChannel;
    }

    @Nonnull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void closeEvent() {
        // React methods run off the main thread, so the channel call is posted to the Activity's
        // UI thread; without an Activity the event is lost, not queued.
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(() -> methodChannel.invokeMethod("closeEvent", null));
        }
    }

    @ReactMethod
    public void moreEvent() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(() -> methodChannel.invokeMethod("moreEvent", null));
        }
    }

    @ReactMethod
    public void js2NativeCountdownTimer(String jsonParams, String type) {
        // Gson parses into a raw HashMap, so JSON numbers arrive as Double and nested objects as
        // further maps; only device_id and product_id are read.
        Map<String, Object> params = new Gson().fromJson(jsonParams, HashMap.class);

        Map<String, Object> nativeParams = new HashMap<>();
        // Keys are renamed from snake_case to camelCase for Flutter; a missing JSON key still
        // produces an entry, with a null value.
        nativeParams.put("deviceId", params.get("device_id"));
        nativeParams.put("productId", params.get("product_id"));

        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(() -> {
                // Case-insensitive match: "TIMER" or "timer" goes to the timer method; any other
                // type, null included, falls through to countdown.
                if (FUNC_TYPE_TIMER.equalsIgnoreCase(type)) {
                    methodChannel.invokeMethod("timer", nativeParams);
                } else {
                    methodChannel.invokeMethod("countdown", nativeParams);
                }
            });
        }

    }

    /**
     * 上报与IOT设备交互的消息，转发给Flutter端的deviceJs2Native方法
     *
     * @param msg 上报消息（JSON字符串）
     */
    @ReactMethod
    public void deviceJs2Native(String msg) {
        // The parsed map is forwarded unchanged; Gson returns null for null input, which the check
        // below turns into a no-op.
        Map<String, Object> map = new Gson().fromJson(msg, HashMap.class);
        if (map != null && getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(() -> methodChannel.invokeMethod("deviceJs2Native", map));
        }
    }


    @ReactMethod
    public void publish(String topic, String payload) {
        // Topic and payload travel as a two-key map; the payload string is passed as-is, not
        // parsed.
        Map<String, Object> args = new HashMap<>();
        args.put("topic", topic);
        args.put("payload", payload);
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(() -> methodChannel.invokeMethod("publish", args));
        }
    }

    @ReactMethod
    public void subscribe(String topic) {
        if (getCurrentActivity() != null) {
            // Only the topic string is sent, so the Dart handler receives a bare String rather
            // than a map.
            getCurrentActivity().runOnUiThread(() -> methodChannel.invokeMethod("subscribe", topic));
        }
    }

    @ReactMethod
    public void unsubscribe(String topic) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(() -> methodChannel.invokeMethod("unsubscribe", topic));
        }
    }

    @ReactMethod
    public void openNewDevice(String jsonParams) {
        Map<String, Object> deviceInfo = new Gson().fromJson(jsonParams, HashMap.class);
        if (deviceInfo != null && getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(() -> methodChannel.invokeMethod("openNewDevice", deviceInfo));
        }
    }

    @ReactMethod
    public void deviceJsShowPowerless(boolean isPowerless) {
        if (getCurrentActivity() != null) {
            // The JS-facing name maps to a different Flutter method, powerlessPrompt, carrying
            // just the boolean.
            getCurrentActivity().runOnUiThread(() -> methodChannel.invokeMethod("powerlessPrompt", isPowerless));
        }
    }

    @ReactMethod
    public void deviceJsShowBleDisconnected(boolean isBleDisconnected) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(() -> methodChannel.invokeMethod("bleDisconnected", isBleDisconnected));
        }
    }


    //暂未实现
    @ReactMethod
    public void openDeviceDetailPage(String jsonParams) {
    }


    /**
     * 与RN交互的回调
     */
    public interface BaseRnCallback {

        // 监听更多选项按钮点击后回调
        void onMoreOptionsMenuClicked();

        // 监听关闭按钮点击后回调
        void onBackClicked();

        // 显示或隐藏离线布局
        void setShowOfflineLayout(boolean isPowerless);

        // 打开设备详情页
        void openDeviceDetailPage(Object object);

        // 打开倒计时插件页
        void openCountDownActivity(Object object);

        // 打开定时插件页
        void openTimerActivity(Object object);

        // 打开其他设备控制页
        void openNewDevice(Object object);

        // MQTT消息发布
        void publish(String topic, String payload);

        // MQTT消息订阅topic
        void subscribeTopic(String topic);

        // MQTT订阅取消
        void unsubscribeTopic(String topic);
    }
}
