/*
 * Runnable that calls invalidate on the held PerlView so it is redrawn, for code that takes a
 * Runnable.
 */
package app.perl2;

import de.talnolor.ui.view.perl.PerlView;

/**
 * Runnable that invalidates a {@link de.talnolor.ui.view.perl.PerlView}.
 */
public class PerlInvalidator implements Runnable {
    public final PerlView view;

    public PerlInvalidator(PerlView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
