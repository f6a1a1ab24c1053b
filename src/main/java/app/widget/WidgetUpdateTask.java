/*
 * Builds and pushes the RemoteViews of home-screen widgets from what is stored for each widget id.
 * The stored text is one location per line: one line gives a station board of departures, two
 * lines give connections between the stops. A widget with nothing stored gets a prompt that opens
 * its set-up activity. Data is loaded synchronously from the server inside build, and any failure
 * becomes a single error row.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.widget.job.WidgetConfigJobA;
import app.connection.details.ConnectionOverviewScreen;
import app.model2.Connection;
import app.model2.ConnectionView2;
import app.model2.FavoriteConnections;
import app.model2.JourneyTime;
import app.model2.Leg;
import app.model2.Stop2;
import app.net.ContextHolder;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.request.connection.ConnectionProduct;
import app.search.support.board.WellaLinContext;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import app.core.model.request.stationboard.StationBoardContext;
import de.talnolor.android.R;
import de.talnolor.android.TalnolorWidgetProvider;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.main.TalnolorApp;
import de.talnolor.messaging.FcmExecutors;
import de.talnolor.storage.Storage;
import f.a.u.talnolor.ConnectionListResult;
import f.a.u.talnolor.WellaLinResult;

/**
 * Fills home-screen widgets from what was chosen for each (kept in the "widgetdata" store by
 * widget id): a stop's next departures, or for two stops (a line each) the next connections
 * between them, loaded from the server; a widget with nothing chosen asks for it. Null ids mean
 * every widget of the app.
 */
public class WidgetUpdateTask implements Runnable {
    /**
     * Caps the rows shown and is also the number of departures the station board request asks for.
     */
    public static final int MAX_ROWS = 5;
    /** The height a row (and the title, and the refresh) takes on the widget. */
    public static final int ROW_HEIGHT_DP = 28;
    /**
     * The station board window in minutes, counted from now.
     */
    public static final int DURATION_MINUTES = 60;

    public final Context context;
    public final int[] appWidgetIds;

    public WidgetUpdateTask(Context context, int[] appWidgetIds) {
        // The application context outlives any activity that created the task.
        this.context = context.getApplicationContext();
        this.appWidgetIds = appWidgetIds;
    }

    @Override
    public void run() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = appWidgetIds != null ? appWidgetIds : TalnolorWidgetProvider.getAllWidgetIds(context);
        for (int id : ids) {
            // build waits for a server request, so run blocks until every listed widget has been
            // loaded.
            manager.updateAppWidget(id, build(id));
        }
    }

    public RemoteViews build(int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.haf_widget_departures);
        views.removeAllViews(R.id.widget_rows);
        // For example, "A\nB" yields start A and target B, while "A" alone yields a departure
        // board for A.
        String data = Storage.get("widgetdata").get(String.valueOf(appWidgetId));
        // No stored text, or a first line that yields no location, leaves the widget unset.
        Location stop = data != null ? Location.createLocation(data.split("\n")[0]) : null;
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
        if (stop == null) {
            views.setTextViewText(R.id.widget_title, context.getString(R.string.haf_widget_choose_stop));
            views.setViewVisibility(R.id.widget_refresh, View.GONE);
            // the set-up activity the widget's provider names (the first one for a provider without)
            Intent configure = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    .setComponent(info != null && info.configure != null ? info.configure : new ComponentName(context, WidgetConfigJobA.class));
            // The widget id is the request code, so each widget keeps its own PendingIntent.
            // Extras are not compared when PendingIntents are matched, so with a shared code
            // FLAG_UPDATE_CURRENT would overwrite another widget's id.
            views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, appWidgetId, configure,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return views;
        }
        // A second line is read only when a line break is present.
        Location target = data.contains("\n") ? Location.createLocation(data.split("\n")[1]) : null;
        views.setTextViewText(R.id.widget_title, target != null ? stop.getName() + " → " + target.getName() : stop.getName());
        Intent open = new Intent(context, TalnolorApp.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Every widget opens the same launcher intent, so a single shared request code is enough.
        views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        // refresh: the widget's provider updates this widget from the server at once
        Intent refresh = new Intent("widget.online").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .setComponent(info != null ? info.provider : new ComponentName(context, TalnolorWidgetProvider.class));
        views.setOnClickPendingIntent(R.id.widget_refresh, PendingIntent.getBroadcast(context, appWidgetId, refresh,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        int rows = rowCount(appWidgetId);
        if (target != null) {
            // Any exception from loading or formatting turns into one failure row, so the widget
            // still shows its title and buttons.
            try {
                FavoriteConnections trips = loadTrips(stop, target);
                for (int i = 0; i < trips.size() && i < rows; i++) {
                    Connection trip = trips.getConnection(i);
                    addRow(views, context.getString(R.string.haf_planner_connection_times,
                            ConnectionOverviewScreen.formatHourMinute(trip.getDeparture().getDepartureHourMinute()),
                            ConnectionOverviewScreen.formatHourMinute(trip.getArrival().getArrivalHourMinute())));
                }
                // An empty result still gets one row explaining that nothing was found.
                if (trips.size() == 0) {
                    addRow(views, context.getString(R.string.haf_widget_no_connections));
                }
            } catch (Exception e) {
                addRow(views, context.getString(R.string.haf_widget_load_failed));
            }
            return views;
        }
        try {
            ConnectionView2 board = load(stop);
            for (int i = 0; i < board.size() && i < rows; i++) {
                addRow(views, rowText(board.get(i)));
            }
            if (board.size() == 0) {
                addRow(views, context.getString(R.string.haf_widget_no_departures));
            }
        } catch (Exception e) {
            addRow(views, context.getString(R.string.haf_widget_load_failed));
        }
        return views;
    }

    /** As many rows as the widget's height holds besides its title and refresh (all while the host has not told the height). */
    public int rowCount(int appWidgetId) {
        int height = AppUiKt.getWidgetHeightDp(context, appWidgetId);
        // A height of zero or less means the host has not reported it yet.
        if (height <= 0) {
            return MAX_ROWS;
        }
        // Two rows go to the title and the refresh, and the result is kept between 1 and MAX_ROWS.
        // For example, a quotient of 6 gives 4 rows, 2 or less gives 1, and 9 gives 5.
        return Math.max(1, Math.min(MAX_ROWS, height / AppUtils.dpToPx(context, ROW_HEIGHT_DP) - 2));
    }

    /** The departures from the stop in the next hour. */
    public ConnectionView2 load(Location stop) throws Exception {
        JourneyTime time = new JourneyTime();
        // Asks for the stop's board starting now, with today's date as yyyyMMdd, for
        // DURATION_MINUTES and at most MAX_ROWS entries.
        HCIRequest request = PushUtils.createRequestConfig(context).createStationBoardRequest(
                FcmExecutors.toHciLocation(stop), true,
                new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(time.toDate()),
                FcmExecutors.formatHciTime(time, false), DURATION_MINUTES, MAX_ROWS);
        HCIResult result = new HciClient(context).execute(new ContextHolder(context), request, null);
        return new WellaLinResult(new StationBoardContext(new WellaLinContext(stop, null, true)), result);
    }

    /** The next connections from the start to the target. */
    public FavoriteConnections loadTrips(Location start, Location target) throws Exception {
        ConnectionProduct product = new ConnectionProduct(start, target, null);
        HCIRequest request = PushUtils.createRequestConfig(context).createSearchRequest(product);
        return new ConnectionListResult(product, new HciClient(context).execute(new ContextHolder(context), request, null));
    }

    /** "12:02  S1  Talnolor Messe", as the station board shows a departure. */
    public static String rowText(Leg leg) {
        Stop2 stop = leg.getOrigin();
        // -1 marks a leg with no origin stop, and its time is then left out.
        int time = stop != null ? stop.getDepartureHourMinute() : -1;
        StringBuilder text = new StringBuilder();
        if (time >= 0) {
            // The time is packed as hours times 100 plus minutes; hours wrap past midnight. For
            // example, 1202 gives "12:02" and 2502 gives "01:02".
            text.append(String.format(Locale.ROOT, "%02d:%02d  ", time / 100 % 24, time % 100));
        }
        text.append(leg.getName());
        if (leg.getDirection() != null) {
            text.append("  ").append(leg.getDirection());
        }
        return text.toString();
    }

    public void addRow(RemoteViews views, String text) {
        // Each row is its own RemoteViews built from the row layout and appended to the rows
        // container.
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.haf_widget_row);
        row.setTextViewText(R.id.widget_row_text, text);
        views.addView(R.id.widget_rows, row);
    }
}
