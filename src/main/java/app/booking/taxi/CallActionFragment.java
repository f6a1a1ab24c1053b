/*
 * Adds a phone action to the screen menu. When tapped, it dials the number if the device can place
 * calls. Otherwise it shows the number in a dialog whose back button does nothing except close the
 * dialog.
 */
package app.booking.taxi;

import androidx.appcompat.app.AlertDialog;
import de.talnolor.android.R;

import app.util.AppUtils;

public abstract class CallActionFragment extends BookingFragment {
    public final void addCallAction(String phone) {
        // A null or empty number adds no menu action at all.
        if (phone != null && phone.length() > 0) {
            this.addMenuAction(0, R.drawable.haf_action_phone, 5, new Runnable() {
                @Override
                public final void run() {
                    // The context is fetched when the action runs, not when it is added, so the
                    // fragment must be attached at tap time.
                    if (AppUtils.canCall(CallActionFragment.this.requireContext())) {
                        AppUtils.callNumber(CallActionFragment.this.requireContext(), phone);
                    } else {
                        // Devices that cannot call only show the number
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CallActionFragment.this.requireContext());
                        dialogBuilder.setMessage(phone);
                        dialogBuilder.setNeutralButton(R.string.haf_back, NoopDialogListener.INSTANCE);
                        dialogBuilder.show();
                    }
                }
            });
        }
    }
}
