package app.ui.listener;

import android.view.View;

import app.model2.Vehicle;
import app.rss.callback.Callback;
import de.talnolor.ui.view.ExpandView;

/**
 * The expand button of a walk's row: an expandable walk opens or closes; its details are loaded
 * first (the callback is told how that went).
 */
public class WalkCommandListener extends ExpandCommandListener {
    public final Callback callback;
    public boolean expandable;

    public WalkCommandListener(ExpandView view, Vehicle walk, Callback callback) {
        super(view, walk);
        this.callback = callback;
    }

    @Override
    public void onClick(View button) {
        if (!view.expanded) {
            section.loadDetails(null, callback);
        }
        if (expandable) {
            super.onClick(button);
        }
    }
}
