/*
 * Hosts the React Native app registered as "Abo" inside a DrawerLayout, with a native navigation
 * menu as the start-side drawer. onCreate builds one ReactInstanceManager from the bundled
 * JavaScript and a fixed set of native packages, mounts the root view with props taken from the
 * launch intent, and then selects a menu item. Lifecycle callbacks, back presses, new intents and
 * activity results are forwarded to that manager. A single stored PermissionListener receives
 * permission results for React modules.
 */
package com.welletix.abomodule;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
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

import de.talnolor.app.menu.MenuActionDelegate;
import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.app.menu.factory.XmlBasedMenuFactory;

public class AboReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity, OnImagePickerPermissionsCallback {

    DrawerLayout drawerLayout;
    private ReactInstanceManager mReactInstanceManager;

    private ReactRootView mReactRootView;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The manager is created in onCreate, so it already exists when a new intent reaches this
        // running activity.
        mReactInstanceManager.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The five launch extras are copied into the React app's initial props. Any extra the
        // launching intent omits arrives there as null.
        Bundle extras = getIntent().getExtras();
        String variant = extras.getString("VARIANT");
        String abonummer = extras.getString("ABONUMMER");
        String nachname = extras.getString("NACHNAME");
        String ts = extras.getString("TS");
        String stage = extras.getString("STAGE");
        setContentView(R.layout.activity);
        mReactRootView = new ReactRootView(this);

        final Bundle bundle = new Bundle();
        bundle.putString("VARIANT", variant);
        bundle.putString("ABONUMMER", abonummer);
        bundle.putString("NACHNAME", nachname);
        bundle.putString("TS", ts);
        bundle.putString("STAGE", stage);

        // There is one manager per activity. It loads the JavaScript from the bundled asset with
        // developer support off, registers every native package the JS code can call, and starts
        // in the RESUMED state.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.android.bundle")
                .addPackage(new MainReactPackage())
                .addPackage(new ExitAboPackage())
                .addPackage(new NativeDrawerPackage())
                .addPackage(new NfcManagerPackage())
                .addPackage(new ImagePickerPackage())
                .addPackage(new RNLocalizePackage())
                .addPackage(new AsyncStoragePackage())
                .addPackage(new RNCWebViewPackage())
                .addPackage(new TicketPackage())
                .setUseDeveloperSupport(false)
                .setCurrentActivity(this)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();

        // Starts the JS component "Abo" with the copied extras as its initial props. The root view
        // is attached to the layout further down.
        mReactRootView.startReactApplication(mReactInstanceManager, "Abo", bundle);

        final XmlBasedMenuFactory menuFactory = new XmlBasedMenuFactory(this, "drawer");
        final NavigationMenuProvider navigationMenuProvider = menuFactory.createNavigationMenuProvider();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The React view is added first so that DrawerLayout treats it as the main content. The
        // menu view added later with START gravity becomes the sliding drawer.
        drawerLayout.addView(mReactRootView);

        // The delegate lets the menu open and close the drawer it sits in.
        View navigationMenu = navigationMenuProvider.getNavigationMenu(this, new MenuActionDelegate() {
            @Override
            public void showMenu() {
                drawerLayout.openDrawer(Gravity.START);
            }

            @Override
            public void hideMenu() {
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(navigationMenuProvider.getDrawerWidth(this), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START);
        drawerLayout.addView(navigationMenu, params);

        // Posting to the main looper defers the initial selection of "dbregio_abo" until onCreate
        // has returned and both the content and menu views are in place.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                navigationMenuProvider.onItemSelected(AboReactActivity.this, "dbregio_abo");
            }
        });
    }

    /**
     * React calls this when the JS side does not consume a back press. It goes straight to the
     * framework handler, because calling onBackPressed here would hand the event back to React.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // React gets the first chance at every back press and calls invokeDefaultOnBackPressed
        // when it declines.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key is consumed to open the React developer options dialog. Every
        // other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // The activity is passed as the back button handler, which is how React reaches
            // invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }

        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Only one pending listener is held, so a later request replaces an earlier one whose result
     * has not arrived.
     */
    PermissionListener permissionListener;

    private void registerPermissionListener(PermissionListener listener) {
        permissionListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of activities started by native modules are handed to the manager, which
        // dispatches them to the modules.
        mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // The listener is dropped only when it returns true for this result. A false return keeps
        // it for a later result.
        if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }

    @Override
    public void setPermissionListener(@NonNull PermissionListener listener) {
        registerPermissionListener(listener);
    }

    /**
     * The listener is stored before the platform is asked, so onRequestPermissionsResult can find
     * it. The platform call needs API 23, hence the target annotation.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissionListener = listener;
        requestPermissions(permissions, requestCode);
    }
}
