/*
 * Gives the emergency menu action the navigation activity as the Context it needs, through that
 * action's ContextProvider interface.
 */
package app.base;

import android.content.Context;

import de.talnolor.app.menu.actions.ShowEmergencyMenuAction;

import java.util.Objects;

public final class EmergencyContextProvider implements ShowEmergencyMenuAction.ContextProvider {
    public final BaseNavigationActivity activity;

    @Override
    public final Context getContext() {
        BaseNavigationActivity baseNavigationActivity = this.activity;
        // A null activity fails here with NullPointerException instead of being returned as null.
        Objects.requireNonNull(baseNavigationActivity);
        return baseNavigationActivity;
    }

    public EmergencyContextProvider(BaseNavigationActivity baseNavigationActivity) {
        this.activity = baseNavigationActivity;
    }
}
