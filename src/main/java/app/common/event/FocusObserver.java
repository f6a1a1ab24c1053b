package app.common.event;

import android.view.View;

import androidx.lifecycle.Observer;

/**
 * Gives the view the focus while the value is true and clears it when false.
 */
public class FocusObserver implements Observer<Boolean> {
    public final View view;

    public FocusObserver(View view) {
        this.view = view;
    }

    @Override
    public void onChanged(Boolean focussed) {
        if (Boolean.TRUE.equals(focussed)) {
            view.requestFocus();
        } else {
            view.clearFocus();
        }
    }
}
