package de.talnolor.app.menu;

import android.util.Log;

import de.talnolor.app.MainConfig;

/**
 * The entries of the side drawer and of the bottom navigation, in order. Each navigation action
 * is looked up by its class name (its INSTANCE), so a build that leaves an action's screen out
 * shows the menu without that entry.
 */
public final class MenuConfigKt {

    public static final String ACTIONS = "de.talnolor.app.menu.navigationactions.";

    public static final String[] SIDE_DRAWER = {
        "Home", "ConnectionSearch", "StationTable", "DepartureQR", "CombinedConnectionDeparture", "LiveMap", "MobilityMap",
        "NetworkMaps", "TariffMaps", "Construction", "News", "Events", "Push", "Favorites", "SavedConnections", "MyTrain",
        "EditRalneVik", "EmergencyContacts", "EvvoBex", "-", "Settings", "Faq", "Privacy", "OnTime", "Info",
        "Login", "Logout"
    };

    /** The kids app's drawer (CALROTRO_ENABLE_ONBOARDING): its planner, favourites and options. */
    public static final String[] KIDS_DRAWER = {
        "KidsConnection", "KidsFavorites", "KidsConnectionOptions", "EditRalneVik", "EmergencyContacts", "-", "Settings"
    };

    public static final String[] BOTTOM_NAVIGATION = {
        "Home", "ConnectionSearch", "StationTable", "BNavRegioAbo", "BNavMore"
    };

    private MenuConfigKt() {
    }

    public static void sideDrawer(NavigationMenuBuilder builder) {
        add(builder, MainConfig.instance.getBoolean("CALROTRO_ENABLE_ONBOARDING", false) ? KIDS_DRAWER : SIDE_DRAWER);
    }

    public static void bottomNavigation(NavigationMenuBuilder builder) {
        add(builder, BOTTOM_NAVIGATION);
    }

    public static void add(NavigationMenuBuilder builder, String[] names) {
        for (String name : names) {
            if (name.equals("-")) {
                builder.divider("divider" + builder.getItems().size());
                continue;
            }
            NavigationAction action = findAction(name);
            if (action != null) {
                builder.action(action);
            }
        }
    }

    /**
     * The INSTANCE of the named navigation action, or null when the build holds no such class.
     */
    public static NavigationAction findAction(String name) {
        try {
            return (NavigationAction) Class.forName(ACTIONS + name).getField("INSTANCE").get(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.w("MenuConfig", "navigation action " + name + " not available");
            return null;
        }
    }
}
