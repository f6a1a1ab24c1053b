/*
 * Turns a navigation menu selection into tracking events and an explicit intent that brings
 * de.talnolor.main.TalnolorApp forward to show the stack named by the selected id.
 * performNavigation maps the id to an event name and to a type value, sends both through Webbug,
 * and then hands the raw id to showStack. performNavigationReset skips tracking and calls
 * showStack directly. The only state is the activity passed in, which starts the intent and
 * suppresses its transition.
 */
package de.talnolor.app.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import de.talnolor.tracking.Webbug;

import app.base.AppConfig;

/**
 * The main navigation handler used to start a new activity instance based on the navigation element Id.
 */
public class MainNavigationHandler implements NavigationHandler {

    /**
     * Intent action that asks de.talnolor.main.TalnolorApp to show the stack named by EXTRA_STACK.
     */
    public static final String ACTION_SHOW_STACK = "ACTION_SHOW_STACK";
    public static final String EXTRA_STACK = "EXTRA_STACK";
    public static final String EXTRA_DISABLE_STACK_RESET = "EXTRA_DISABLE_STACK_RESET";

    /**
     * Host activity; it is both the package context for the explicit component name and the caller
     * of startActivity and overridePendingTransition.
     */
    public final Activity activity;

    public MainNavigationHandler(Activity activity) {
        this.activity = activity;
    }

    public final void showStack(String element) {
        // CLEAR_TOP reuses an existing TalnolorApp instance by removing the activities above it.
        // NO_ANIMATION together with overridePendingTransition(0, 0) below keeps the switch free
        // of a visible transition. EXTRA_DISABLE_STACK_RESET is always sent as false from here.
        activity.startActivity(new Intent()
            .setClassName(activity, "de.talnolor.main.TalnolorApp")
            .setAction(ACTION_SHOW_STACK)
            .putExtra(EXTRA_STACK, element)
            .putExtra(EXTRA_DISABLE_STACK_RESET, false)
            .addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION
            )
        );
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean performNavigation(Context context, String id) {
        // A null id would make both string switches throw a NullPointerException, so it is
        // rejected before any tracking.
        if (id == null) {
            return false;
        }

        // Ids without a case here, such as saved_connections, events or bnav.more, yield null as
        // the event name but are still mapped to a type below.
        Webbug.trackEvent(switch(id) {
            case "construction" -> "menu-construction";
            case "networkmaps" -> "menu-networkmaps";
            case "trainsearch" -> "menu-train-search";
            case "departure" -> "menu-wellalin-planner";
            case "mobilitymap" -> "menu-mobilitymap";
            case "ontime" -> "menu-ontime";
            case "connection" -> "menu-journey-planner";
            case "privacy" -> "menu-privacy";
            case "faq" -> "menu-faq";
            case "home" -> "menu-home-screen";
            case "info" -> "menu-info";
            case "news" -> "menu-news";
            case "push" -> "menu-push-center";
            case "livemap" -> "menu-livemap";
            case "tutorial" -> "menu-tutorial";
            case "ticket_shop" -> "menu-ticket-shop";
            case "settings" -> "menu-settings";
            default -> null;
        });

        String action = switch(id) {
            case "construction" -> "construction";
            case "networkmaps" -> "networkmaps";
            case "trainsearch" -> "trainsearch";
            case "saved_connections" -> "mytrips";
            case "dbregio_abo" -> "db-abo";
            case "events" -> "events";
            case "departure" -> "wellalin";
            case "mobilitymap" -> "mobilitymap";
            case "ontime" -> "ontime";
            // The MAP_PLANNER flag, false by default, decides the type: with the flag on,
            // connection is reported as mapplanner, otherwise as tripplanner.
            case "connection" -> AppConfig.instance.getBoolean("MAP_PLANNER", false) ? "mapplanner" : "tripplanner";
            case "privacy" -> "privacy";
            case "faq" -> "faq";
            case "home" -> "homescreen";
            case "info" -> "info";
            case "news" -> "news";
            case "push" -> "pushcenter";
            case "livemap" -> "livemap";
            case "tutorial" -> "tutorial";
            case "ticket_shop" -> "ticketshop";
            case "bnav.more" -> "db-more";
            case "settings" -> "settings";
            default -> null;
        };
        // Ids with no case in the switch above reach this line with a null type value.
        Webbug.KeyValue action_kv = new Webbug.KeyValue("type", action);
        Webbug.trackEvent("menu-item-pressed", action_kv);

        //at last perform the real navigation/ stack search
        showStack(id);
        // Both branches return false, even after the intent has been started, so callers cannot
        // tell from the return value whether navigation happened.
        return false;
    }

    /**
     * Navigates without sending any tracking events.
     */
    public void performNavigationReset(String entry) {
        showStack(entry);
    }

}
