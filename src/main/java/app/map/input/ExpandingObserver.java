/*
 * Forwards each emitted Boolean to the map input layout's setExpandingEnabled.
 */
package app.map.input;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.RequestScreenMapInputLayout;

public final class ExpandingObserver implements Observer {
    public final ExpandingMapFragment fragment;

    public ExpandingObserver(ExpandingMapFragment expandingMapFragment) {
        this.fragment = expandingMapFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ExpandingMapFragment expandingMapFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        RequestScreenMapInputLayout requestScreenMapInputLayout = expandingMapFragment.mapInput;
        // Before mapInput exists the value is dropped, not kept for later; once mapInput is set, a
        // null value fails on unboxing.
        if (requestScreenMapInputLayout != null) {
            requestScreenMapInputLayout.setExpandingEnabled(bool.booleanValue());
        }
    }
}
