/*
 * Pairs the overview screen with a view click listener for use as the matrix view's secondary
 * click listener; both are fixed at construction.
 */
package app.connection.details;

import android.view.View;

import de.talnolor.ui.planner.matrix.MatrixView;

public class MatrixSecondaryClickAdapter implements MatrixView.SecondaryClickListener {
    public final ConnectionOverviewScreen screen;
    public final View.OnClickListener listener;

    public MatrixSecondaryClickAdapter(ConnectionOverviewScreen screen, View.OnClickListener listener) {
        this.screen = screen;
        this.listener = listener;
    }
}
