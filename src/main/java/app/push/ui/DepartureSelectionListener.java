/*
 * Dialog click handler for the lead-time choice. which indexes both leadTimeTexts and
 * leadTimeMinutes, so those arrays must line up entry by entry.
 */
package app.push.ui;

import android.content.DialogInterface;

public final class DepartureSelectionListener implements DialogInterface.OnClickListener {
    public final PushSubscribeScreen fragment;

    public DepartureSelectionListener(PushSubscribeScreen fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        PushSubscribeScreen pushSubscribeScreen = this.fragment;
        // The summary text and the minutes stored in the subscription come from the same index.
        pushSubscribeScreen.leadTimeButton.setSummaryText(pushSubscribeScreen.leadTimeTexts[which]);
        pushSubscribeScreen.subscription.setLeadTimeMinutes(pushSubscribeScreen.leadTimeMinutes[which]);
        dialog.dismiss();
    }
}
