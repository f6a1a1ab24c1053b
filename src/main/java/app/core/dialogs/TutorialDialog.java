/*
 * Holds a ready-built alert with the tutorial's title and text and a single OK button that only
 * dismisses it; show can be called on the same dialog more than once.
 */
package app.core.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import de.talnolor.common.R;

/**
 * The app's short tutorial, shown again from the settings.
 */
public class TutorialDialog {
    public final AlertDialog dialog;

    public TutorialDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.haf_tutorial_title)
                .setMessage(R.string.haf_tutorial_text)
                .setPositiveButton(R.string.haf_ok, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
