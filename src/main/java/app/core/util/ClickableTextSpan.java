package app.core.util;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A part of a text that runs an action when tapped.
 */
public class ClickableTextSpan extends ClickableSpan {
    public final Runnable action;

    public ClickableTextSpan(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        action.run();
    }
}
