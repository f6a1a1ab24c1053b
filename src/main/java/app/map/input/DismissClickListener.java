/*
 * On any click, collapses the location details by setting the view model's details-expanded flag
 * to false.
 */
package app.map.input;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final ExpandingMapFragment fragment;

    public DismissClickListener(ExpandingMapFragment expandingMapFragment) {
        this.fragment = expandingMapFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getViewModel().setDetailsExpanded(false);
    }
}
