/*
 * Refreshes the navigation activity's chrome after the screen stack changes. It hides the keyboard
 * and closes the options menu, then uses the screen in the main slot, or the details slot when
 * main is empty, to update the banner, drawer, up button, navigation menu, title and toolbar.
 * Everything after the keyboard and menu steps is skipped when neither slot holds a screen.
 * Finally it calls the activity's onMapClosed while the fragment in appServices is visible.
 */
package app.base;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core.base.navigation.UpdateListener;
import app.util.AppUtils;
import app.core.util.ViewUtils;
import app.core.screen.BaseScreen;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.android.R;
import de.talnolor.app.menu.NavigationDrawerManager;
import de.talnolor.app.screennavigation.ScreenNavigation;


public final class NavigationUpdater implements UpdateListener {
    public final BaseNavigationActivity activity;

    @Override
    public final void update() {
        BaseNavigationActivity baseNavigationActivity = this.activity;
        ViewGroup viewGroup = baseNavigationActivity.contentFrame;
        if (viewGroup != null) {
            AppUtils.hideKeyboard(baseNavigationActivity, viewGroup);
        }
        baseNavigationActivity.closeOptionsMenu();
        BaseScreen screen = baseNavigationActivity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        BaseScreen detailsScreen = baseNavigationActivity.screenNavigation.getScreen(ScreenStack.ScreenSlot.DETAILS);
        // The main slot wins; the details screen is used only when main is empty.
        if (screen == null) {
            screen = detailsScreen;
        }
        if (screen != null) {
            FcmExecutors.setNavigationBannerVisibility(baseNavigationActivity, screen.isBannerVisible());
            baseNavigationActivity.invalidateOptionsMenu();
            boolean isDrawerEnabled = baseNavigationActivity.isDrawerEnabled();
            int visibility = 0;
            boolean showMenu = true;
            // With the drawer feature on, the drawer is closed and swiping follows the screen. The
            // branch then picks between an up button and an enabled drawer.
            if (isDrawerEnabled && baseNavigationActivity.drawerManager != null) {
                baseNavigationActivity.drawerManager.closeDrawer();
                baseNavigationActivity.drawerManager.setSwipeWhenDisabled(screen.isDrawerAllowed());
                ScreenNavigation screenNavigation = baseNavigationActivity.screenNavigation;
                if (screenNavigation.container != null && baseNavigationActivity.drawerManager != null) {
                    BaseScreen mainScreen = screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
                    detailsScreen = baseNavigationActivity.screenNavigation.getScreen(ScreenStack.ScreenSlot.DETAILS);
                    // True when the stack holds at most one screen.
                    boolean singleScreen = baseNavigationActivity.screenNavigation.getStackSize() <= 1;
                    NavigationDrawerManager navigationDrawerManager = baseNavigationActivity.drawerManager;
                    if (navigationDrawerManager != null) {
                        // With the drawer disabled, the up button appears whenever more than one
                        // screen is stacked.
                        if (navigationDrawerManager.isDrawerDisabled()) {
                            baseNavigationActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(!singleScreen);
                        } else {
                            // The drawer is enabled only on a single-screen stack whose main or
                            // details screen allows it. For example, a stack size of 2 disables it
                            // whatever the screens allow.
                            singleScreen = singleScreen && ((mainScreen != null && mainScreen.isDrawerAllowed()) || (detailsScreen != null && detailsScreen.isDrawerAllowed()));
                            baseNavigationActivity.drawerManager.setDrawerEnabled(singleScreen);
                        }
                    }
                }
            } else if (!baseNavigationActivity.isDrawerEnabled()) {
                NavigationDrawerManager navigationDrawerManager2 = baseNavigationActivity.drawerManager;
                if (navigationDrawerManager2 != null) {
                    navigationDrawerManager2.setDrawerEnabled(false);
                    baseNavigationActivity.drawerManager.setSwipeWhenDisabled(false);
                }
            }
            View view = baseNavigationActivity.navigationMenuView;
            // The navigation menu is shown only when back is allowed and the chosen screen asks
            // for the menu.
            if (!baseNavigationActivity.isBackAllowed() || !screen.showsNavigationMenu()) {
                showMenu = false;
            }
            ViewUtils.setVisible(view, showMenu);
            baseNavigationActivity.updateTitleAndMenu();
            BaseScreen topScreen = baseNavigationActivity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
            // Only the main screen decides toolbar visibility, and not when it shows as a dialog
            // or, on tablets, has its own toolbar.
            if (topScreen != null && !topScreen.getShowsDialog() && (!AppUtils.isTablet || !topScreen.hasOwnToolbar())) {
                View toolbarView = baseNavigationActivity.findViewById(R.id.toolbar);
                boolean hidesToolbar = topScreen.hidesToolbar();
                Intrinsics.checkNotNullParameter(toolbarView, "$this$isGone");
                // visibility is 0, which is View.VISIBLE.
                toolbarView.setVisibility(hidesToolbar ? View.GONE : visibility);
            }
            // appServices holds the map screen that ScreenPickerFactory created.
            Fragment fragment = baseNavigationActivity.appServices;
            if (fragment != null && fragment.isVisible()) {
                baseNavigationActivity.onMapClosed();
            }
        }
    }

    public NavigationUpdater(BaseNavigationActivity baseNavigationActivity) {
        this.activity = baseNavigationActivity;
    }
}
