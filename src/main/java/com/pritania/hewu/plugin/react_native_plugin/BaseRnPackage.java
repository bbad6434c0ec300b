/*
 * Hands the React Native host a single BaseRnModule bound to the MethodChannel this package was
 * built with, and no view managers.
 */
package com.pritania.hewu.plugin.react_native_plugin;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class BaseRnPackage implements ReactPackage {

    private MethodChannel methodChannel;

    public BaseRnPackage(MethodChannel methodChannel) {
        this.methodChannel = methodChannel;
    }

    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        // A new module is created per React context, and every module shares the one channel held
        // here.
        return Arrays.asList(new BaseRnModule(reactContext, methodChannel));
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        // No custom native views are offered to JavaScript.
        return Collections.emptyList();
    }
}
