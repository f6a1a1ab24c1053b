package de.talnolor.widget;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import app.widget.job.WidgetUpdateJobService;
import de.talnolor.android.TalnolorWidgetProvider;
import de.talnolor.utils.WidgetRefreshHelper;

/**
 * Schedules the updates of the home-screen widgets as jobs of WidgetUpdateJobService (extras
 * "appWidgetId" and "widget.foreground") and their periodic refresh. While paused (battery low,
 * screen off) no update is scheduled.
 */
public class WidgetUpdateManager {
    /** Job ids: this one updates all widgets; a single widget's update adds its id. */
    public static final int JOB_ID_UPDATE = 0x57450000;

    private static WidgetUpdateManager instance;

    public final Context context;
    public boolean paused;

    private WidgetUpdateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The manager of the app (one per application context). */
    public static synchronized WidgetUpdateManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new WidgetUpdateManager(context);
        }
        return instance;
    }

    public void updateAll() {
        updateWidgets(TalnolorWidgetProvider.getAllWidgetIds(context), false);
    }

    /** Updates these widgets; in the foreground, the update may show a notification while it runs. */
    public void updateWidgets(int[] appWidgetIds, boolean foreground) {
        if (paused || appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putIntArray("appWidgetId", appWidgetIds);
        extras.putBoolean("widget.foreground", foreground);
        int jobId = appWidgetIds.length == 1 ? JOB_ID_UPDATE + 1 + appWidgetIds[0] : JOB_ID_UPDATE;
        JobInfo job = new JobInfo.Builder(jobId, new ComponentName(context, WidgetUpdateJobService.class))
                .setExtras(extras)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        context.getSystemService(JobScheduler.class).schedule(job);
    }

    public void pause() {
        paused = true;
        WidgetRefreshHelper.cancelRefresh(context);
    }

    public void resume() {
        paused = false;
        WidgetRefreshHelper.scheduleRefresh(context);
    }
}
