/*
 * Button handler of the duration picker that reports the dialog's default value and ignores the
 * current picker positions.
 */
package app.screens;

import android.content.DialogInterface;

public final class OptionsSelectListener implements DialogInterface.OnClickListener
{
    public final DurationPickerDialog owner;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        DurationPickerDialog owner = this.owner;

        Integer defaultValue = owner.defaultValue;
        // A null default is reported as 0 minutes. The listener call is skipped only when no
        // listener is set.
        int minutes = defaultValue == null ? 0 : defaultValue.intValue();
        DurationPickerDialog.DurationListener listener = owner.listener;

        if (listener != null) {
            listener.onDurationSet(minutes);
        }
    }

    public OptionsSelectListener(DurationPickerDialog reference)
    {
        owner = reference;
    }
}
