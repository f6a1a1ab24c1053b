/*
 * Hosts the React app "Abo" with both a bottom navigation bar and a start-side drawer menu.
 * onCreate mounts the root view in the content container and adds the bottom menu to the main
 * layout. It then adds the drawer menu to the drawer layout at a width supplied by its provider,
 * and that menu opens and closes the drawer through a MenuActionDelegate. The start item is
 * selected through the drawer provider after onCreate's main-thread work completes.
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

public class AboCombinedActivity extends BasicDrawerActivity implements OnImagePickerPermissionsCallback, DefaultHardwareBackBtnHandler, PermissionAwareActivity {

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
        setContentView(R.layout.activity_combined_nav);
        mReactInstanceManager = buildReactInstanceManager();
        mReactRootView = new ReactRootView(this);
        mReactRootView.startReactApplication(mReactInstanceManager, "Abo", initialProps);

        NavigationMenuProvider bottomMenuProvider = new XmlBasedMenuFactory(this, "bottom").createNavigationMenuProvider();
        View bottomNavigationMenu = bottomMenuProvider.getNavigationMenu(this, null);
        ViewGroup mainLayout = findViewById(R.id.main_layout);
        mainLayout.addView(bottomNavigationMenu);

        ViewGroup content = findViewById(R.id.content);
        content.addView(mReactRootView);

        NavigationMenuProvider drawerMenuProvider = new XmlBasedMenuFactory(this, "drawer").createNavigationMenuProvider();
        drawerLayout = findViewById(R.id.drawer_layout);
        // The delegate reads the drawerLayout field when it is called, so opening or closing from
        // the menu works once onCreate has assigned the field just above.
        View view = drawerMenuProvider.getNavigationMenu(this, new MenuActionDelegate() {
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

        // START layout gravity makes DrawerLayout treat this child as the sliding drawer rather
        // than as content, and its height fills the parent.
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START);
        drawerLayout.addView(view, params);

        // Only the drawer provider is told to select the start item, not the bottom provider; the
        // post lets onCreate finish first so that both menus are attached.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                drawerMenuProvider.onItemSelected(AboCombinedActivity.this, "dbregio_abo");
            }
        });
    }
}
