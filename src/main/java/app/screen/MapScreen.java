package app.screen;

import app.base.component.MapContext;

import de.talnolor.map.viewmodel.MapViewModel;

/**
 * A screen that puts its content on a shared map while it is shown. Screens implement either
 * pair of methods: addToMap/removeFromMap or configureMap/releaseMap.
 */
public interface MapScreen extends MapContext {

    /** @return whether the screen put something on the map */
    default boolean addToMap(MapViewModel model) {
        return false;
    }

    default void removeFromMap(MapViewModel model) {
    }

    default boolean configureMap(MapViewModel model) {
        return addToMap(model);
    }

    default void releaseMap(MapViewModel model) {
        removeFromMap(model);
    }
}
