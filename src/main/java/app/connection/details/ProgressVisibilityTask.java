/*
 * Shows or hides the progress_load view inside the request screen's rootView, and does nothing
 * while rootView is null, such as before the view exists.
 */
package app.connection.details;

import app.core.util.ViewUtils;

/**
 * Shows or hides the request screen's progress view.
 */
public class ProgressVisibilityTask implements Runnable {
    public final ConnectionRequestScreen2 screen;
    public final boolean visible;

    public ProgressVisibilityTask(ConnectionRequestScreen2 screen, boolean visible) {
        this.screen = screen;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (screen.rootView != null) {
            ViewUtils.setVisible(screen.rootView.findViewById(de.talnolor.common.R.id.progress_load), visible);
        }
    }
}
