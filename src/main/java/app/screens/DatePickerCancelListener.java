package app.screens;

import android.content.DialogInterface;

/**
 * Cancel of the date dialog: closes it without taking the date.
 */
public final class DatePickerCancelListener implements DialogInterface.OnClickListener {
    public static final DatePickerCancelListener INSTANCE = new DatePickerCancelListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
