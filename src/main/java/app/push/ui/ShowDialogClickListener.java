/*
 * Opens a TimePickerDialog preset to the subscription's start time. The picked value goes to a
 * PushIntervalListener bound to the same screen.
 */
package app.push.ui;

import android.view.View;

import app.screens.TimePickerDialog;

public final class ShowDialogClickListener implements View.OnClickListener {
	private final PushScreen fragment;

	public ShowDialogClickListener(PushScreen owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(View v) {
		TimePickerDialog mPeriodPickerDialog = new TimePickerDialog(fragment.requireContext(), new PushIntervalListener(fragment), fragment.subscription.getStartTime(), false);
		mPeriodPickerDialog.show();
	}
}
