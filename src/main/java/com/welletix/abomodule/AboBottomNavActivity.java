/*
 * Launches the React app "Abo" inside a layout with a bottom navigation bar. onCreate builds the
 * manager through AboActivity, mounts the root view in the content container and adds the bottom
 * menu from the XML-based menu factory to the main layout. It then selects a fixed start item once
 * the current main-thread work has finished.
 */
package com.welletix.abomodule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.soloader.SoLoader;

import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.app.menu.factory.XmlBasedMenuFactory;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.imagepicker.permissions.OnImagePickerPermissionsCallback;

public class AboBottomNavActivity extends AboActivity implements OnImagePickerPermissionsCallback, DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Native libraries are set up before the React instance is built below.
        SoLoader.init(this, false);

        Bundle initialProps = getInitialProps();
        // The layout must be set before findViewById can find the content and main_layout
        // containers.
        setContentView(R.layout.activity_bottom_nav);
        mReactInstanceManager = buildReactInstanceManager();
        mReactRootView = new ReactRootView(this);
        mReactRootView.startReactApplication(mReactInstanceManager, "Abo", initialProps);

        ViewGroup content = findViewById(R.id.content);
        content.addView(mReactRootView);

        NavigationMenuProvider menuProvider = new XmlBasedMenuFactory(this, "bottom").createNavigationMenuProvider();
        View bottomNavigationMenu = menuProvider.getNavigationMenu(this, null);
        ViewGroup mainLayout = findViewById(R.id.main_layout);
        mainLayout.addView(bottomNavigationMenu);
        // Posting defers the initial item selection until onCreate and the rest of the current
        // main-thread message have run, so the views added above are already in place.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                menuProvider.onItemSelected(AboBottomNavActivity.this, "dbregio_abo");
            }
        });
    }
}
