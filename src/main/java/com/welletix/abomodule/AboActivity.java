/*
 * Base activity that hosts a React Native screen and forwards Android lifecycle, back, key,
 * intent, activity-result and permission events to its ReactInstanceManager. In their onCreate,
 * subclasses create the manager with buildReactInstanceManager and a root view started with
 * getInitialProps, and store both in the public fields that the callbacks here read. Until a
 * subclass has set those fields, most callbacks skip React. Permission results go to a single
 * stored PermissionListener, which requestPermissions or setPermissionListener installs.
 */
package com.welletix.abomodule;

import androidx.appcompat.app.AppCompatActivity;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;


import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.shell.MainReactPackage;
import com.imagepicker.ImagePickerPackage;
import com.imagepicker.permissions.OnImagePickerPermissionsCallback;
import com.reactcommunity.rnlocalize.RNLocalizePackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;

import community.revteltech.nfc.NfcManagerPackage;

/**
 * Um in den Abo Bereich zu wechseln muss diese Klasse geerbt und passend angepasst werden.
 *
 * @see AboDrawerActivity
 * @see AboBottomNavActivity
 * @see AboCombinedActivity
 */
public abstract class AboActivity extends AppCompatActivity implements OnImagePickerPermissionsCallback, DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Subclasses assign this and mReactRootView in onCreate, and both are null before then, which
     * is why the lifecycle, back and key handlers check for null before forwarding.
     */
    public  ReactInstanceManager mReactInstanceManager;
    public  ReactRootView mReactRootView;
    /**
     * Only one listener is held at a time, so a later requestPermissions or setPermissionListener
     * call replaces any listener not yet cleared.
     */
    private PermissionListener permissionListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result reaches React only once a context exists; before the JavaScript bundle has
        // loaded, getCurrentReactContext returns null and the result is dropped.
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        if (reactContext != null) {
            reactContext.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Without a manager the platform default applies; otherwise React sees the press first
        // and, if JavaScript does not handle it, calls back into invokeDefaultOnBackPressed.
        if (mReactInstanceManager == null) {
            super.onBackPressed();
        } else {
            mReactInstanceManager.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is told that its host is gone, and the React app is then unmounted from its
        // root view, so neither outlives the activity.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key is consumed here to open React's developer options dialog, and
        // every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mReactInstanceManager.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The listener is cleared only when it returns true, so one that returns false stays
        // installed and also receives later permission results.
        if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // Passing this as the second argument makes the activity the back-button handler whose
            // invokeDefaultOnBackPressed React calls.
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(final String[] permissions, final int requestCode, final PermissionListener listener) {
        // The listener is stored before the platform request so that it is in place when
        // onRequestPermissionsResult arrives; the two-argument requestPermissions is the Activity
        // method from API level 23, hence the TargetApi annotation.
        permissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void setPermissionListener(final PermissionListener listener) {
        // Routes the next permission result to the listener without starting a request itself.
        registerPermissionListener(listener);
    }

    private void registerPermissionListener(final PermissionListener listener) {
        permissionListener = listener;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the superclass directly rather than onBackPressed, which would hand the press back
        // to React and loop.
        super.onBackPressed();
    }

    /**
     * Each call builds a new manager, so subclasses call it once in onCreate. JavaScript is read
     * from the bundled asset index.android.bundle with developer support off, and the added
     * packages decide which native modules JavaScript can reach. The manager starts in the RESUMED
     * state with this activity as current.
     */
    public ReactInstanceManager buildReactInstanceManager() {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder();
        builder.setApplication(getApplication());
        builder.setBundleAssetName("index.android.bundle");
        builder.addPackage(new MainReactPackage());
        builder.addPackage(new ExitAboPackage());
        builder.addPackage(new NativeDrawerPackage());
        builder.addPackage(new NfcManagerPackage());
        builder.addPackage(new ImagePickerPackage());
        builder.addPackage(new RNLocalizePackage());
        builder.addPackage(new AsyncStoragePackage());
        builder.addPackage(new RNCWebViewPackage());
        builder.addPackage(new TicketPackage());
        builder.addPackage(new u.i.a.n.d());
        builder.addPackage(new u.i.b.c());
        builder.addPackage(new u.f.a.c());
        builder.addPackage(new u.g.b.a());
        builder.addPackage(new u.g.c.d());
        builder.addPackage(new u.e.a.b());
        builder.setUseDeveloperSupport(false);
        builder.setCurrentActivity(this);
        builder.setInitialLifecycleState(LifecycleState.RESUMED);
        return builder.build();
    }

    public Bundle getInitialProps() {
        // Copies five string extras of the launching intent, under the same keys, into a new
        // Bundle that becomes the React app's initial props; a key missing from the extras is
        // carried over as a null value.
        Bundle extras = getIntent().getExtras();
        String stage = extras.getString("STAGE");
        String variant = extras.getString("VARIANT");
        String abonummer = extras.getString("ABONUMMER");
        String nachname = extras.getString("NACHNAME");
        String ts = extras.getString("TS");

        Bundle bundle = new Bundle();
        bundle.putString("STAGE", stage);
        bundle.putString("VARIANT", variant);
        bundle.putString("ABONUMMER", abonummer);
        bundle.putString("NACHNAME", nachname);
        bundle.putString("TS", ts);

        return bundle;
    }
}
