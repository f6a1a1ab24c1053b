/*
 * Handles back presses on the main activity by the QUIT_CONFIRM_MODE property: "confirm" asks in a
 * yes/no dialog, "back" needs a second press within two seconds, "none" finishes at once. In
 * "back" mode the activity's pendingNavigation flag and toast field are shared with
 * ExitToastTimer, which resets both when its countdown ends.
 */
package app.base;

import android.util.Log;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;

public class QuitConfirmCallback extends OnBackPressedCallback {

    public final BaseNavigationActivity activity;

    public QuitConfirmCallback(BaseNavigationActivity activity, boolean enabled) {
        super(enabled);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        final Runnable finishAction = new FinishActivityRunnable(activity);
        String mode = AppConfig.instance.properties.getString("QUIT_CONFIRM_MODE", "back"); // none back confirm
        if (mode.equals("confirm")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.haf_app_ask_quit);
            builder.setPositiveButton(de.talnolor.android.R.string.haf_yes, new ConfirmClickListener(activity, finishAction));
            builder.setNegativeButton(de.talnolor.android.R.string.haf_no, null);
            builder.show();
        } else if (mode.equals("back")) {
            // Any hint toast still on screen is cancelled first, so a second press removes it
            // before finishing or re-arming.
            if (activity.toast != null) {
                activity.toast.cancel();
                activity.toast = null;
            }
            // A second press while the timer runs finishes; a first press arms the flag, starts a
            // 2000 ms timer and shows the hint toast.
            if (activity.pendingNavigation) {
                finishAction.run();
            } else {
                activity.pendingNavigation = true;
                new ExitToastTimer(activity, 2000, 2000).start();
                activity.toast = Toast.makeText(activity, R.string.haf_back_will_end, Toast.LENGTH_SHORT);
                activity.toast.show();
            }
        } else if (mode.equals("none")) {
            finishAction.run();
        } else {
            // An unknown mode only logs, so the back press then does nothing.
            Log.e("TalnolorBaseApp", "invalid quit confirm mode " + mode);
        }
    }

}
