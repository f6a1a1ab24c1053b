/*
 * Copies the emitted list of ViewVisibility entries into the touch handler's animator lists for
 * showing and hiding.
 */
package app.map.input;

import androidx.lifecycle.Observer;

import app.main.base.model.ViewVisibility;
import app.bottomnav.MapTouchHandler;
import app.bottomnav.anim.AnimatorFactory;

import de.talnolor.ui.view.RequestScreenMapInputLayout;

import java.util.List;

public final class MapInputObserver implements Observer {
    public final ExpandingMapFragment fragment;

    public MapInputObserver(ExpandingMapFragment expandingMapFragment) {
        this.fragment = expandingMapFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ExpandingMapFragment expandingMapFragment = this.fragment;
        List list = (List) obj;
        MapTouchHandler mapTouchHandler = expandingMapFragment.mapInput.touchHandler;
        // Cleared first so each emission replaces the lists rather than extending them; showViews
        // and hideViews stay index-aligned, one entry per visibility.
        mapTouchHandler.showViews.clear();
        mapTouchHandler.hideViews.clear();
        for (ViewVisibility visibility : (List<ViewVisibility>) list) {
            // mapInput is used without a null check, so this observer requires the layout to
            // exist.
            RequestScreenMapInputLayout mapInput = expandingMapFragment.mapInput;
            AnimatorFactory shown = visibility.shown;
            AnimatorFactory hidden = visibility.hidden;
            MapTouchHandler touchHandler = mapInput.touchHandler;
            touchHandler.showViews.add(shown);
            touchHandler.hideViews.add(hidden);
        }
    }
}
