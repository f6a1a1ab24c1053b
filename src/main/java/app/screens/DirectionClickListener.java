package app.screens;

import android.view.View;

/**
 * Picks departure or arrival in the date dialog; the other radio button is unchecked.
 */
public final class DirectionClickListener implements View.OnClickListener {
    public final DateDirectionDialog dialog;

    public DirectionClickListener(DateDirectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.departure = view == dialog.departureButton;
        dialog.departureButton.setChecked(dialog.departure);
        dialog.arrivalButton.setChecked(!dialog.departure);
    }
}
