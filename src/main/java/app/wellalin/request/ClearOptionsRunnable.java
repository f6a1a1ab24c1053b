/*
 * Resets the request state by replacing it with a fresh WellaLinContext rather than by calling
 * clear(), then runs the fragment's post-reset step.
 */
package app.wellalin.request;

import java.util.Objects;

import app.search.support.board.WellaLinContext;

public final class ClearOptionsRunnable implements Runnable {
    public final WellaLinRequestFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        WellaLinRequestFragment wellaLinRequestFragment = this.fragment;
        int defaultCode = WellaLinRequestFragment.DEFAULT_CODE;
        Objects.requireNonNull(wellaLinRequestFragment);
        // The new context is built from two nulls and true, and every observer of requestState
        // receives it.
        wellaLinRequestFragment.requestState.setValue(new WellaLinContext(null, null, true));
        wellaLinRequestFragment.postStateReset();
    }

    public ClearOptionsRunnable(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
