package app.ralnevik.edit;

import android.content.DialogInterface;

/**
 * The "yes" button of the editor's confirmation dialogs: runs what was asked for.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Runnable onConfirm;

    public ConfirmClickListener(Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onConfirm.run();
    }
}
