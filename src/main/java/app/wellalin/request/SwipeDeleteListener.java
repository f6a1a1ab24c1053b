/*
 * Removes the selected options when the description is swiped away and offers an undo through a
 * snackbar.
 */
package app.wellalin.request;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.common.R;
import de.talnolor.ui.view.HorizontalSwipeLayout;

import app.search.support.board.WellaLinContext;
import app.ui.util.AppUiKt;

public final class SwipeDeleteListener implements HorizontalSwipeLayout.OnSwipeListener {
    public final WellaLinRequestFragment fragment;

    @Override // de.talnolor.ui.view.HorizontalSwipeLayout.OnSwipeListener
    public final void onSwipe(View view) {
        WellaLinRequestFragment wellaLinRequestFragment = this.fragment;
        // The state is read before clear() so UndoDeleteClickListener can put back exactly what
        // was there. Reading it afterwards would restore the cleared value instead.
        WellaLinContext wellaLinContext = wellaLinRequestFragment.requestState.getValue();
        wellaLinRequestFragment.requestState.clear();
        Snackbar createStyledSnackbar = AppUiKt.createSnackbar(wellaLinRequestFragment.rootView, wellaLinRequestFragment.getResources().getText(R.string.haf_undo_delete_option), -1);
        createStyledSnackbar.setAction(R.string.haf_undo, new UndoDeleteClickListener(wellaLinRequestFragment, wellaLinContext));
        createStyledSnackbar.show();
    }

    public SwipeDeleteListener(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
