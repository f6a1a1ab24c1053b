/*
 * Adds the mark-position menu action when the observed flag is true and stores it in
 * tertiaryMenuAction; when false, removes that stored action if one exists.
 */
package app.map;

import androidx.lifecycle.Observer;

import de.talnolor.common.R;

public final class MarkPositionObserver<T> implements Observer<T> {
    public final MapScreen fragment;

    public MarkPositionObserver(MapScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T t) {
        // The flag is unboxed, so the observed value must not be null.
        Boolean flag = (Boolean) t;

        if (flag) {
            // Mark current map-position
            fragment.tertiaryMenuAction = fragment.addMenuAction(R.string.haf_action_mark_position, de.talnolor.android.R.drawable.haf_action_location, 10, new MarkPositionRunnable(this));
        } else {
            if (fragment.tertiaryMenuAction != null) {
                fragment.removeMenuAction(fragment.tertiaryMenuAction);
            }
        }
    }
}
