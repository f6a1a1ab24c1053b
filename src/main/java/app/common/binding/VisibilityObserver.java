package app.common.binding;

import android.view.View;

import androidx.lifecycle.Observer;

import app.core.util.ViewUtils;

/**
 * Shows the view while the value is true and removes it from the layout (gone) otherwise.
 */
public class VisibilityObserver<T extends Boolean> implements Observer<T> {
    public final View view;

    public VisibilityObserver(View view) {
        this.view = view;
    }

    @Override
    public void onChanged(T visible) {
        ViewUtils.setVisibleOrGone(view, Boolean.TRUE.equals(visible));
    }
}
