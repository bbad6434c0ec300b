/*
 * Bridges the Flutter method channel "sso_login_plugin" to the AuthnHelper SDK. onMethodCall
 * dispatches each call by name. The SIM-info and token calls start an asynchronous SDK request,
 * and its TokenListener turns the returned JSONObject into a Map through Gson, then replies on the
 * main looper via handler. context and handler are set by onAttachedToEngine or registerWith, and
 * every SDK call reads them.
 */
package com.pritania.hewu.plugin.sso_login_plugin

import android.content.Context
import android.os.Build
import android.os.Handler
import com.cmic.sso.sdk.auth.AuthnHelper
import com.cmic.sso.sdk.auth.TokenListener
import com.google.gson.Gson
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar
import org.json.JSONObject

public class SsoLoginPlugin : FlutterPlugin, MethodCallHandler {

    private lateinit var channel: MethodChannel
    /**
     * Both context and handler are lateinit, so reading either before onAttachedToEngine or
     * registerWith has set it throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var handler: Handler

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel =
            MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "sso_login_plugin")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
        handler = Handler(context.mainLooper);
    }

    companion object {
        @JvmStatic
        fun registerWith(registrar: Registrar) {
            val channel = MethodChannel(registrar.messenger(), "sso_login_plugin")
            // This instance never goes through onAttachedToEngine, so context and handler are
            // filled in here before any call can reach it.
            channel.setMethodCallHandler(SsoLoginPlugin().apply {
                context = registrar.context()
                handler = Handler(context.mainLooper)
            })
        }
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "getPlatformVersion" -> {
                result.success("Android ${Build.VERSION.RELEASE}")
            }
            "getTokenImp" -> {
                getTokenImp(result)
            }
            "getSimInfo" -> {
                getSimInfo(call, result)
            }
            "clearCache" -> {
                clearCache()
                // clearCache runs synchronously, so the channel is answered with null as soon as
                // it returns.
                result.success(null)
            }
            else -> {
                // Dart sees notImplemented as a MissingPluginException.
                result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Removing the handler stops further channel calls from reaching this instance.
        channel.setMethodCallHandler(null)
    }

    fun getSimInfo(call: MethodCall, result: Result) {
        val authnHelper = AuthnHelper.getInstance(context)
        // This is an unchecked cast, so the arguments must be a string map. A missing "ssoAppId"
        // or "ssoAppKey" key passes null to init.
        val authMap = call.arguments as Map<String, String>
        authnHelper.init(authMap["ssoAppId"], authMap["ssoAppKey"])
        authnHelper.setDebugMode(false)
        val gson = Gson()
        // The SDK reports through the listener rather than a return value, so result is answered
        // later from onGetTokenComplete.
        authnHelper.umcLoginPre(5000, object : TokenListener {
            override fun onGetTokenComplete(jsonObject: JSONObject?) {
                // The SDK callback may arrive off the main thread; reply on the main looper
                handler.post(
                    object : Runnable {
                        override fun run() {
                            // If jsonObject is null, toString yields "null", which Gson parses to
                            // null, so Dart receives null rather than a map.
                            result.success(
                                gson.fromJson(
                                    jsonObject.toString(),
                                    Map::class.java
                                )
                            )
                        }
                    }
                )
            }
        });
    }

    fun getTokenImp(result: Result) {
        // The timeout is passed as the string "3", unlike the number 5000 given to umcLoginPre.
        val timeout="3"

        val authnHelper = AuthnHelper.getInstance(context)
        authnHelper.setDebugMode(false)
        val gson = Gson()
        // Unlike getSimInfo, this path makes no init call with an app id and key before requesting
        // the token.
        authnHelper.getTokenImp(timeout,object : TokenListener {
            override fun onGetTokenComplete(jsonObject: JSONObject?) {
                handler.post(
                    object : Runnable {
                        override fun run() {
                            result.success(
                                gson.fromJson(
                                    jsonObject.toString(),
                                    Map::class.java
                                )
                            )
                        }
                    }
                )
            }
        });
    }

    fun clearCache() {
        AuthnHelper.getInstance(context).clearChache();
    }

}
