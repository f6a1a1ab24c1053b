/*
 * Keeps a reference to the overview screen for use as the matrix view's cell listener.
 */
package app.connection.details;

import de.talnolor.ui.planner.matrix.MatrixView;

public class MatrixCellListener implements MatrixView.CellListener {
    public final ConnectionOverviewScreen screen;

    public MatrixCellListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }
}
