/*
 * Builds a plain-text share message for the connection held by a details screen and hands it to
 * the system share chooser. run reads the screen's connection and context each time it fires, and
 * does nothing when either is missing or the connection has no reconstruction key.
 */
package de.talnolor.ui.planner.screen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.model2.Connection;
import app.ui.util.AppUiKt;
import de.talnolor.common.R;

/**
 * Shares the shown connection through the system's share chooser: its ends and the link that has
 * the app reconstruct it (TalnolorApp opens the link in the connection's details).
 */
public final class ShareConnectionRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;

    public ShareConnectionRunnable(ConnectionDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        Connection connection = screen.connection;
        Context context = screen.getContext();
        // A null uri covers every missing piece (connection, key, context or a null result from
        // createReconstructionUri), so the single check below guards all the later dereferences.
        Uri uri = connection != null && connection.getReconstructionKey() != null && context != null ? AppUiKt.createReconstructionUri(context, connection.getReconstructionKey()) : null;
        if (uri == null) {
            return;
        }
        String text = context.getString(R.string.haf_share_connection_text, connection.getDeparture().getLocation().getName(),
                connection.getArrival().getLocation().getName(), uri.toString());
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // If no app can take the chooser intent, the share ends silently instead of crashing.
        try {
            context.startActivity(Intent.createChooser(send, context.getString(R.string.haf_share_connection)));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
