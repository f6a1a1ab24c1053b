/*
 * Completion listener for the last-location read in FusedLocationProvider.createTask. It hands the
 * task a PlatformLocationFix, or null when the read failed or found no location. The task then
 * passes it on unless it was cancelled.
 */
package app.location.provider;

import android.location.Location;

import app.location.core.BaseLocationProvider;
import app.location.core.PlatformLocationFix;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LastLocationCallback implements OnCompleteListener {
    public final BaseLocationProvider.DelegatingTask callback;

    @Override
    public final void onComplete(Task task) {
        BaseLocationProvider.DelegatingTask delegatingTask = this.callback;
        delegatingTask.accept(task.isSuccessful() && task.getResult() != null ? new PlatformLocationFix((Location) task.getResult()) : null);
    }

    public LastLocationCallback(BaseLocationProvider.DelegatingTask callback) {
        this.callback = callback;
    }
}
