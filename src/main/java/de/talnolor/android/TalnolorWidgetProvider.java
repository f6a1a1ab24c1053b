/*
 * Receives the app's widget broadcasts and keeps widget updating in step with battery and screen
 * state. Battery low/okay and widget enable/disable set the "active" flag, and screen on/off sets
 * the "screen" flag, both stored in the "prefer" preferences. Each change pauses or resumes the
 * shared WidgetUpdateManager, and below API 26 it also starts or stops ScreenStateService.
 * getAllWidgetIds gathers the widget IDs of this provider and the two other widget provider
 * classes.
 */
package de.talnolor.android;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import de.talnolor.storage.Storage;
import de.talnolor.widget.WidgetUpdateManager;
import de.talnolor.widget.services.TalnolorConnectionWidgetProvider;
import de.talnolor.widget.services.TalnolorStationWidgetProvider;

import java.util.ArrayList;
import java.util.List;

public class TalnolorWidgetProvider extends AppWidgetProvider {

    private static final Class[] widgetProviderClasses = new Class[]{TalnolorWidgetProvider.class, TalnolorConnectionWidgetProvider.class, TalnolorStationWidgetProvider.class};

    /**
     * Asks the AppWidgetManager for the placed widgets of each class in widgetProviderClasses and
     * joins the arrays in that order.
     */
    public static int[] getAllWidgetIds(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        List<int[]> allWidgetIdsList = new ArrayList<>();
        for (Class widgetProviderClass : widgetProviderClasses) {
            int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, widgetProviderClass));
            allWidgetIdsList.add(widgetIds);
        }
        return concatIds(allWidgetIdsList);
    }

    private static int[] concatIds(List<int[]> widgetIdsList) {

        // Works in two passes: it sums the lengths to size the result, then copies. For example,
        // [3, 7], [] and [9] give length 3 and the result [3, 7, 9].
        int totalLength = 0;
        for (int[] ids : widgetIdsList) {
            totalLength += ids.length;
        }

        int[] result = new int[totalLength];

        int destIndex = 0;
        for (int[] ids : widgetIdsList) {
            for (int id : ids) {
                result[destIndex++] = id;
            }
        }

        return result;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The IDs passed in are ignored and every widget is updated. Below API 26 the screen
        // service is started first.
        updateScreenService(context, true);
        WidgetUpdateManager.getInstance(context).updateAll();
    }

    @Override
    public void onAppWidgetOptionsChanged(final Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // Only the widget whose size options changed is redrawn.
        refreshWidget(context, appWidgetId);
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first widget of this provider is placed, so updating starts out active
        // with the screen treated as on.
        setWidgetsActive(context, true);
        setScreenState(context, true);
    }

    @Override
    public void onDisabled(Context context) {
        setWidgetsActive(context, false);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The superclass turns the standard widget broadcasts into onUpdate, onEnabled and related
        // calls. The chain below then handles system and custom actions. Anything unmatched,
        // including standard actions other than widget deletion, only gets a warning logged.
        super.onReceive(context, intent);
        String logStr = "TalnolorWidgetProvider.onReceive(): " + intent.getAction();

        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
            setWidgetsActive(context, false);
        } else if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)) {
            setWidgetsActive(context, true);
        } else if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            setScreenState(context, false);
        } else if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            setScreenState(context, true);
        } else if (intent.getAction() != null && intent.getAction().equals("widget.extra")) {
            WidgetUpdateManager.getInstance(context).updateAll();
        } else if (intent.getAction() != null && intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            // A value of -1 marks a missing ID, and then nothing is removed. Otherwise the
            // widget's stored data, keyed by its ID as a string, is dropped.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId != -1) {
                Storage.get("widgetdata").remove(String.valueOf(appWidgetId));
            }
        } else if (intent.getAction() != null && intent.getAction().equals("widget.online")) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId != -1) {
                // lastonline is reset to 0 before the refresh, so the update of this one widget
                // already sees the cleared value.
                resetLastOnline(context);
                refreshWidget(context, appWidgetId);
            }
        } else {
            Log.w("WIDGET LOG", "no intent handling possible: " + intent.getAction());
        }
    }

    private void refreshWidget(Context context, int appWidgetId) {
        int[] appWidgetIds = {appWidgetId};
        WidgetUpdateManager.getInstance(context).updateWidgets(appWidgetIds, true);
    }

    private void resetLastOnline(Context context) {
        // Mode 0 is MODE_PRIVATE, and apply writes the change in the background.
        SharedPreferences.Editor editor = context.getSharedPreferences("prefer", 0).edit();
        editor.putLong("lastonline", 0L);
        editor.apply();
    }

    private void setWidgetsActive(Context context, boolean active) {
        savePreference(context, "active", active);
        if (active) {
            WidgetUpdateManager.getInstance(context).resume();
        } else {
            WidgetUpdateManager.getInstance(context).pause();
        }
        // Below API 26 this also starts or stops the screen service, repeating the pause or resume
        // above.
        updateScreenService(context, active);
    }

    private void updateScreenService(Context context, boolean screenIsOn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return; // Version >= 26: kein ScreenStateService mehr
        }

        Intent serv = new Intent(context, ScreenStateService.class);
        if (screenIsOn) {
            context.startService(serv);
            WidgetUpdateManager.getInstance(context).resume();
        } else {
            context.stopService(serv);
            WidgetUpdateManager.getInstance(context).pause();
        }
    }

    private void savePreference(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("prefer", 0).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private void setScreenState(Context context, boolean screenIsOn) {
        // Unlike setWidgetsActive, this never touches the screen service.
        savePreference(context, "screen", screenIsOn);
        if (screenIsOn) {
            WidgetUpdateManager.getInstance(context).resume();
        } else {
            WidgetUpdateManager.getInstance(context).pause();
        }
    }
}
