/*
 * Opens a TimePickerDialog preset to the subscription's end time. The picked value goes to a
 * PushMinIntervalListener bound to the same screen.
 */
package app.push.ui;

import android.view.View;

import app.model2.JourneyTime;
import app.screens.TimePickerDialog;

public final class ShowOptionsClickListener implements View.OnClickListener {
	private final PushScreen fragment;

	public ShowOptionsClickListener(PushScreen owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(View v) {
		JourneyTime time = fragment.subscription.getEndTime();
		TimePickerDialog minIntervalDialog = new TimePickerDialog(fragment.requireContext(), new PushMinIntervalListener(fragment), time, false);
		minIntervalDialog.show();
	}
}
