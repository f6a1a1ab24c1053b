package app.core.ui.dialog;

import androidx.appcompat.app.AlertDialog;

/**
 * Creates the dialogs of a prepared builder in the app's dialog style (material dialogs take the
 * title as given, set last).
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    public static AlertDialog createDialog(AlertDialog.Builder builder, CharSequence title) {
        builder.setTitle(title);
        return builder.create();
    }
}
