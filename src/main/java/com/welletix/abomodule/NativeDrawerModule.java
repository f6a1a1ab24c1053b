/*
 * Exposes openDrawer to JavaScript under the name NativeDrawerModule. The call switches to the UI
 * thread and opens the drawer of the current activity, which the cast requires to be a
 * BasicDrawerActivity.
 */
package com.welletix.abomodule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class NativeDrawerModule extends ReactContextBaseJavaModule {

    public NativeDrawerModule(final ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NativeDrawerModule";
    }

    @ReactMethod
    public void openDrawer() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity is looked up again when the runnable runs rather than captured at
                // call time.
                BasicDrawerActivity activity = (BasicDrawerActivity) getCurrentActivity();
                // 8388611 is the START gravity
                activity.getDrawerLayout().openDrawer(8388611);
            }
        });
    }

}
