package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.TimeZone;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import app.jobs.WidgetConfigJob;
import app.widget.WidgetUpdateTask;
import app.widget.job.WidgetConfigJobA;
import app.widget.job.WidgetConfigJobB;
import app.widget.job.WidgetUpdateJobService;
import de.talnolor.android.R;
import de.talnolor.utils.WidgetRefreshHelper;
import de.talnolor.widget.WidgetUpdateManager;
import de.talnolor.widget.services.TalnolorConnectionWidgetProvider;
import de.talnolor.widget.services.TalnolorStationWidgetProvider;

/**
 * Home-screen widgets, set up as the home screen does it (the set-up activity the provider names),
 * show the next departures of their stop or the next connections between their two stops, from
 * the HCI stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private TimeZone zone;

    /** A zone where it is now about noon, when the made-up lines run. */
    @Before
    public void atNoon() {
        zone = AppStart.atNoon();
    }

    @After
    public void backToTheZone() {
        AppStart.backTo(zone);
    }

    /** Adds a widget of the provider to the home screen, with what the system knows of it from the manifest. */
    static int addWidget(Class<? extends AppWidgetProvider> provider, Class<? extends Activity> setUp) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(provider, R.layout.haf_widget_departures);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        info.configure = new ComponentName(app, setUp);
        widgets.putWidgetInfo(id, info);
        return id;
    }

    /** Adds a widget of the provider, picks the stops in its set-up and runs the update job it schedules; the widget's id. */
    static int widgetWith(Class<? extends AppWidgetProvider> provider, Class<? extends Activity> setUp, String... stops) throws Exception {
        AppStart.useStandIns();
        Application app = RuntimeEnvironment.getApplication();
        int id = addWidget(provider, setUp);

        // the home screen opens the set-up activity the widget's provider names
        WidgetConfigJob config = (WidgetConfigJob) Robolectric.buildActivity(setUp,
                new Intent().setClass(app, setUp).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        for (String stop : stops) {
            config.input.setText(stop);
            AppStart.waitUntil(() -> AppStart.viewWithText(config.list, stop) != null);
            AppStart.viewWithText(config.list, stop).performClick();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());

        runUpdateJob(id);
        return id;
    }

    /** Runs the update job scheduled for the widget, as the job scheduler runs it (and then drops it). */
    static void runUpdateJob(int id) {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        JobInfo job = scheduler.getPendingJob(WidgetUpdateManager.JOB_ID_UPDATE + 1 + id);
        assertEquals(WidgetUpdateJobService.class.getName(), job.getService().getClassName());
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class);
        ReflectionHelpers.setField(params, "extras", job.getExtras());
        Robolectric.setupService(WidgetUpdateJobService.class).onStartJob(params);
        scheduler.cancel(job.getId());
    }

    /** The texts of the widget once it shows more than its refresh. */
    static List<String> texts(int id) throws InterruptedException {
        return texts(id, texts -> texts.size() >= 3);
    }

    static List<String> texts(int id, Predicate<List<String>> shown) throws InterruptedException {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        AppStart.waitUntil(() -> widgets.getViewFor(id) != null && shown.test(AppStart.texts(widgets.getViewFor(id))));
        return widgets.getViewFor(id) != null ? AppStart.texts(widgets.getViewFor(id)) : List.of();
    }

    @Test
    public void stationWidgetShowsTheStopsDeparturesAndRefreshes() throws Exception {
        int id = widgetWith(TalnolorStationWidgetProvider.class, WidgetConfigJobA.class, "Talnolor Marktplatz");
        List<String> texts = texts(id);
        // the S1 leaves Marktplatz for Messe at 02, 22 and 42
        assertEquals("Talnolor Marktplatz", texts.get(0));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("\\d\\d:[024]2  S1  Talnolor Messe")));

        // resized by the home screen to the height of three rows, it shows its title, one departure and the refresh
        Application app = RuntimeEnvironment.getApplication();
        Bundle small = new Bundle();
        small.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 3 * WidgetUpdateTask.ROW_HEIGHT_DP);
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(id, small);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED).setClass(app, TalnolorStationWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, small));
        AppStart.idle();
        runUpdateJob(id);
        texts = texts(id, shown -> shown.size() == 3);
        assertTrue(texts.toString(), texts.size() == 3 && texts.get(1).matches("\\d\\d:\\d\\d  .*"));

        // its refresh has the provider schedule an update of this widget, in the foreground
        View widget = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
        AppStart.viewWithText(widget, "Refresh").performClick();
        AppStart.idle();
        JobInfo job = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class)
                .getPendingJob(WidgetUpdateManager.JOB_ID_UPDATE + 1 + id);
        assertTrue(job != null && job.getExtras().getBoolean("widget.foreground"));
    }

    @Test
    public void connectionWidgetShowsTheNextTrips() throws Exception {
        List<String> texts = texts(widgetWith(TalnolorConnectionWidgetProvider.class, WidgetConfigJobB.class, "Talnolor Marktplatz", "Talnolor Messe"));
        // the S1 takes 11 minutes from Marktplatz to Messe
        assertEquals("Talnolor Marktplatz → Talnolor Messe", texts.get(0));
        assertTrue(texts.toString(), texts.size() > 2 && texts.subList(1, texts.size() - 1).stream().allMatch(t -> t.matches("\\d\\d:[024]2 – \\d\\d:[135]3")));
    }

    @Test
    public void lowBatteryPausesTheUpdatesUntilItIsOkay() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        int id = addWidget(TalnolorStationWidgetProvider.class, WidgetConfigJobA.class);
        scheduler.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW).setClass(app, TalnolorStationWidgetProvider.class));
        app.sendBroadcast(new Intent("widget.extra").setClass(app, TalnolorStationWidgetProvider.class));
        AppStart.idle();
        assertTrue(scheduler.getAllPendingJobs().isEmpty());

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY).setClass(app, TalnolorStationWidgetProvider.class));
        app.sendBroadcast(new Intent("widget.extra").setClass(app, TalnolorStationWidgetProvider.class));
        AppStart.idle();
        // the periodic refresh again, and the update of every widget (here the one) asked for
        assertTrue(scheduler.getPendingJob(WidgetRefreshHelper.JOB_ID).isPeriodic());
        assertTrue(scheduler.getPendingJob(WidgetUpdateManager.JOB_ID_UPDATE + 1 + id) != null);
    }
}
