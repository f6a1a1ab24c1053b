/*
 * Hosts a React Native root view inside an AndroidX fragment, using its own ReactNativeHost with a
 * fixed package list and the "index" JS entry module. The Builder stores a component name and
 * launch options in the fragment arguments. onCreate reads them back and creates a ReactDelegate,
 * which onCreateView then loads. Lifecycle, back, key, activity-result and permission callbacks go
 * to the delegate or host, so onCreate must have run before any of them. The fragment also acts as
 * the PermissionAwareActivity for permission requests from React modules.
 */
package com.welletix.abomodule;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.ReactContext;
import com.facebook.soloader.SoLoader;

import java.util.ArrayList;
import java.util.List;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.shell.MainReactPackage;
import com.imagepicker.ImagePickerPackage;
import com.reactcommunity.rnlocalize.RNLocalizePackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;

import community.revteltech.nfc.NfcManagerPackage;
import u.e.a.b;
import u.i.b.c;

public class AboReactFragment extends Fragment implements PermissionAwareActivity {

    /**
     * These argument keys are written by newInstance and read back by onCreate.
     */
    private static final String ARG_COMPONENT_NAME = "arg_component_name";
    private static final String ARG_LAUNCH_OPTIONS = "arg_launch_options";

    /**
     * Set by requestPermissions and cleared once it reports a result as handled; only one pending
     * listener is held, so a second request replaces the first.
     */
    private PermissionListener mPermissionListener;
    private ReactNativeHost mReactNativeHost;
    private ReactDelegate mReactDelegate;

    public AboReactFragment() {}

    /**
     * Both fields start as null; build() without setComponentName gives a fragment whose onCreate
     * throws IllegalStateException.
     */
    public static class Builder {
        public String mComponentName = null;
        public Bundle mLaunchOptions = null;

        public AboReactFragment build() {
            return newInstance(mComponentName, mLaunchOptions);
        }

        public Builder setComponentName(String componentName) {
            mComponentName = componentName;
            return this;
        }

        public Builder setLaunchOptions(Bundle launchOptions) {
            mLaunchOptions = launchOptions;
            return this;
        }
    }

    /**
     * launchOptions may be null; it is stored as given and later passed unchanged to the
     * ReactDelegate.
     */
    private static AboReactFragment newInstance(String componentName, @Nullable Bundle launchOptions) {
        final AboReactFragment fragment = new AboReactFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_COMPONENT_NAME, componentName);
        args.putBundle(ARG_LAUNCH_OPTIONS, launchOptions);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delegates to the hosting activity, so the fragment must be attached when this is called.
     */
    public int checkPermission(final String permission, final int pid, final int uid){
        return getActivity().checkPermission(permission, pid, uid);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public int checkSelfPermission(final String permission) {
        return getActivity().checkSelfPermission(permission);
    }

    /**
     * The cast fails unless the Application is a ReactApplication. This host is separate from the
     * mReactNativeHost built in onCreate.
     */
    public ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getActivity().getApplication()).getReactNativeHost();
    }

    /**
     * Forwards the result straight to the current React context of this fragment's own host, and
     * does nothing if that host has not created a context yet.
     */
    public void onActivityReault(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        final ReactContext context = mReactNativeHost.getReactInstanceManager().getCurrentReactContext();
        if (context != null) {
            context.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mReactDelegate.onActivityResult(requestCode, resultCode, data, false);
    }

    public boolean onBackPressed() {
        return mReactDelegate.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Native libraries must be loaded before any React instance is created from the host built
        // below.
        SoLoader.init(getContext(), false);
        // Each fragment gets its own host with developer support off, and the packages listed here
        // are the native modules its JavaScript can reach.
        mReactNativeHost = new ReactNativeHost(getActivity().getApplication()) {

            @Override
            public boolean getUseDeveloperSupport() {
                return false;
            }

            @Override
            public List<ReactPackage> getPackages() {
                // Every call builds and returns a new list.
                final ArrayList<ReactPackage> packages = new ArrayList<>();
                packages.add(new MainReactPackage());
                packages.add(new ExitAboPackage());
                packages.add(new NativeDrawerPackage());
                packages.add(new NfcManagerPackage());
                packages.add(new ImagePickerPackage());
                packages.add(new RNLocalizePackage());
                packages.add(new AsyncStoragePackage());
                packages.add(new RNCWebViewPackage());
                packages.add(new TicketPackage());
                packages.add(new u.i.a.n.d());
                packages.add(new c());
                packages.add(new u.f.a.c());
                packages.add(new u.g.b.a());
                packages.add(new u.g.c.d());
                packages.add(new b());
                return packages;
            }

            @Override
            public String getJSMainModuleName() {
                return "index";
            }
        };

        super.onCreate(savedInstanceState);

        String componentName = null;
        Bundle launchOptions = null;
        if (this.getArguments() != null) {
            componentName = this.getArguments().getString(ARG_COMPONENT_NAME);
            launchOptions = this.getArguments().getBundle(ARG_LAUNCH_OPTIONS);
        }

        if (componentName == null) {
            throw new IllegalStateException("Cannot loadApp if component name is null");
        }

        // The delegate holds the hosting activity, this fragment's host, the component name and
        // the launch options; onCreateView and the lifecycle callbacks all depend on it.
        mReactDelegate = new ReactDelegate(getActivity(), mReactNativeHost, componentName, launchOptions);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Starts the component in the delegate's root view, which is then returned as the
        // fragment's content.
        mReactDelegate.loadApp();
        return mReactDelegate.getReactRootView();
    }

    @Override
    public void onDestroy() {
        // Ends the delegate's host lifecycle first and then clears the host, so the React instance
        // is released together with the fragment.
        super.onDestroy();
        mReactDelegate.onHostDestroy();
        mReactNativeHost.clear();
    }

    /**
     * This is not a Fragment callback; like onBackPressed, the hosting activity must call it
     * itself.
     */
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        return mReactDelegate.shouldShowDevMenuOrReload(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Checks for an existing instance so that a pause before any React instance exists does
        // not create one.
        if (mReactNativeHost.hasInstance()) {
            mReactNativeHost.getReactInstanceManager().onHostPause(getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener is dropped only when it returns true; a listener that returns false stays
        // and also sees later results.
        if (mPermissionListener != null && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mReactDelegate.onHostResume();
    }

    @TargetApi(23)
    @Override
    public void requestPermissions(final String[] permissions, final int requestCode, final PermissionListener listener) {
        mPermissionListener = listener;
        // Uses the Fragment request so the result comes back through this fragment's
        // onRequestPermissionsResult, where the stored listener is consulted.
        this.requestPermissions(permissions, requestCode);
    }

}
