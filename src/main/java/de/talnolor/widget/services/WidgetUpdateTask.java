/*
 * Runs the inherited widget update and then reports the scheduler job as finished, keeping the job
 * service and its parameters for that call.
 */
package de.talnolor.widget.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

/**
 * The widget update of a WidgetJobService job: fills the widgets, then ends the job.
 */
public class WidgetUpdateTask extends app.widget.WidgetUpdateTask {
    public final JobService jobService;
    public final boolean foreground;
    public final JobParameters params;

    public WidgetUpdateTask(Context context, JobService jobService, int[] appWidgetIds, boolean foreground, JobParameters params) {
        super(context, appWidgetIds);
        this.jobService = jobService;
        this.foreground = foreground;
        this.params = params;
    }

    @Override
    public void run() {
        super.run();
        // This is called only after super.run() returns, and false asks the scheduler not to
        // reschedule the job.
        jobService.jobFinished(params, false);
    }
}
