package app.ui.mapview.expand;

import android.view.View;

import de.talnolor.map.viewmodel.MapViewModel;

/**
 * A tap on the location label over the map expands the map.
 */
public class ExpandListener implements View.OnClickListener {
    public final View view;
    public final MapViewModel model;

    public ExpandListener(View view, MapViewModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        model.setExpanded(true);
    }
}
