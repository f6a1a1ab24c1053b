/*
 * Runs the JavaScript task TicketCheckTask headlessly, with a lazily built React host that
 * registers fewer packages than the fragment does. AboInterface.startTicketCheck starts this
 * service with a STAGE extra, and getTaskConfig passes the intent extras to the task as its data.
 */
package com.welletix.abomodule;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.soloader.SoLoader;

import java.util.Arrays;
import java.util.List;

import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;
import com.facebook.react.shell.MainReactPackage;
import com.imagepicker.ImagePickerPackage;
import com.reactcommunity.rnlocalize.RNLocalizePackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;

import u.e.a.b;
import u.i.b.c;

public class TicketCheckService extends HeadlessJsTaskService {

    /**
     * Created on the first getReactNativeHost call and reused for the rest of the service's life.
     */
    private ReactNativeHost reactNativeHost = null;

    @Override
    public ReactNativeHost getReactNativeHost() {
        // Runs on every call, before the host is built or returned, so native libraries are loaded
        // whichever callback reaches the host first.
        SoLoader.init(this, false);
        if (reactNativeHost == null) {
            reactNativeHost = new ReactNativeHost(getApplication()) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }

                @Override
                public List<ReactPackage> getPackages() {
                    return Arrays.asList(
                            new MainReactPackage(),
                            new AsyncStoragePackage(),
                            new RNLocalizePackage(),
                            new TicketPackage(),
                            new u.i.a.n.d(),
                            new ImagePickerPackage(),
                            new c(),
                            new u.g.b.a(),
                            new b()
                    );
                }
            };
        }
        return reactNativeHost;
    }

    @Override
    public HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        Bundle extras = intent.getExtras();
        SoLoader.init(this, false);
        // The timeout is 5000 milliseconds, and false means the task is not allowed to run while
        // the app is in the foreground.
        return new HeadlessJsTaskConfig(
                "TicketCheckTask",
                Arguments.fromBundle(extras),
                5000,
                false
        );
    }
}
