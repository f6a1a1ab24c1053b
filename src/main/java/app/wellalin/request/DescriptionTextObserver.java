/*
 * Pushes each emitted string, null included, straight into the fragment's option description view
 * with no formatting or filtering.
 */
package app.wellalin.request;

import androidx.lifecycle.Observer;

public final class DescriptionTextObserver implements Observer {
    public final WellaLinRequestFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        this.fragment.optionDescriptionView.setDescriptionText((String) obj);
    }

    public DescriptionTextObserver(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
