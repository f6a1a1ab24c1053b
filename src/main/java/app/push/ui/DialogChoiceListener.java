/*
 * Applies a choice from a delay list dialog: the chosen index picks both the summary text and the
 * delay minutes from parallel arrays on the screen, then the dialog closes.
 */
package app.push.ui;

import android.content.DialogInterface;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {

	public final PushSubscribeScreen screen;

	public DialogChoiceListener(PushSubscribeScreen selectionScreen) {
		this.screen = selectionScreen;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// i indexes delayTexts and delayMinutes alike, so both arrays must share order and length.
		this.screen.delayButton.setSummaryText(this.screen.delayTexts[i]);
		this.screen.subscription.setDelayMinutes(this.screen.delayMinutes[i]);
		dialogInterface.dismiss();
	}
}
