/*
 * Job service that updates the app widgets named in the job extras on a new thread. For foreground
 * jobs on Android N and later, when background data is restricted, it first promotes itself to a
 * foreground service with a minimum-priority notification. It then runs the update and leaves the
 * foreground state. In every case it finally calls jobFinished without rescheduling.
 */
package app.widget.job;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import de.talnolor.common.R;

import app.net.hci.PushUtils;
import app.widget.WidgetUpdateTask;

public class WidgetUpdateJobService extends JobService {
    @Override
    public boolean onStartJob(final JobParameters params) {
        // Widget ids come from the appWidgetId int array; widget.foreground defaults to false when
        // absent.
        int[] widgetIds = params.getExtras().getIntArray("appWidgetId");
        final boolean foreground = params.getExtras().getBoolean("widget.foreground", false);

        WidgetUpdateTask task = new WidgetUpdateTask(this, widgetIds) {
            @Override
            public void run() {
                boolean start = false;
                if(foreground) {
                    // only run in the foreground while background data is restricted
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) WidgetUpdateJobService.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                        // Foreground start requires a connectivity manager and an enabled
                        // background restriction; below Android N, start stays false.
                        start = connectivityManager != null
                                && connectivityManager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
                    }

                    if(start) {
                        int notificationId = PushUtils.nextRequestId();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            String channelName = WidgetUpdateJobService.this.getString(R.string.haf_widget_update_channel_name);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationManager notificationManager = (NotificationManager) WidgetUpdateJobService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                                // On Android O and later the notification channel must exist
                                // before a notification built on its id is posted.
                                NotificationChannel channel = new NotificationChannel("de.talnolor.android.basis.notification.widgetupdate", channelName, NotificationManager.IMPORTANCE_MIN);
                                if (notificationManager != null) {
                                    notificationManager.createNotificationChannel(channel);
                                }
                            }
                        }


                        NotificationCompat.Builder builder = new NotificationCompat.Builder(WidgetUpdateJobService.this, "de.talnolor.android.basis.notification.widgetupdate");
                        builder.setSmallIcon(R.drawable.haf_widget_update_icon_small)
                                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                                .setPriority(NotificationCompat.PRIORITY_MIN)
                                .setOnlyAlertOnce(true);
                        WidgetUpdateJobService.this.startForeground(notificationId, builder.build());
                    }
                }

                // The widget update runs here on the worker thread, between entering and leaving
                // the foreground state.
                super.run();

                if(start) {
                    WidgetUpdateJobService.this.stopForeground(true);
                }

                WidgetUpdateJobService.this.jobFinished(params, false);
            }
        };

        new Thread(task).start();
        // True tells the system the work continues on the worker thread until jobFinished is
        // called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Leaves any foreground state when the system stops the job; returning false asks for no
        // reschedule.
        stopForeground(true);
        return false;
    }
}
