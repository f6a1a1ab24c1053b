/*
 * Shows a connection request as one formatted origin-to-destination line of text.
 */
package de.talnolor.ui.view;

// The overview's header: the request's origin and destination.

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.request.connection.ConnectionProduct;
import de.talnolor.common.R;

public class ConnectionOverviewHeaderView extends TextView {

    public ConnectionOverviewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ConnectionProduct request) {
        // request must not be null. If start or target is missing, the earlier text stays as it
        // was rather than being cleared.
        if (request.start != null && request.target != null) {
            setText(getContext().getString(R.string.haf_planner_overview_header, request.start.getName(), request.target.getName()));
        }
    }
}
