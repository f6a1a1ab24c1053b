package app.core.map.events;

/**
 * Something that happened on the map, handed from the map component to the screen and its view model.
 */
public abstract class MapEvent {
}
