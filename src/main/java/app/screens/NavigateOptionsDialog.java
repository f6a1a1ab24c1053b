/*
 * Builds an alert dialog with push and reminder checkboxes whose initial states come from the
 * ConnectionDetails store. The constructor inflates the layout, hides each box whose option is not
 * allowed, and preselects both boxes from the stored values. OK is wired to
 * NavigateOptionsConfirmListener, which receives this object and the same allow flags. Cancel has
 * no handler of its own.
 */
package app.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.StringRes;

import de.talnolor.android.R;

import app.ui.util.AppUiKt;
import app.storage.KeyValueStore;

public class NavigateOptionsDialog
{
    public final Activity activity;
    public final Context context;
    public final NavigateOptionsListener listener;

    /**
     * Opened once in the constructor; readOption reads the push and reminder flags from it.
     */
    public KeyValueStore settings;
    public AlertDialog dialog;

    public CheckBox pushCheckBox;
    public CheckBox reminderCheckBox;

    public NavigateOptionsDialog(Activity activity, Context context, @StringRes int titleId, boolean allowPush, boolean allowReminder, NavigateOptionsListener listener)
    {
        this.activity = activity;
        this.context = context;
        this.listener = listener;
        // Storage is fetched before the checkboxes are filled, because readOption depends on it.
        this.settings = AppUiKt.getStorage("ConnectionDetails");

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(titleId);

        ViewGroup view = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.haf_dialog_navigate_options, null);

        this.pushCheckBox = view.findViewById(de.talnolor.common.R.id.check_push);
        this.reminderCheckBox = view.findViewById(de.talnolor.common.R.id.check_reminder);

        // Either checkbox may be absent from the layout, so each one is null-checked. A box that
        // is not allowed is hidden but still receives its stored value.
        if (pushCheckBox != null) {
            if (!allowPush) {
                pushCheckBox.setVisibility(View.GONE);
            }
            pushCheckBox.setChecked(readOption("NavigateOptionPush"));
        }
        if (reminderCheckBox != null) {
            if (!allowReminder) {
                reminderCheckBox.setVisibility(View.GONE);
            }
            reminderCheckBox.setChecked(readOption("NavigateOptionReminder"));
        }

        // With a null negative listener, cancel only closes the dialog and nothing is stored.
        this.dialog = builder.setView(view).
                setPositiveButton(R.string.haf_ok, new NavigateOptionsConfirmListener(this, allowPush, allowReminder))
                .setNegativeButton(de.talnolor.common.R.string.haf_cancel, null).create();
    }

    public final boolean readOption(String key)
    {
        // A missing key yields true, so both options start checked on first use. Otherwise
        // Boolean.parseBoolean accepts only "true" in any case, so a stored "TRUE" reads as true
        // and "yes" or "1" reads as false.
        return settings.containsKey(key) ? Boolean.parseBoolean(settings.get(key)) : true;
    }

    /**
     * Held in listener so the confirm path can notify the caller after the options are stored.
     */
    public interface NavigateOptionsListener
    {
        /** The options were confirmed (and stored). */
        void onOptionsConfirmed();
    }
}
