/*
 * Expands the location details in the view model whenever non-null LocationDetails arrive; a null
 * value leaves the expanded state as it is, and collapsing is left to other code such as
 * DismissClickListener.
 */
package app.map.input;

import androidx.lifecycle.Observer;

import app.main.base.fragment.BaseFragment;
import app.main.base.model.LocationDetails;

public final class ProgressObserver implements Observer {
    public final ExpandingMapFragment fragment;

    public ProgressObserver(ExpandingMapFragment expandingMapFragment) {
        this.fragment = expandingMapFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        BaseFragment baseFragment = this.fragment;
        LocationDetails details = (LocationDetails) obj;
        if (details != null) {
            baseFragment.getViewModel().setDetailsExpanded(true);
        }
    }
}
