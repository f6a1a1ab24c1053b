/*
 * Builds a plain-text share from the dialog's location and optional selected time, opens the
 * system chooser and then closes the dialog. The text holds the name, then a date and time line
 * only when a time was selected, then a geo link.
 */
package app.screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import java.util.Locale;

import de.talnolor.data.Location;

import app.model2.JourneyTime;
import app.ui.util.AppUiKt;

/**
 * Shares the location (name and position as a geo link), with the chosen time if there is one,
 * through the system's share chooser, and closes the dialog.
 */
public final class ShareSendClickListener implements View.OnClickListener {
    public final View view;
    public final ShareLocationDialog dialog;
    public final JourneyTime initialTime;

    public ShareSendClickListener(View view, ShareLocationDialog dialog, JourneyTime initialTime) {
        this.view = view;
        this.dialog = dialog;
        this.initialTime = initialTime;
    }

    @Override
    public void onClick(View v) {
        Location location = dialog.location;
        StringBuilder text = new StringBuilder(location.getName());
        JourneyTime time = dialog.selectedTime;
        if (time != null) {
            text.append('\n').append(view.getContext().getString(de.talnolor.common.R.string.haf_datetime_format,
                    AppUiKt.formatDefaultDate(view.getContext(), time), AppUiKt.formatTime(view.getContext(), time)));
        }
        // Coordinates are stored as millionths of a degree: a geoY of 52520008 gives 52.520008,
        // and six decimals below keep every digit.
        double lat = location.getGeoY() / 1e6;
        double lon = location.getGeoX() / 1e6;
        // Locale.ROOT keeps a dot as decimal separator; a locale with a decimal comma would break
        // the geo link.
        text.append('\n').append(String.format(Locale.ROOT, "geo:%.6f,%.6f", lat, lon));
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            // If no app can take the share, the exception is swallowed and the dialog still
            // closes.
            view.getContext().startActivity(Intent.createChooser(send, location.getName()));
        } catch (ActivityNotFoundException ignored) {
        }
        dialog.dismiss();
    }
}
