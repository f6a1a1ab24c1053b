/*
 * Click handler that refreshes whichever page the overview screen's group adapter currently shows.
 */
package app.connection.details;

import android.view.View;

public class MatrixClickListener implements View.OnClickListener {
    public final ConnectionOverviewScreen owner;

    public MatrixClickListener(ConnectionOverviewScreen connectionOverviewScreen) {
        this.owner = connectionOverviewScreen;
    }

    @Override
    public void onClick(View view) {
        // The current page is looked up on each click rather than at construction.
        this.owner.groupAdapter.getCurrentPage().refresh();
    }
}
