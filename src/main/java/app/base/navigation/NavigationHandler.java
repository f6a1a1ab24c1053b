package app.base.navigation;

import androidx.fragment.app.FragmentActivity;

import app.core.base.stack.MainStackAction;
import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * May take over the showing of a main stack (for example to show an onboarding first); true when
 * it did.
 */
public interface NavigationHandler {
    boolean handle(FragmentActivity activity, ScreenNavigation screenNavigation, MainStackAction stack);
}
