/*
 * Navigation handler that switches to the kids onboarding screen in place of the requested
 * navigation when onboarding is enabled in the config and is either unfinished or lacks fine
 * location permission. It returns true after switching and false when it leaves navigation alone.
 */
package app.ui.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import de.talnolor.app.menu.navigationactions.KidsOnboarding;
import de.talnolor.app.screennavigation.ScreenNavigation;

import java.util.Objects;

import app.base.AppConfig;
import app.base.HomeLocationManager;
import app.core.base.stack.MainStackAction;
import app.base.navigation.NavigationHandler;

public final class KidsOnboardingNavigationHandler implements NavigationHandler {
    @Override
    public boolean handle(FragmentActivity activity, ScreenNavigation screenNavigation,
                          MainStackAction stack) {
        KidsOnboarding onboarding = KidsOnboarding.INSTANCE;
        // All three must hold: the stack is not already the onboarding, CALROTRO_ENABLE_ONBOARDING
        // is true (default false), and either the stored calroTroOnboarding value is not the
        // string "1" or fine location is not granted. A missing stored value also counts as not
        // "1".
        if (!Objects.equals(stack, onboarding) &&
                AppConfig.instance.getBoolean("CALROTRO_ENABLE_ONBOARDING", false) && (
                !"1".equals(HomeLocationManager.getInstance().store.get("calroTroOnboarding")) ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) !=
                                PackageManager.PERMISSION_GRANTED)) {
            screenNavigation.setCurrentScreen(onboarding);
            return true;
        }
        return false;
    }
}
