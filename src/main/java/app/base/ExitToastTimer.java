/*
 * Countdown that clears the activity's pendingNavigation flag and toast reference when it
 * finishes, so the next back press shows the exit hint again instead of finishing.
 */
package app.base;

import android.os.CountDownTimer;

public class ExitToastTimer extends CountDownTimer {

    public final BaseNavigationActivity activity;

    public ExitToastTimer(BaseNavigationActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // nothing
    }

    @Override
    public void onFinish() {
        activity.pendingNavigation = false;
        activity.toast = null;
    }

}
