/*
 * Clears the fragment's shared request state on click. SwipeDeleteListener does the same clear but
 * first keeps a copy for undo.
 */
package app.wellalin.request;

import android.view.View;

public final class ClearOptionsClickListener implements View.OnClickListener {
    public final WellaLinRequestFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.requestState.clear();
    }

    public ClearOptionsClickListener(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
