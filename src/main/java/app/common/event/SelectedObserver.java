package app.common.event;

import android.view.View;

import androidx.lifecycle.Observer;

/**
 * Keeps the view's selected state equal to the value; null counts as false.
 */
public class SelectedObserver implements Observer<Boolean> {
    public final View view;

    public SelectedObserver(View view) {
        this.view = view;
    }

    @Override
    public void onChanged(Boolean selected) {
        view.setSelected(Boolean.TRUE.equals(selected));
    }
}
