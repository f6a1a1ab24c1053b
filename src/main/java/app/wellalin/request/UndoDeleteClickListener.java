/*
 * Restores the request state snapshot that SwipeDeleteListener took before clearing, replacing
 * whatever the state holds now, including any changes made after the swipe. A null snapshot is
 * written back as null.
 */
package app.wellalin.request;

import android.view.View;

import app.search.support.board.WellaLinContext;

public final class UndoDeleteClickListener implements View.OnClickListener {
    public final WellaLinContext option;
    public final WellaLinRequestFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.requestState.setValue(this.option);
    }

    public UndoDeleteClickListener(WellaLinRequestFragment wellaLinRequestFragment, WellaLinContext wellaLinContext) {
        this.fragment = wellaLinRequestFragment;
        this.option = wellaLinContext;
    }
}
