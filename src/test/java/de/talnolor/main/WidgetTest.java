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
import android.content.Intent;
import android.view.View;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import app.model2.JourneyTime;
import app.widget.job.WidgetConfigJobA;
import app.widget.job.WidgetUpdateJobService;
import de.talnolor.android.R;
import de.talnolor.widget.WidgetUpdateManager;
import de.talnolor.widget.services.TalnolorStationWidgetProvider;

/** A home-screen widget, set up with a stop, shows the stop's next departures from the HCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void widgetSetUpWithAStopShowsItsDepartures() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now about noon, when the made-up lines run
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
        JourneyTime.cachedOffset = 0;
        try {
            AppStart.useStandIns();
            Application app = RuntimeEnvironment.getApplication();
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
            int id = widgets.createWidget(TalnolorStationWidgetProvider.class, R.layout.haf_widget_departures);

            // the home screen opens the set-up activity the widget's provider names
            WidgetConfigJobA config = Robolectric.buildActivity(WidgetConfigJobA.class,
                    new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
            config.input.setText("markt");
            for (int i = 0; i < 100 && AppStart.viewWithText(config.list, "Talnolor Marktplatz") == null; i++) {
                Thread.sleep(50);
                AppStart.idle();
            }
            AppStart.viewWithText(config.list, "Talnolor Marktplatz").performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());

            // the update job the set-up scheduled, run as the job scheduler runs it
            JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(WidgetUpdateManager.JOB_ID_UPDATE + 1 + id);
            assertEquals(WidgetUpdateJobService.class.getName(), job.getService().getClassName());
            JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class);
            ReflectionHelpers.setField(params, "extras", job.getExtras());
            Robolectric.setupService(WidgetUpdateJobService.class).onStartJob(params);

            // the S1 leaves Marktplatz for Messe at 02, 22 and 42
            String departure = "\\d\\d:[024]2  S1  Talnolor Messe";
            List<String> texts = null;
            for (int i = 0; i < 100 && (texts == null || texts.stream().noneMatch(t -> t.matches(departure))); i++) {
                Thread.sleep(50);
                AppStart.idle();
                View widget = widgets.getViewFor(id);
                texts = AppStart.texts(widget);
            }
            assertTrue(texts.toString(), texts.contains("Talnolor Marktplatz") && texts.stream().anyMatch(t -> t.matches(departure)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
