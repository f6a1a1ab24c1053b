/*
 * Handles the dialog cancel for an export task: it cancels the task with interrupt and, if the
 * task has already opened a network session, aborts that session's pending request.
 */
package app.net.hci;

import android.content.DialogInterface;

import app.net.ContextHolder;
import app.net.NetworkClient;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final ExportTask task;

    public CancelListener(ExportTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.task.cancel(true);
        NetworkClient networkSession = this.task.session;
        if (networkSession != null) {
            ((ContextHolder) networkSession).cancelRequest();
        }
    }
}
