/*
 * Runs a widget refresh as a scheduled job by reading widget ids and a foreground flag from the
 * job extras and running a WidgetUpdateTask with them on a new thread; stopping the job cancels
 * the refresh through WidgetRefreshHelper.
 */
package de.talnolor.widget.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import androidx.annotation.RequiresApi;

import de.talnolor.utils.WidgetRefreshHelper;

@RequiresApi(api = Build.VERSION_CODES.M)
public class WidgetJobService extends JobService {


    @Override
    public boolean onStartJob(JobParameters params) {

        int[] appWidgetIds = params.getExtras().getIntArray("appWidgetId");
        boolean isInForeground = params.getExtras().getBoolean("widget.foreground", false);


        WidgetUpdateTask updateTask = new WidgetUpdateTask(this, this, appWidgetIds, isInForeground, params);

        Thread thread = new Thread(updateTask);
        thread.start();

        // Returning true keeps the job open after this method returns, because the update is still
        // running on the background thread.
        return true;  // Answers the question: "Is there still work going on?"
    }


    @Override
    public boolean onStopJob(JobParameters params) {
        WidgetRefreshHelper.cancelRefresh(this);

        return false; // Answers the question: "Should this job be retried?"
    }
}
