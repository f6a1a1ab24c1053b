/*
 * Hosts the React app "Abo" in a drawer layout with a start-side menu and no bottom bar. onCreate
 * puts the React root view into the drawer layout as its main content. It then adds the drawer
 * menu from the XML-based factory at the provider's width with START gravity, wiring a
 * MenuActionDelegate to open and close it. A fixed start item is selected after onCreate's
 * main-thread work finishes.
 */
package com.welletix.abomodule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.react.ReactRootView;
import com.facebook.soloader.SoLoader;

import de.talnolor.app.menu.MenuActionDelegate;
import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.app.menu.factory.XmlBasedMenuFactory;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.imagepicker.permissions.OnImagePickerPermissionsCallback;

public class AboDrawerActivity extends BasicDrawerActivity implements OnImagePickerPermissionsCallback, DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Set from the layout in onCreate; getDrawerLayout returns null before then.
     */
    private DrawerLayout drawerLayout;

    @Override
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Native libraries are loaded before the React instance is built.
        SoLoader.init(this, false);

        Bundle initialProps = getInitialProps();
        setContentView(R.layout.activity_drawer_nav);
        mReactInstanceManager = buildReactInstanceManager();
        mReactRootView = new ReactRootView(this);
        mReactRootView.startReactApplication(mReactInstanceManager, "Abo", initialProps);

        NavigationMenuProvider drawerMenuProvider = new XmlBasedMenuFactory(this, "drawer").createNavigationMenuProvider();
        drawerLayout = findViewById(R.id.drawer_layout);
        // Added without drawer gravity, so DrawerLayout uses the root view as its main content;
        // DrawerLayout expects the content first, so it goes in before the menu.
        drawerLayout.addView(mReactRootView);

        // The delegate reads the drawerLayout field at call time, which onCreate has assigned just
        // above.
        View menu = drawerMenuProvider.getNavigationMenu(this, new MenuActionDelegate() {
            @Override
            public void hideMenu() {
                drawerLayout.closeDrawer(Gravity.START);
            }

            @Override
            public void showMenu() {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
        int width = drawerMenuProvider.getDrawerWidth(this);

        // START gravity marks the menu as the drawer, with the width from the provider and a
        // height that fills the layout.
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START);
        drawerLayout.addView(menu, params);

        // Posted so that the initial selection runs after onCreate and the views above are
        // attached.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                drawerMenuProvider.onItemSelected(AboDrawerActivity.this, "dbregio_abo");
            }
        });
    }
}
