/*
 * Reports a failed reachability load: it tells the owning layer's callback the result is false,
 * then shows an alert dialog with the not-available message and an OK button that has no listener.
 */
package app.map.overlay3;

import ui.compat.app.dialog.AlertDialogBuilder;

import de.talnolor.common.R;

public final class ReachabilityError implements Runnable {

    public final ReachabilityLayer owner;

    public ReachabilityError(ReachabilityLayer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ReachabilityLayer reachability = this.owner;

        reachability.notifyCallback(false);

        AlertDialogBuilder dialog = new AlertDialogBuilder(reachability.context);
        dialog.setMessage(R.string.haf_map_reachability_not_available_error);
        dialog.setPositiveButton(de.talnolor.android.R.string.haf_ok, null);
        dialog.show();
    }

}
