/*
 * Keeps a process-wide map from menu tags to NavigationAction objects. The map is filled from the
 * side drawer configuration and, when USE_BOTTOM_NAVIGATION is on, from the bottom navigation too.
 * getAction, addAvailableAction and resetActions all work on this one static map.
 */
package de.talnolor.app.menu;

import de.talnolor.app.MainConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NavigationActionProvider {
    /**
     * INSTANCE must be declared before actions, because static fields initialize in textual order
     * and actions is built through INSTANCE.
     */
    public static final NavigationActionProvider INSTANCE = new NavigationActionProvider();

    public static final NavigationAction getAction(final String id) {
        return actions.get(id);
    }

    public static final Map<String, NavigationAction> actions = INSTANCE.buildActions();

    /**
     * Only ActionBuilder items become entries. For a tag present in both menus, the later put
     * replaces the action but the tag keeps its first position in the LinkedHashMap.
     */
    public final Map<String, NavigationAction> buildActions() {
        Map<String, NavigationAction> actions = new LinkedHashMap<>();
        NavigationMenuBuilder builder = new NavigationMenuBuilder();
        MenuConfigKt.sideDrawer(builder);
        if (MainConfig.instance.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
            MenuConfigKt.bottomNavigation(builder);
        }

        for (var entry : builder.getItems()) {
            if (entry instanceof NavigationMenuBuilder.ActionBuilder) {
                var ab = (NavigationMenuBuilder.ActionBuilder) entry;
                actions.put(entry.getTag(), ab.getAction());
            }
        }

        return actions;
    }

    /**
     * adds an action to the available actions
     */
    public final void addAvailableAction(NavigationAction action) {
        actions.put(action.getTag(), action);
    }

    /**
     * Resets the NavigationActionProvider so that it rebuilds the actions from the menu configuration.
     */
    public final void resetActions() {
        // Clearing first also drops actions that were added through addAvailableAction.
        actions.clear();
        actions.putAll(buildActions());
    }
}
