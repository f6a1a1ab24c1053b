/*
 * Base class for menu actions that show a whole screen stack. Execute passes the action itself to
 * ScreenStack.setCurrentScreen, and each subclass must implement populate to configure the stack
 * for the given ScreenNavigation. KidsOnboarding, LiveMap and MobilityMap configure the "bottom"
 * stack id, which is the value of BOTTOM_ID.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.activity.ComponentActivity;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import de.talnolor.app.screennavigation.ScreenNavigation;

import app.base.ScreenStack;
import app.core.base.stack.MainStackAction;

import kotlin.jvm.internal.DefaultConstructorMarker;


public abstract class StackNavigationAction extends DefaultNavigationAction implements MainStackAction {
    public static final Companion Companion = new Companion(null);

    public static final String BOTTOM_ID = "bottom";

    public StackNavigationAction(@NonNull String tag, @StringRes int titleRes, @DrawableRes int iconRes) {
        super(tag, titleRes, iconRes);
    }

    @Override
    public void execute(@NonNull ComponentActivity activity, @NonNull ScreenStack screenNavigation) {
        screenNavigation.setCurrentScreen(this);
    }

    @Override
    public abstract void populate(@NonNull FragmentActivity fragmentActivity, @NonNull ScreenNavigation screenNavigation);

    /**
     * Empty holder class; the marker constructor only delegates to the no-argument constructor.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Defaults to not wide; LiveMap overrides this to return true.
     */
    public boolean isWide() {
        return false;
    }
}
