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


import u.c.o.n0.b.c;
import u.c.o.n0.b.d;
import u.c.o.n0.b.e;
import u.c.o.q_2;
import u.c.o.x_2;

/**
 * Um in den Abo Bereich zu wechseln muss diese Klasse geerbt und passend angepasst werden.
 *
 * @see AboDrawerActivity
 * @see AboBottomNavActivity
 * @see AboCombinedActivity
 */
public abstract class AboActivity extends AppCompatActivity implements u.d.d.a, c, d {

    public  q_2           mReactInstanceManager;
    public  ReactRootView mReactRootView;
    private e             permissionListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to a live React context. super is not called, and results that arrive
        // before that context exists are dropped.
        ReactContext reactContext = mReactInstanceManager.e();
        if (reactContext != null) {
            reactContext.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Before a manager exists the platform default applies; once one exists, the press goes to
        // the manager instead.
        if (mReactInstanceManager == null) {
            super.onBackPressed();
        } else {
            mReactInstanceManager.k();
        }
    }

    @Override
    public void onDestroy() {
        // Both teardown calls are null-guarded because these fields may never have been set if
        // onCreate ended early.
        super.onDestroy();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.l(this);
        }
        if (mReactRootView != null) {
            mReactRootView.q();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The Menu key is consumed only when a manager exists; every other key falls through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.r();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mReactInstanceManager.o(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.m(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The listener is cleared only once it reports true, so one returning false stays for
        // later results. Without a listener, results are ignored.
        if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.n(this, this);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(final String[] permissions, final int requestCode, final e listener) {
        // Stored before the request so the result callback already finds it.
        permissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void setPermissionListener(final e listener) {
        // Replaces any listener still waiting for a result.
        registerPermissionListener(listener);
    }

    private void registerPermissionListener(final e listener) {
        permissionListener = listener;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a fresh instance on every call; the subclasses call it once in onCreate.
     */
    public q_2 buildReactInstanceManager() {
        x_2 builder = new x_2();
        builder.e = getApplication();
        builder.b("index.android.bundle");
        builder.a_4.add(new u.c.o.o0.a());
        builder.a_4.add(new ExitAboPackage());
        builder.a_4.add(new NativeDrawerPackage());
        builder.a_4.add(new v.a.a.a());
        builder.a_4.add(new u.d.a());
        builder.a_4.add(new u.f.b.a());
        builder.a_4.add(new u.g.a.a());
        builder.a_4.add(new u.g.d.a());
        builder.a_4.add(new TicketPackage());
        builder.a_4.add(new u.i.a.n.d());
        builder.a_4.add(new u.i.b.c());
        builder.a_4.add(new u.f.a.c());
        builder.a_4.add(new u.g.b.a());
        builder.a_4.add(new u.g.c.d());
        builder.a_4.add(new u.e.a.b());
        builder.f = false;
        builder.i = this;
        builder.g = LifecycleState.RESUMED;
        return builder.a();
    }

    public Bundle getInitialProps() {
        // Requires extras: starting this activity without any throws here. Keys that are absent
        // are copied as null.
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
