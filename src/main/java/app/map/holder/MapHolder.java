package app.map.holder;

import de.talnolor.map.viewmodel.MapViewModel;

import app.map.MapScreen;

/**
 * A map screen created for embedding, together with its view model.
 */
public class MapHolder {
    public final MapScreen fragment;
    public final MapViewModel viewModel;

    public MapHolder(MapScreen fragment, MapViewModel viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    public MapViewModel getMapModel() {
        return viewModel;
    }
}
