/*
 * Click handler that closes its dialog on any button press and does nothing else; it holds no
 * state.
 */
package app.connection.details;

import android.content.DialogInterface;

public class DismissClickListener2 implements DialogInterface.OnClickListener {
    public DismissClickListener2(ConnectionOverviewScreen connectionOverviewScreen) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
