package app.map.input;

import android.view.View;

import app.core.util.ViewUtils;

/**
 * Alpha is checked when this runs, not when it was posted, so a view made visible meanwhile is
 * left alone.
 */
public final class FadeInRunnable implements Runnable {
    public final View view;

    public FadeInRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // only show the view when it is still fully transparent
        if (this.view.getAlpha() == 0.0f) {
            ViewUtils.show(this.view, true);
        }
    }
}
