/*
 * Runnable that reaches the progress dialog through the ProgressCallback's fragment, shows it, and
 * then replaces the dialog's content with the load view layout.
 */
package app.push.ui;

import de.talnolor.android.R;

/**
 * Shows the progress dialog with the loading view.
 *
 */
public final class ShowLoadViewTask implements Runnable {
    public final ProgressCallback host;

    public ShowLoadViewTask(ProgressCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.fragment.progressDialog.show();
        host.fragment.progressDialog.setContentView(R.layout.haf_load_view);
    }
}
