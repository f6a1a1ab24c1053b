package de.talnolor.utils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import app.widget.job.WidgetUpdateJobService;

/**
 * The periodic refresh of the home-screen widgets: a periodic job of WidgetUpdateJobService with
 * no widget ids, which updates all of them.
 */
public final class WidgetRefreshHelper {
    public static final int JOB_ID = 0x57460000;
    public static final long INTERVAL_MILLIS = JobInfo.getMinPeriodMillis();

    private WidgetRefreshHelper() {
    }

    public static void scheduleRefresh(Context context) {
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, WidgetUpdateJobService.class))
                .setPeriodic(INTERVAL_MILLIS)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        context.getSystemService(JobScheduler.class).schedule(job);
    }

    public static void cancelRefresh(Context context) {
        context.getSystemService(JobScheduler.class).cancel(JOB_ID);
    }
}
