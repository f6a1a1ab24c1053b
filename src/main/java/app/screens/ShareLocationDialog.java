/*
 * Bottom sheet for sharing a location with an optional time. The constructor shows the location
 * name, derives a default time from initialTime, and wires the time, delete, close and share
 * buttons to listeners that receive this dialog and the unaligned initial time. updateTimeViews
 * sets selectedTime and refreshes the time text and the delete button to match it.
 */
package app.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.talnolor.android.R;
import de.talnolor.data.Location;

import app.ui.util.AppUiKt;
import app.model2.JourneyTime;
import app.core.util.ViewUtils;

public final class ShareLocationDialog extends BottomSheetDialog
{
    public static final int INITIAL_STATE = 0;

    public final Location location;

    /**
     * Null when no time is chosen.
     */
    @Nullable
    public JourneyTime selectedTime;

    public ShareLocationDialog(
            @NonNull Context context,
            @NonNull Location location,
            @Nullable JourneyTime initialTime)
    {
        super(context, R.style.HaConTheme_BottomSheet);

        this.location = location;

        // setup view
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // The view is inflated with a null parent, because it is attached later by
        // setContentViewAndAdjustHeight.
        final View view = inflater.inflate(R.layout.haf_share_location_dialog, null);

        final TextView locationView = view.findViewById(de.talnolor.common.R.id.location_name);
        // Missing views in the layout are tolerated, and each one is null-checked before use.
        if (locationView != null) {
            locationView.setText(location.getName());
        }

        final TextView timeView = view.findViewById(de.talnolor.common.R.id.input_time);
        final View deleteButton = view.findViewById(de.talnolor.common.R.id.button_delete);

        // define default time. align to next highest 30 minute interval (if not already aligned)
        JourneyTime defaultTime = null;
        if (initialTime != null) {
            final int defaultInterval = 30;
            final int minutes = initialTime.getMinutes();
            // Rounds up to a multiple of 30 using integer division: 1 gives 30, 30 stays 30, 31
            // gives 60, and 45 gives 60.
            final int alignedMinutes = (((minutes - 1) / defaultInterval) + 1) * defaultInterval;

            defaultTime = new JourneyTime();
            // Only the aligned minute count is set, as milliseconds, so 45 minutes becomes 60 and
            // then 3,600,000 ms; no other field of initialTime is copied.
            defaultTime.setMillis(alignedMinutes * 60000L);
        }

        // This runs before the listeners are attached, so the views start from defaultTime, which
        // stays null when no initial time was given.
        updateTimeViews(defaultTime, timeView, deleteButton);
        if (timeView != null) {
            // The time and delete listeners both get the two views and this dialog, so either one
            // can call updateTimeViews.
            timeView.setOnClickListener(new ShareTimeClickListener(timeView, deleteButton, this, initialTime));
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new ShareDeleteClickListener(timeView, deleteButton, this, initialTime));
        }

        final View closeButton = view.findViewById(de.talnolor.common.R.id.button_close);
        if (closeButton != null) closeButton.setOnClickListener(new ShareCloseClickListener(this, initialTime));

        final View shareButton = view.findViewById(de.talnolor.common.R.id.button_share);
        if (shareButton != null) shareButton.setOnClickListener(new ShareSendClickListener(view, this, initialTime));

        AppUiKt.setContentViewAndAdjustHeight(this, view);
    }

    /**
     * Either view may be null; selectedTime is updated regardless.
     */
    public final void updateTimeViews(final JourneyTime time,
            @Nullable TextView timeView,
            @Nullable View deleteButton)
    {
        selectedTime = time;

        if (timeView != null) {
            // With a time set, the date and the time are formatted separately and joined by the
            // haf_datetime_format string; without one, the text is cleared.
            timeView.setText((time == null) ? "" :
                    timeView.getContext().getString(de.talnolor.common.R.string.haf_datetime_format,
                            AppUiKt.formatDefaultDate(timeView.getContext(), time),
                            AppUiKt.formatTime(timeView.getContext(), time)));
        }

        if (deleteButton != null) {
            // The delete button's visibility follows whether a time is set, with INITIAL_STATE and
            // 2 passed on to ViewUtils.
            ViewUtils.setVisibleWithDefault(deleteButton, time != null, INITIAL_STATE, 2);
        }
    }
}
