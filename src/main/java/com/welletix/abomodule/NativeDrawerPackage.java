/*
 * React Native calls createNativeModules with its context; each call builds a new
 * NativeDrawerModule bound to that context and returns it in a one-element immutable list. No view
 * managers are offered.
 */
package com.welletix.abomodule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/** Registers NativeDrawerModule with the React instance, so JS can open the native side drawer. */
public class NativeDrawerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new NativeDrawerModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
