/*
 * Deferred task that sets the result fragment's title to the connection overview title resource.
 */
package app.connection.details;

import de.talnolor.common.R;

public final class ShowTitleRunnable implements Runnable {
    public final RequestResultFragment screen;

    public ShowTitleRunnable(RequestResultFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.setTitle(R.string.haf_title_conn_overview);
    }
}
