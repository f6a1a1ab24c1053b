/*
 * Shows or hides the search menu action to match each emitted Boolean.
 */
package app.map.input;

import androidx.lifecycle.Observer;

import app.base.screen.MenuAction;

public final class VisibilityObserver implements Observer {
    public final ExpandingMapFragment fragment;

    public VisibilityObserver(ExpandingMapFragment expandingMapFragment) {
        this.fragment = expandingMapFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ExpandingMapFragment expandingMapFragment = this.fragment;
        boolean visible = (Boolean) obj;
        MenuAction searchAction = expandingMapFragment.searchAction;
        // Before the menu action exists the value is dropped; a null value fails earlier, when it
        // is unboxed.
        if (searchAction != null) {
            searchAction.setVisible(visible);
        }
    }
}
