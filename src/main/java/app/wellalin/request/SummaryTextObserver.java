/*
 * Pushes each emitted string, null included, into the complex options button as its summary text.
 */
package app.wellalin.request;

import androidx.lifecycle.Observer;

public final class SummaryTextObserver implements Observer {
    public final WellaLinRequestFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        this.fragment.complexOptionsButton.setSummaryText((String) obj);
    }

    public SummaryTextObserver(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
