/*
 * Wires a DrawerLayout start drawer, its action bar toggle and a menu view from a
 * NavigationMenuProvider into one controller for an AppCompatActivity. The constructor finds the
 * layout, attaches the menu view and syncs the toggle. Afterwards showMenu, hideMenu and the lock
 * mode setters drive the drawer, while setActiveItem and setTitle keep the activity title in step
 * with the selected entry. drawerEnabled, swipeWhenDisabled and drawerDisabled together decide the
 * lock mode, and drawerDisabled also stops title updates.
 */
package de.talnolor.app.menu;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import de.talnolor.android.R;
import de.talnolor.tracking.Webbug;

import app.base.ScreenStack;
import app.core.screen.BaseScreen;

import java.util.Map;

public class NavigationDrawerManager implements MenuActionDelegate {

    public String activeItem;

    public AppCompatActivity activity;

    public DrawerLayout drawerLayout;

    public NavigationMenuProvider menuProvider;

    public View menuView;

    public ScreenStack fragmentManager;

    public String title;

    /**
     * Title resource ids keyed by menu tag, taken from the side drawer configuration only.
     */
    public final Map<String, Integer> titles;

    public final ActionBarDrawerToggle drawerToggle;

    public boolean swipeWhenDisabled = true;

    public boolean drawerDisabled = false;

    public boolean drawerEnabled = true;

    public NavigationDrawerManager(
        AppCompatActivity activity,
        ScreenStack fragmentManager,
        NavigationMenuProvider navigationMenuProvider
    ) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.menuProvider = navigationMenuProvider;
        this.titles = SideDrawerBuilder.getTitles();
        activeItem = null;
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        LinearLayout rootLayout = (LinearLayout) activity.findViewById(de.talnolor.common.R.id.main_container);

        drawerToggle = new MyDrawerToggle(
            activity, drawerLayout, de.talnolor.common.R.string.haf_nav_descr_showdrawer, 0
        );

        drawerLayout.setDrawerListener(drawerToggle);

        menuView = navigationMenuProvider.getNavigationMenu(activity, this);

        // A view may have only one parent, and addView would throw if the menu view were still
        // attached elsewhere, so it is detached first.
        if (menuView.getParent() instanceof ViewGroup) {
            ((ViewGroup) menuView.getParent()).removeView(menuView);
        }
        // START gravity makes the menu the start-side drawer; its width comes from the provider
        // and it spans the full height.
        DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams
            (navigationMenuProvider.getDrawerWidth(activity),
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START);

        drawerLayout.addView(menuView, layoutParams);


        ActionBar ab = activity.getSupportActionBar();
        if (ab != null) {
            // Lets the toggle's drawer indicator appear in the action bar.
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }

        if (activeItem != null) {
            setTitle(getActiveItemTitle());
            setActiveItem(activeItem);
        }

        // Aligns the indicator with the drawer's current open or closed state.
        drawerToggle.syncState();
    }

    /**
     * Returns an empty string when the active item is null, has no title entry, or maps to
     * resource 0.
     */
    public final String getActiveItemTitle() {
        Integer titleId = titles.get(activeItem);
        return titleId != null && titleId != 0 ?
            activity.getString(titleId) : "";
    }

    /**
     * Does nothing after disableDrawer. The drawer is locked closed only when drawerEnabled and
     * swipeWhenDisabled are both false. For example, enabled false with swipe true keeps the
     * drawer swipeable but hides the indicator.
     */
    public final void updateDrawerLockMode() {
        if (drawerLayout != null && drawerToggle != null && !drawerDisabled) {
            if (drawerEnabled || swipeWhenDisabled) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            drawerToggle.setDrawerIndicatorEnabled(drawerEnabled);
        }
    }

    public void closeDrawer() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(menuView, true);
        }
    }

    /**
     * No method here sets drawerDisabled back to false, so this lock is lasting; it also stops
     * setTitle from reaching the activity.
     */
    public void disableDrawer() {
        drawerDisabled = true;
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
    }

    public void forceUpdate() {
        drawerToggle.syncState();
    }

    @Override
    public void hideMenu() {
        closeDrawer();
    }

    public boolean isDrawerDisabled() {
        return drawerDisabled;
    }

    /**
     * Returns false while there is no layout, so closeDrawer does nothing then.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(menuView);
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(configuration);
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return drawerToggle != null && drawerToggle.onOptionsItemSelected(menuItem);
    }

    /**
     * An id with no registered action leaves activeItem unchanged. The title is chosen in this
     * order: a previously stored non-empty title, then the entry's title, then the app name. The
     * title is not changed while the current screen shows as a dialog. The provider is told of the
     * selection in every case.
     */
    public void setActiveItem(String id) {
        NavigationAction entry = NavigationActionProvider.getAction(id);
        String headerText = "";
        if (entry != null) {
            activeItem = id;
            headerText = activity.getString(entry.getTitle());
        }
        BaseScreen screen = fragmentManager.getScreenView(false);
        if (screen == null || !screen.getShowsDialog()) {
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            } else if (headerText.length() > 0) {
                setTitle(headerText);
            } else {
                setTitle(activity.getResources().getString(de.talnolor.style.R.string.haf_app_name_action));
            }
        }
        menuProvider.onItemSelected(activity, id);
    }

    public void setDrawerEnabled(boolean enabled) {
        drawerEnabled = enabled;
        updateDrawerLockMode();
    }

    public void setSwipeWhenDisabled(boolean enabled) {
        swipeWhenDisabled = enabled;
        updateDrawerLockMode();
    }

    /**
     * An empty title falls back to the active item's title, which may itself be empty. The value
     * is stored even when the drawer is disabled.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            title = getActiveItemTitle();
        }
        this.title = title;

        if (!drawerDisabled && activity != null) {
            activity.setTitle(title);
        }
    }

    @Override
    public void showMenu() {
        drawerLayout.openDrawer(menuView, true);
    }

    /**
     * Adds tracking when the drawer opens and keeps the drawer drawn above its sibling views while
     * it slides.
     */
    public static class MyDrawerToggle extends ActionBarDrawerToggle {

        public DrawerLayout drawerLayout;

        public MyDrawerToggle(
            Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes
        ) {
            super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
            this.drawerLayout = drawerLayout;
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            Webbug.trackEvent("sidedrawer-displayed");
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            super.onDrawerSlide(drawerView, slideOffset);
            // Moves the drawer to the last child position so it draws over the content during the
            // slide; requestLayout applies the new order.
            drawerLayout.bringChildToFront(drawerView);
            drawerLayout.requestLayout();
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
            // Redraws the menu list, if present, at each drag state change.
            View drawerList = drawerLayout.findViewById(R.id.drawer_list);
            if (drawerList != null) {
                drawerList.invalidate();
            }
        }
    }
}
