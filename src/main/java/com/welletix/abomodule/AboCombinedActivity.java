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

import u.c.o.n0.b.c;
import u.c.o.n0.b.d;

public class AboCombinedActivity extends BasicDrawerActivity implements u.d.d.a, c, d {

    private DrawerLayout drawerLayout;

    @Override
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoLoader.c(this, false);

        Bundle initialProps = getInitialProps();
        setContentView(R.layout.activity_combined_nav);
        mReactInstanceManager = buildReactInstanceManager();
        mReactRootView = new ReactRootView(this);
        mReactRootView.p(mReactInstanceManager, "Abo", initialProps);

        // The bottom menu goes into main_layout and the React view into content, two separate
        // containers of activity_combined_nav.
        NavigationMenuProvider bottomMenuProvider = new XmlBasedMenuFactory(this, "bottom").createNavigationMenuProvider();
        View bottomNavigationMenu = bottomMenuProvider.getNavigationMenu(this, null);
        ViewGroup mainLayout = findViewById(R.id.main_layout);
        mainLayout.addView(bottomNavigationMenu);

        ViewGroup content = findViewById(R.id.content);
        content.addView(mReactRootView);

        NavigationMenuProvider drawerMenuProvider = new XmlBasedMenuFactory(this, "drawer").createNavigationMenuProvider();
        // Assigned before the delegate is built; the delegate reads the field when called, not
        // when created.
        drawerLayout = findViewById(R.id.drawer_layout);
        View view = drawerMenuProvider.getNavigationMenu(this, new MenuActionDelegate() {
            @Override
            public void hideMenu() {
                drawerLayout.b(Gravity.START);
            }

            @Override
            public void showMenu() {
                drawerLayout.s(Gravity.START);
            }
        });
        int width = drawerMenuProvider.getDrawerWidth(this);

        // The drawer menu takes the provider's width, full height and START gravity, which marks
        // it as the drawer panel.
        DrawerLayout.d params = new DrawerLayout.d(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START);
        drawerLayout.addView(view, params);

        // Posted so the selection runs after onCreate returns; it goes through the drawer
        // provider, not the bottom one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                drawerMenuProvider.onItemSelected(AboCombinedActivity.this, "dbregio_abo");
            }
        });
    }
}
