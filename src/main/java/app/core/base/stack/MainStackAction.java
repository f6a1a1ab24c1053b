package app.core.base.stack;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * A main stack of the app (one per navigation menu entry that owns screens): its tag names it,
 * populate fills the screen navigation with its root screens.
 */
public interface MainStackAction {
    String getTag();

    void populate(FragmentActivity activity, ScreenNavigation screenNavigation);
}
