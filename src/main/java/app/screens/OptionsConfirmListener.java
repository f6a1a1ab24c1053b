/*
 * Confirm handler of the duration picker. It adds the hours to the step-scaled minute index, caps
 * the sum at maxMinutes, and passes it to the dialog's listener if one is set.
 */
package app.screens;

import android.content.DialogInterface;

public final class OptionsConfirmListener implements DialogInterface.OnClickListener
{
    public final DurationPickerDialog owner;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        DurationPickerDialog owner = this.owner;

        // Focus is cleared on both pickers first, so any value still being edited is committed
        // before getValue is read.
        owner.hoursPicker.clearFocus();
        owner.minutesPicker.clearFocus();

        // For example, 2 hours and minute index 3 with stepMinutes 15 give 120 + 45 = 165, and
        // with maxMinutes 150 the result becomes 150.
        int minutes = Math.min(owner.maxMinutes, owner.hoursPicker.getValue() * 60
                + owner.minutesPicker.getValue() * owner.stepMinutes);

        DurationPickerDialog.DurationListener listener = owner.listener;

        if (listener != null) {
            listener.onDurationSet(minutes);
        }
    }

    public OptionsConfirmListener(DurationPickerDialog reference)
    {
        owner = reference;
    }
}
